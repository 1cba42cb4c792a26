/*
 * Click action for the QQ option of the export share dialog. It shares the ExportDownInfo's title,
 * subtitle, image and link through ShareUtils on the helper's activity.
 */
package com.lorlezo.module_tiku_online.helper

import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.bean.online.ExportDownInfo
import com.lorlezo.lib_model.util.ShareUtils

class ExportShareQqAction(private val helper: ExportHelper,
                          private val bean: ExportDownInfo,
                          private val dialog: CustomDialog) : (LinearLayout) -> Unit {

    override fun invoke(it: LinearLayout) {
        ShareUtils.shareQQ(helper.context, bean.share_title, bean.share_subtitle, bean.share_img, bean.share_url, object : ShareUtils.ShareListener {
            override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
                // Only a successful share closes the dialog; cancel and error just show a toast
                // and leave it open for another try.
                dialog.doDismiss()
                ToastUtils.showShort("分享成功")
            }

            override fun onCancel(type: ShareUtils.SHARE_TYPE) {
                ToastUtils.showShort("分享取消")
            }

            override fun onError(type: ShareUtils.SHARE_TYPE, e: Throwable) {
                ToastUtils.showShort("分享出错，请重试")
            }
        })
    }
}
