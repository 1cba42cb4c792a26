/*
 * Holds one user's profile and session values as a single mutable record: identity, contact,
 * study-goal and workplace details, and tokens, all kept as strings. Because it is Serializable,
 * the whole object can be written and restored through Java serialization.
 */
package com.lorlezo.lib_model.bean.login

import java.io.Serializable

/**
 * Every property is a nullable String that defaults to an empty string, so an instance built with
 * no arguments holds empty strings rather than nulls, yet any property may later be set to null.
 * Ids, flags and dates are strings too, so callers must parse them. No serialVersionUID is
 * declared, so changing the property list changes the computed one and stops older serialized
 * copies from loading.
 */
data class LoginSuccessData(
        //app类型
        var app_type:String?="",
        //用户头像
        var avatar:String?="",
        //学院id
        var colleges_id:String?="",
        //学院名称
        var colleges_name:String?="",
        //是否编辑过资料
        var is_edit:String?="",
        //是否官方用户
        var is_official:String?="",
        //专业id
        var major_id:String?="",
        //专业名称
        var major_name:String?="",
        //用户手机号
        var mobile:String?="",
        //用户昵称
        var nickname:String?="",
        //考研时间
        var postgraduate_date:String?="",
        //考研院校id
        var postgraduate_id:String?="",
        //考研专业id
        var postgraduate_major_id:String?="",
        //考研专业名称
        var postgraduate_major_name:String?="",
        //考研院校名称
        var postgraduate_name:String?="",
        //密钥
        var secret:String?="",
        //性别
        var sex:String?="",
        //性别描述
        var sex_str:String?="",
        //用户token
        var token:String?="",
        //用户code
        var user_code:String?="",
        //用户id
        var user_id:String?="",
        //用户uuid
        var uuid:String?="",
        //密码
        var password:String?="",
        var postgraduate_date_down:String?="",
        //环信用户名称
        var huanxin_user_name: String?="",

        //学历
        var education:String?="",
        //工作年限
        var work_time:String?="",
        var work_time_id:String?="",
        //毕业学校
        var school_name:String?="",
        //医院
        var hospital:String?="",
        //科室id
        var work_deprtment_id:String?="",
        //科室
        var work_department:String?="",
        var work_section:String?="",
        var work_section_id:String?="",
        //工作单位
        var work_unit:String?="",
        var work_unit_id:String?="",
        //从业时间
        var work_hours:String?="",


        //是否新用户
        var isItANewUser: String?="",

        //单位名称
        var work_unit_hospital:String?=""

) : Serializable
