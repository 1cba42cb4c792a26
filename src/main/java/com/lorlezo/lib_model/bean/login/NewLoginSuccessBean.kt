/*
 * Holds one login result as a Kotlin data class whose properties are all nullable and mutable, so
 * any field can be null or reassigned after construction.
 */
package com.lorlezo.lib_model.bean.login

import java.io.Serializable

/**
 * The first seven properties have no defaults and must be passed to the constructor, while the
 * rest start as an empty string. Java serialization of a non-empty list also needs ItemUserData to
 * be Serializable.
 */
data class NewLoginSuccessBean(
    var app_id: String?,
    var app_type: String?,
    var is_new_user: String?,
    var is_have_password: String?,
    var is_choose_apptype: String?,
    var big_user_id: String?,
    var list: List<ItemUserData>?,
    var westernmd_1011_userid: String?="",
    var mobile_desc:String? = "",
    var nickname: String? = "",
    var password: String? = "",
    var password_salt: String? = "",
    var avatar: String? = "",
    var status: String? = "",
    var last_time: String? = "",
    var uids: String? = "",
    var postgraduate_id: String? = "",
    var postgraduate_name: String? = "",
    var postgraduate_major_id: String? = "",
    var postgraduate_major_name: String? = "",
    var colleges_id: String? = "",
    var colleges_name: String? = "",
    var major_id: String? = "",
    var major_name: String? = "",
    var work_unit_hospital: String? = "",
    var education: String? = "",
    var hospital: String? = "",
    var test_time: String? = "",
    var work_time: String? = "",
    var is_official: String? = "",
    var is_edit: String? = "",
    var identity: String? = "",
    var last_app_id: String? = "",
    var registration_id: String? = "",
    var uuid: String? = "",


    ):Serializable
