/*
 * Holds one goods entry with ids, course name, thumb and qtt_url. app_id, app_type and
 * qtt_service_ids are nullable.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class CouponGoods(
    var app_id: String? = null,
    var app_type: String? = null,
    var cate_id: String = "",
    var courseName: String = "",
    var goods_id: String = "",
    var qtt_service_ids: String? = null,
    var qtt_url: String = "",
    var thumb: String = "",
    var type: String = ""
) : Serializable {
    /**
     * This is declared in the body, so equals, hashCode, toString and copy ignore it. Nothing here
     * sets it; is_qtt() only reads it.
     */
    private var is_qtt: String? = null
    fun is_qtt(): String? = is_qtt
}
