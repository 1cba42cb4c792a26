/*
 * Binds shopping orders to list rows, showing the goods, a status label and colour, action buttons
 * chosen by the order's current status, an optional nested list of bought items and a payment
 * countdown. setList stamps each order with an absolute end time from its remaining payment
 * seconds before handing the list on. convert later reads that end time through
 * OrderViewHolder.showTimer to start the countdown. Because rows are reused, convert first resets
 * the buttons, timer and background to a default state and then reveals only what the status
 * needs. onViewRecycled stops the timer so a reused row does not keep ticking.
 */
package com.lorlezo.module_my.adapter

import android.os.Build
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.adapter.ShopOrderBuyListAdapter
import com.lorlezo.lib_model.arouter.Router
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.constant.EvaluateGoodsFrom
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.widget.MyChronometer
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_my.R
import com.wind.me.xskinloader.SkinManager

/**
 * 商城购物列表订单
 */
class MyOrderNewAdapter : BaseQuickAdapter<OrderDetailData, MyOrderNewAdapter.OrderViewHolder>(R.layout.item_my_order_new) {
    /**
     * pay_down_time is taken as seconds left to pay. A null or non-numeric value becomes 0, so the
     * end time equals now and showTimer later hides the timer. For example, "90" stamped at wall
     * time T gives count_end_time = T + 90000 ms.
     */
    override fun setList(list: Collection<OrderDetailData>?) {
        list?.forEach { data ->
            var pay_down_time = 0
            if (data.pay_down_time != null) {
                pay_down_time = try {
                    data.pay_down_time!!.toInt()
                } catch (ex: Exception) {
                    0
                }
            }
            data.count_end_time = System.currentTimeMillis() + pay_down_time * 1000
        }
        // Stamping happens before the list is passed on, so every bound row already carries its
        // end time. A null list skips the loop and is forwarded as null.
        super.setList(list)
    }

