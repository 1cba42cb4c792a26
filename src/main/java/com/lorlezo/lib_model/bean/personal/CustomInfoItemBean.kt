/*
 * One service entry: id, number, title, type, work time, wx image url, weixin_service and
 * is_bubble, all as strings.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class CustomInfoItemBean(
    var is_bubble: String = "",
    var service_id: String = "",
    var service_number: String = "",
    var service_title: String = "",
    var service_type: String = "",
    var service_work_time: String = "",
    var service_wx_img_url: String = "",
    var weixin_service: String = ""
) : Serializable
