/*
 * Binds the activation-code dialog. The content text has one phrase coloured from the current
 * skin, and the activate button, the buy text and the dialog's dismissal each forward to their own
 * caller-supplied callback.
 */
package com.lorlezo.lib_model.help

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.applyClickAlpha
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.widget.RoundButton
import com.wind.me.xskinloader.SkinManager

/**
 * 激活码Dialog点击事件
 *
 * @param activateListener 去激活
 *
 */
internal class NeedActivateDialogBinder(
    private val activateListener: () -> Unit,
    private val buyListener: () -> Unit,
    private val dismissListener: () -> Unit
) : CustomDialog.OnBindView {

    override fun onBind(dialog: CustomDialog, v: View) {
        with(v.findViewById<TextView>(R.id.tv_content)) {
            // The colour is read from SkinManager at bind time, so it follows the skin that is
            // active when the dialog is bound.
            text = SpanUtils
                .with(this)
                .append("激活码通常会在")
                .append("蓝基因正版")
                .setForegroundColor(
                    SkinManager.get().getColor(R.color.red_ed6b67)
                )
                .append("图书封面的防伪涂层处。一书一码，只能激活一次。激活后自动和当前账号绑定，无需重复激活。")
                .create()
        }
        with(v.findViewById<RoundButton>(R.id.btn_to_activate)) {
            // Neither click handler dismisses the dialog; dismissListener runs only when the
            // dialog is actually dismissed.
            clickWithTrigger {
                activateListener()
            }
            applyClickAlpha()
        }
        with(v.findViewById<TextView>(R.id.tv_to_buy)) {
            clickWithTrigger {
                buyListener()
            }
        }
        dialog.setOnDismissListener {
            dismissListener()
        }
    }
}