    override fun convert(holder: OrderViewHolder, item: OrderDetailData) {
        holder.getView<TextView>(R.id.tv_title).text = item.goods_name
        holder.getView<TextView>(R.id.tv_des).text = item.goods_desc
        Glide.with(context)
                .load(item.img_url)
                .into(holder.getView<ImageView>(R.id.iv_cover_img))
        // The normal background is set on every bind because refunded and other closed orders
        // below swap in a different drawable, and a reused row would otherwise keep it.
        holder.getView<LinearLayout>(R.id.ll_item_layout).background = SkinManager.get().getDrawable(R.drawable.shape_my_order_list_item_bg)
        var btn_go_service = holder.getView<RoundButton>(R.id.btn_service)
        btn_go_service.visible()
        btn_go_service.clickWithTrigger {
            Router.goCustomSerVice()
        }
        //评价订单
        var btn_cancel_order = holder.getView<RoundButton>(R.id.btn_function_1)
        // When the order has no type, the goods type falls back to "1".
        btn_cancel_order.clickWithTrigger {
            Router.goEvaluateGoods(item.goods_id, item.type
                    ?: "1", EvaluateGoodsFrom.FROM_SHOP_ORDER_LIST, item)
        }
        val btn_pay = holder.getView<RoundButton>(R.id.btn_function)
        // Defaults for a reused row are a hidden timer, an enabled blue pay button that is hidden,
        // a hidden evaluation button and a visible service button. The status branches below
        // re-show only what they need.
        holder.getView<MyChronometer>(R.id.timer).gone()
        btn_pay.applyNightMode()
        btn_pay.setBtnSolidColor(ColorUtils.getColor(R.color.color_3982f7))
        btn_pay.isEnabled = true
        btn_pay.gone()
        btn_cancel_order.applyNightMode()
        btn_go_service.applyNightMode()
        btn_cancel_order.gone()
        val tv_state_group = holder.getView<RoundButton>(R.id.tv_state_group)
        // Non-group orders show tag_str as a badge when it is non-empty. Group orders hide it
        // here, and statuses 3 to 7 re-show it with the fixed group text.
        if (!item.isGroupOrder) {//不是拼团订单
            if (item.tag_str.checkNotEmpty()) {
                tv_state_group.visible()
                tv_state_group.text = item.tag_str
            } else {
                tv_state_group.gone()
            }
        } else {
            tv_state_group.gone()
        }
        // Any status outside 1 to 7 keeps the defaults, which leaves only the service button.
        // Statuses 1 and 5 offer evaluation only when there is no tag and is_evaluate is "0".
        when (item.currentOrderStatus) {
            1 -> {
                if (item.tag_str.checkEmpty() && item.is_evaluate == "0") {
                    btn_cancel_order.visible()
                }
            }
            2 -> {
                //待付款
                btn_pay.setBtnSolidColor(ColorUtils.getColor(R.color.red_ed6b67))
                btn_pay.visible()
                btn_pay.text = "立即支付"
                btn_go_service.gone()
                // Only the unpaid statuses 2 and 3 start a countdown.
                holder.showTimer(holder.getView(R.id.timer), item)
            }
            3 -> {
                //拼团待付款
                tv_state_group.visible()
                tv_state_group.text = "拼团"
                btn_pay.setBtnSolidColor(ColorUtils.getColor(R.color.red_ed6b67))
                btn_pay.text = "立即支付"
                btn_pay.visible()
                btn_go_service.gone()
                holder.showTimer(holder.getView(R.id.timer), item)

            }
            4 -> {
                //等待成团
                tv_state_group.visible()
                tv_state_group.text = "拼团"
                btn_pay.setBtnSolidColor(ColorUtils.getColor(R.color.gray_D2D2D2))
                btn_pay.text = "已付款，待成团"
                btn_pay.isEnabled = false
                btn_pay.visible()
                btn_go_service.gone()

            }
            5 -> {
                //拼团成功
                tv_state_group.visible()
                tv_state_group.text = "拼团"
                if (item.tag_str.checkEmpty() && item.is_evaluate == "0") {
                    btn_cancel_order.visible()
                }
            }
            6 -> {
                //未成团
                tv_state_group.visible()
                tv_state_group.text = "拼团"
                btn_pay.setBtnSolidColor(ColorUtils.getColor(R.color.red_ed6b67))
                btn_pay.text = "申请退款"
                btn_pay.visible()
                btn_go_service.gone()
            }
            7 -> {
                tv_state_group.visible()
                tv_state_group.text = "拼团"
            }
        }


        // A group order in status 6 overrides the o_status text. Otherwise "0", "1" and "3" map to
        // their labels, and any other value, null included, falls to the last branch.
        if (item.isGroupOrder && 6 == item.currentOrderStatus) {
            holder.getView<TextView>(R.id.tv_order_status).text = "未成团"
            holder.changeOrderTextColorRed()
        } else {
            when (item.o_status) {
                "0" -> {
                    //待付款
                    holder.getView<TextView>(R.id.tv_order_status).text = "待付款"
                    holder.changeOrderTextColorRed()
                }
                "1" -> {
                    holder.getView<TextView>(R.id.tv_order_status).text = "已付款"
                    holder.changeOrderTextColorGreen()
                }
                "3" -> {
                    holder.getView<TextView>(R.id.tv_order_status).text = "已退款"
                    holder.changeOrderTextColorRed()
                    holder.getView<LinearLayout>(R.id.ll_item_layout).background = SkinManager.get().getDrawable(R.drawable.shape_my_order_list_item_bg_1)
                }
                else -> {
                    holder.getView<TextView>(R.id.tv_order_status).text = "已失效"
                    holder.changeOrderTextColorRed()
                    holder.getView<LinearLayout>(R.id.ll_item_layout).background = SkinManager.get().getDrawable(R.drawable.shape_my_order_list_item_bg_1)
                }
            }
        }

        // A new nested adapter is built on each bind. With a null jump_list it stays empty but
        // still gets the click listener. When the row has no study list, the adapter is cleared so
        // a reused row does not show another order's items.
        if (item.isShowGoStudyList) {
            val list_jump = holder.getView<RecyclerView>(R.id.rv_sub_list)
            val shopOrderBuyListAdapter = ShopOrderBuyListAdapter()
            if (item.jump_list != null) {
                shopOrderBuyListAdapter.setList(item.jump_list)
                shopOrderBuyListAdapter.setShowGoToButton(item.isShowGoStudyBtn)
            }
            shopOrderBuyListAdapter.setToOrderClickListener {
                Router.goShopOrderDetail(item.orderid)
            }
            list_jump.linear().adapter(shopOrderBuyListAdapter)
        } else {
            holder.getView<RecyclerView>(R.id.rv_sub_list).adapter = null
        }
        holder.getView<TextView>(R.id.tv_price).text = FormatUtils.formatPrice(item.order_amount)
    }

    /**
     * getViewOrNull tolerates a row without the timer view. Stopping here ends ticking for rows
     * leaving the screen.
     */
    override fun onViewRecycled(holder: OrderViewHolder) {
        holder.getViewOrNull<MyChronometer>(R.id.timer)?.let {
            it.stop()
        }
        super.onViewRecycled(holder)
    }


    class OrderViewHolder(view: View) : BaseViewHolder(view) {
        fun changeOrderTextColorRed() {
            getView<TextView>(R.id.tv_order_status).setTextColor(SkinManager.get().getColor(R.color.color_f15949))
        }

        fun changeOrderTextColorGreen() {
            getView<TextView>(R.id.tv_order_status).setTextColor(SkinManager.get().getColor(R.color.color_62C598))
        }

        fun showTimer(timer: MyChronometer, item: OrderDetailData) {
            timer.visible()
            timer.format = "优惠倒计时 %s"
            // isCountDown is set only on Android N and later. On earlier versions the flag is left
            // untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                timer.isCountDown = true
            }
            //计算剩余时间
            val reduce_time = item.count_end_time - System.currentTimeMillis()
            val base = SystemClock.elapsedRealtime() + reduce_time
            // With one second or less left, nothing is started and the timer stays hidden. This
            // includes an end time stamped from a missing pay_down_time.
            if (reduce_time <= 1000) {
                timer.gone()
            } else {
                timer.base = base
                // On each tick, once base has been reached, the timer stops and hides itself.
                timer.setOnChronometerTickListener {
                    // 倒计时结束后停止并隐藏
                    if (timer.base <= SystemClock.elapsedRealtime()) {
                        timer.stop()
                        timer.gone()
                    }
                }
                timer.start()
            }
        }
    }


}
