/*
 * Holds one member's row of a group-buy record, with counts, times and status all kept as raw
 * nullable strings; endTime derives a display label from buy_end_time.
 */
package com.lorlezo.lib_model.bean.course

import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.util.TimeUtil

class GroupMemberBean {
    var index=0
    var id: String? = ""//记录ID
    var goods_id: String? = ""//商品id
    var property_id: String? = ""//商品属性id
    var big_user_id: String? = ""//发起者ID
    var user_id: String? = ""//成员id
    var buy_start_time: String? = ""//支付开始时间
    var buy_end_time: String? = ""//支付结束时间
    var person_num: String? = ""//组团人数
    var partake_num: String? = ""//拼团人数
    var group_status: String? = ""//拼团状态：0(拼团未支付），1(拼团未完成，2拼团成功，3发起拼团失败，4参与拼团失败)
    var nickname: String? = ""//成员昵称
    var avatar: String? = ""//成员头像
    var diff_num: String? = ""//还差几人
    var succ_time: String? = ""

    /**
     * Recomputed on every read. buy_end_time goes through checkNullOrEmptyReturn0 before toLong,
     * which throws NumberFormatException on any text that is not a whole number. The formatted
     * time then gets 结束 appended.
     */
    val endTime: String
        get() = TimeUtil.getStringByLongDate2(checkNullOrEmptyReturn0(buy_end_time).toLong()) + "结束"
}
