/*
 * Holds one order's detail as received and derives a single integer status from its string fields
 * for display decisions. currentOrderStatus reads is_group, o_status and group_status and maps
 * them onto the companion constants: 0–2 for ordinary orders, 3–7 for group-buy orders, or -1 when
 * no case matches. The isShow properties are recomputed on every read from that status plus
 * send_status, so changing those fields changes their results at once.
 */
package com.lorlezo.lib_model.bean.find

import com.google.gson.JsonObject

/**
 * Status flags such as o_status, group_status, is_group and send_status are strings and are
 * compared below against string literals like "1", not numbers.
 */
data class OrderDetailData(
        val address: List<OrderDetailAddress>,
        val coupon: String,
        val ctime: String,
        val delivery_code: String,
        val fee: String,
        val goods_id: String,
        val goods_name: String,
        val goods_price: String,
        val goods_property: String,
        val goods_quantity: String,
        val grounp_rule_str: String,
        val is_address: String,
        var is_evaluate: String,
        val name: String,
        val order_amount: String,
        val orderid: String,
        /** type是7的订单才有*/
        val pay_down_time: String?,
        val pay_status: String,

        /**
         * type = 1 的订单 7直播课付款并等待直播结束(结束时间为直播的结束时间) 6关闭（8分钟取消订单） 1待付款 0已完成
         * 如果订单type是2 或 3 或 5的
         * 4待发货 0待付款 1已完成 5退款已到账 6退款已拒绝 7退款/售后已处理 9取消订单
         *
         * 如果订单type是6 的6待接单 0待付款 4已配送 5退款已到账 9取消订单
         */
        val order_status: String,
        /**
         * 拼团订单状态
         * 1=已支付，0=待支付，2=订单已关闭
         */
        val o_status:String?,
        val pay_type: String,
        val phone: String,
        val rsa_sign: JsonObject,
        val thumb_img: String,

        /**
         *1 课程（非直播） 2 特惠 3 特惠 6 会计真题商品
         * */
        val type: String,
        val uid: String,
        val utime: String,
        val valid_time: String,
        /** 1 跳转课程详情页面 2 跳转课程会员订阅页面(弹框提示) 5 跳转到书课套装页  7 跳转到真题模考大赛*/
        val view_title: String,
        val view_type: String,
        val view_url: String,

        /**
         * 本地使用的 课程类型跟的是ItemShopPropertyBean的type字段值
         */
        var courseType:String?,

        var agreement:AgreementBean?,

        /**
         * 已优惠价格
         */
        var coupon_less:String,
        /** 是否是754集合的商品*/
        var is_qtt:String?,
        /** 集合地址*/
        var qtt_url:String?,
        /** 费用列表*/
        var price_list:List<PriceListData>?,
        var jump_list:List<ItemShopPropertyBean>?,
        /** 下单时间*/
        var utime_str:String?,
        /** 倒计时*/
        var countdown:String?,
        /** 是否能修改地址 0 1*/
        var send_status:String?,
        var img_url:String?,
        var tag_str:String?,
        var comment_label:List<String>?,
        var off_status:String?,
        var classify_type:String?,
        var classify_id:String?,
        /**
         * 拼团订单是否关闭
         * 是否已关闭0未关闭1拼团过期关闭2说明没成功也没关闭表示成功  is_group=1 的情况下生效
         * 0=未关闭，1=拼团过期关闭，2=说明没成功也没关闭，表示成功（is_group = 1 的情况下生效），3=未拼团关闭
         */
        var close_type:String?,
        /**
         * 是否是拼团订单
         * 1为拼团订单
         */
        var is_group:String?,
        /**
         * 拼团的状态
         * 1开团中 2拼团成功 3拼团失败
         */
        var group_status:String?,
        /**
         * 拼团活动ID
         */
        var group_activity_id:String?,
        /**
         * 拼团活动ID（市场营销）
         */
        var market_id:String?,
        /**
         * 如果是拼团的话，这个字段代表剩余多长时间结束拼团
         */
        var end_time:String?,
        /**
         * 如果是拼团的话，这个字段代表达到拼团条件还差多少人
         */
        var diff_num:String?,
        var goods_desc:String?
) {


    // Ordinary statuses use 0–2 and group statuses 3–7, so the two sets never collide in
    // currentOrderStatus; -1 lies outside both for unmatched input.
    companion object {
        /**
         * 订单已经关闭
         */
        const val ORDER_STATUS_CLOSED = 0

        object SendStatus
        /**
         * 订单已经支付成功
         */
        const val ORDER_STATUS_PAY_SUCCESS = 1

        /**
         * 订单待支付
         */
        const val ORDER_STATUS_WAIT_PAY = 2

        /**
         * Statuses 3 to 6 come from o_status and group_status together: pending payment, paid
         * while the group is still forming, group complete, group failed.
         */
        const val GROUP_ORDER_STATUS_WAIT_PAY = 3
        const val GROUP_ORDER_STATUS_PAY_SUCCESS = 4
        const val GROUP_ORDER_STATUS_SUCCESS = 5
        const val GROUP_ORDER_STATUS_GROUP_FAIL = 6

        /**
         * 订单关闭
         */
        const val GROUP_ORDER_STATUS_CLOSED = 7
    }

    var count_end_time:Long = 0L
    // True for any status except 0 and 7, including -1 for unmatched input; e.g. a paid ordinary
    // order (1) shows the list.
    val isShowGoStudyList:Boolean get() = (currentOrderStatus !=0
            && GROUP_ORDER_STATUS_CLOSED != currentOrderStatus)
    // A paid ordinary order (1) or a group order whose group succeeded (5) returns true; a paid
    // group still forming (4) returns false.
    val isShowGoStudyBtn:Boolean get() = (ORDER_STATUS_PAY_SUCCESS == currentOrderStatus
            || GROUP_ORDER_STATUS_SUCCESS == currentOrderStatus)
    // Compares against the string "1", so null or any other value counts as an ordinary order.
    val isGroupOrder:Boolean get() = ("1" == is_group)

    // Needs send_status "0" and excludes closed (0, 7), still-forming (4) and failed (6) statuses;
    // e.g. send_status "0" with a pending group order (3) gives true, while a null send_status
    // gives false.
    val isShowAddressEdit:Boolean get() = ("0" == send_status
            && currentOrderStatus !=0
            && GROUP_ORDER_STATUS_CLOSED != currentOrderStatus
            && GROUP_ORDER_STATUS_PAY_SUCCESS != currentOrderStatus
            && GROUP_ORDER_STATUS_GROUP_FAIL != currentOrderStatus)

    val currentOrderStatus:Int get() {
        return if (this.isGroupOrder) {
            // Branches are tested in order; o_status "1" with group_status null matches no paid
            // branch and falls through to -1.
            when {
                //待支付
                o_status == "0" -> GROUP_ORDER_STATUS_WAIT_PAY
                //已支付+开团中
                o_status == "1" && (group_status == "0" || group_status == "1") -> GROUP_ORDER_STATUS_PAY_SUCCESS
                //已支付+拼团成功
                o_status == "1" && group_status == "2" -> GROUP_ORDER_STATUS_SUCCESS
                //已支付+拼团失败
                o_status == "1" && group_status == "3" -> GROUP_ORDER_STATUS_GROUP_FAIL
                //已关闭
                o_status == "2" || o_status == "3"-> GROUP_ORDER_STATUS_CLOSED
                else -> -1
            }
        } else {
            // The literals equal ORDER_STATUS_WAIT_PAY (2), ORDER_STATUS_PAY_SUCCESS (1) and
            // ORDER_STATUS_CLOSED (0); o_status "3" also maps to closed, and null gives -1.
            when (o_status) {
                "0" -> 2
                "1" -> 1
                "2","3" -> 0
                else -> -1
            }
        }
    }
}
