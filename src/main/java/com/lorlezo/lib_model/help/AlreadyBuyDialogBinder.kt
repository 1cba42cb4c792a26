/*
 * Binds the repeated-purchase prompt, which has a fixed title, an optional goods message and two
 * buttons. The labels and actions of both buttons depend on `learn_more` being "1". Every button,
 * including close, dismisses the dialog first and then calls exactly one callback.
 */
package com.lorlezo.lib_model.help

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData
import com.lorlezo.lib_model.extensions.applyClickAlpha
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger

internal class AlreadyBuyDialogBinder(private val data: ShopAlreadyButData,
                                      private val showPropertyDialog: () -> Unit,
                                      private val toOrder: () -> Unit,
                                      private val showBuyList: () -> Unit) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        val tv_title = v.findViewById<TextView>(R.id.tv_title)
        val tv_content = v.findViewById<TextView>(R.id.tv_content)
        val tv_left = v.findViewById<TextView>(R.id.tv_left)
        val tv_right = v.findViewById<TextView>(R.id.tv_right)
        val rl_close = v.findViewById<RelativeLayout>(R.id.rl_close)
        tv_title.text = StringUtils.getString(R.string.repeated_purchase_tips)
        // The message view is hidden when `goods_message` passes `checkEmpty`, but its text is
        // still assigned.
        tv_content.visibility = if (data.goods_message.checkEmpty()) View.GONE else View.VISIBLE
        tv_content.text = data.goods_message
        // When `learn_more` is "1", left is "buy again" leading to `toOrder` and right is "go to
        // study" leading to `showBuyList`. Otherwise left is cancel leading to
        // `showPropertyDialog` and right is "buy again" leading to `toOrder`. Either way, the "buy
        // again" button calls `toOrder`.
        if (data.learn_more == "1") {
            tv_left.text = StringUtils.getString(R.string.buy_again)
            tv_right.text = StringUtils.getString(R.string.go_to_study) + ">>"
        } else {
            tv_left.text = StringUtils.getString(R.string.cancel)
            tv_right.text = StringUtils.getString(R.string.buy_again) + ">>"
        }
        // Closing is not a plain dismiss, because it reopens the property dialog in every case.
        rl_close.clickWithTrigger {
            dialog.doDismiss()
            showPropertyDialog.invoke()
        }
        tv_left.applyClickAlpha()
        tv_left.clickWithTrigger {
            dialog.doDismiss()
            if (data.learn_more == "1") {
                toOrder()
            } else {
                showPropertyDialog.invoke()
            }
        }
        tv_right.applyClickAlpha()
        tv_right.clickWithTrigger {
            dialog.doDismiss()
            if (data.learn_more == "1") {
                showBuyList()
            } else {
                toOrder()
            }
        }
    }
}
