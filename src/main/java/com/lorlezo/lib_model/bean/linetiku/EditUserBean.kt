/*
 * Holds one user's account and study profile as a plain serializable record, with every field a
 * nullable string except the list of ItemUserData. The first seven constructor values must be
 * passed explicitly, while all later ones default to an empty string when omitted.
 */
package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.lib_model.bean.login.ItemUserData
import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, and all are var, so changing a
 * field alters the hash of an instance already stored in a hash-based collection.
 */
data class EditUserBean(
        var app_id: String?,
        var app_type: String?,
        var is_new_user: String?,
        var is_have_password: String?,
        var is_choose_apptype: String?,
        var big_user_id: String?,
        var list: List<ItemUserData>?,
        var westernmd_1011_userid:String? = "",
        var mobile_desc:String? = "",
        var nickname:String? = "",
        var password:String? = "",
        var password_salt:String? = "",
        var avatar:String? = "",
        var status:String? = "",
        var last_time:String? = "",
        var postgraduate_id:String? = "",
        var postgraduate_name:String? = "",
        var postgraduate_major_id:String? = "",
        var postgraduate_major_name:String? = "",
        var colleges_id:String? = "",
        var colleges_name:String? = "",
        var major_id:String? = "",
        var major_name:String? = "",
        var work_unit_hospital:String? = "",
        var education:String? = "",
        var hospital:String? = "",
        var test_time:String? = "",
        var work_time:String? = "",
        var is_official:String? = "",
        var is_edit:String? = "",
        var identity:String? = "",
        var last_app_id:String? = "",
        var registration_id:String? = "",
        var uuid:String? = "",
        var user_id:String? = "",
        var postgraduate_date:String? = "",
        var postgraduate_date_down:String? = "",
        var is_remove_wrong:String? = "",
        var is_agent:String? = "") : Serializable {

    companion object {
        /**
         * Kotlin emits a const val in the companion as a static field on EditUserBean, where Java
         * serialization looks up the fixed stream version.
         */
        private const val serialVersionUID = -8674298926017303014L

    }
}
