/*
 * Binds a dialog layout that offers a buy option and a free option. A non-null buyDes replaces the
 * buy description text. Each of the three click targets first dismisses the dialog, and the buy
 * and free rows then pass 1 or 2 to the optional callback.
 */
package com.lorlezo.lib_model.help

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.clickWithTrigger

class FreeAndBuyLockOnBindView(
    private val buyDes: String?,
    private val lockClick: ((Int) -> Unit)?
) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        val llBuy = v.findViewById<LinearLayout>(R.id.ll_buy)
        val llFree = v.findViewById<LinearLayout>(R.id.ll_free)
        val ivClose = v.findViewById<ImageView>(R.id.iv_close)
        val tvBuyDes = v.findViewById<TextView>(R.id.tv_buy_des)
        // A null buyDes leaves whatever text the layout already holds.
        buyDes?.let {
            tvBuyDes.text = it
        }
        ivClose.clickWithTrigger {
            dialog.doDismiss()
        }
        llBuy.clickWithTrigger {
            dialog.doDismiss()
            lockClick?.invoke(1)
        }
        llFree.clickWithTrigger {
            dialog.doDismiss()
            lockClick?.invoke(2)
        }
    }
}
