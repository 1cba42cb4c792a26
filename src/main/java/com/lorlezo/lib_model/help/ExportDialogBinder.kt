/*
 * Binds the export prompt. The confirm and cancel buttons report true or false to the listener and
 * then dismiss. The title comes from `name`. The content is a span made of an explanation, tinted
 * by night mode, and a clickable guide link that opens a web view at `guideUrl` passed through
 * `urlWithNight`. The casts require `context` to be an `AppCompatActivity`.
 */
package com.lorlezo.lib_model.help

import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpanUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.applyClickAlpha
import com.lorlezo.lib_model.extensions.urlWithNight
import com.lorlezo.lib_model.util.NightModeUtil

internal class ExportDialogBinder(private val listener: (Boolean) -> Unit,
                                  private val context: Context,
                                  private val guideUrl: String,
                                  private val name: String?) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        val dialog_delete_address_confrim = v.findViewById<TextView>(R.id.dialog_delete_address_confrim)
        dialog_delete_address_confrim.setOnClickListener {
            listener.invoke(true)
            dialog.doDismiss()
        }
        dialog_delete_address_confrim.applyClickAlpha()

        val dialog_delete_address_cancel = v.findViewById<TextView>(R.id.dialog_delete_address_cancel)
        dialog_delete_address_cancel.setOnClickListener {
            listener.invoke(false)
            dialog.doDismiss()
        }
        dialog_delete_address_cancel.applyClickAlpha()
        // In SpanUtils, each setter styles the segment most recently appended. So the colour
        // applies only to the explanation, and the click span applies only to the link text.
        val utils = SpanUtils()
                .append("导出文件将以ZIP格式发送到您指定的位置,例如发送给微信好友、QQ好友。您也可以发送至电脑后自行打印。")
                .setForegroundColor(if (NightModeUtil.isNightMode()) (context as AppCompatActivity).resources.getColor(R.color.color_4d4d4d) else (context as AppCompatActivity).resources.getColor(R.color.black_666666))
                .append("查看打印指南>>")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // This opens the web view route with a title extra and the night-adjusted
                        // guide URL. The `urlWithNight` adjustment is applied at click time.
                        ARouter.getInstance().build("/module_model/WebViewActivity")
                                .withString("web_view_title", "导出指南")
                                .withString("web_view_url", guideUrl.urlWithNight())
                                .navigation()
                    }

                    // The link colour is chosen by night mode each time the span is drawn. The
                    // underline is turned off, so only the colour marks it as a link.
                    override fun updateDrawState(ds: TextPaint) {
                        if (NightModeUtil.isNightMode()) {
                            ds.color = (context as AppCompatActivity).resources.getColor(R.color.blue_4975CA)
                        } else {
                            ds.color = (context as AppCompatActivity).resources.getColor(R.color.blue_3982f7)
                        }
                        ds.isUnderlineText = false
                    }
                })
        val dialog_title = v.findViewById<TextView>(R.id.dialog_title)
        dialog_title.text = name
        val dialog_content = v.findViewById<TextView>(R.id.dialog_content)
        // `create()` builds the styled text from the appended segments.
        dialog_content.text = utils.create()
        val tv_dialog_content = v.findViewById<TextView>(R.id.dialog_content)
        // Without `LinkMovementMethod`, taps on the content would not reach the `ClickableSpan`,
        // and the guide link would not open.
        tv_dialog_content.movementMethod = LinkMovementMethod.getInstance()
    }
}
