/*
 * Link-style span for export guide text. A tap opens the in-app web view route with the bean's
 * guide URL and a fixed title. Drawing picks a blue that depends on night mode and turns the
 * underline off.
 */
package com.lorlezo.module_tiku_online.helper

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.bean.online.ExportInfoBean
import com.lorlezo.lib_model.extensions.urlWithNight
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_tiku_online.R
import kotlin.jvm.internal.Ref

class ExportGuideSpan(val textView: TextView, val data: ExportInfoBean, val exportNum: Ref.IntRef, val leftNum: Ref.IntRef) : ClickableSpan() {
    override fun onClick(widget: View) {
        ARouter.getInstance().build("/module_model/WebViewActivity")
                .withString("web_view_title", "导出指南")
                .withString("web_view_url", data.export_guide_url.urlWithNight())
                .navigation()
    }

    override fun updateDrawState(ds: TextPaint) {
        if (NightModeUtil.isNightMode()) {
            ds.color = textView.context.resources.getColor(R.color.blue_4975CA)
        } else {
            ds.color = textView.context.resources.getColor(R.color.blue_3982f7)
        }
        // Turning off the underline that ClickableSpan draws by default leaves the link shown as
        // coloured text only.
        ds.isUnderlineText = false

    }
}
