/*
 * Binds the share dialog of an exported file. The QQ and WeChat rows each get an action built from
 * the helper, the file info and this dialog, and the close text only dismisses.
 */
package com.lorlezo.module_tiku_online.helper

import android.view.View
import android.widget.LinearLayout
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.bean.online.ExportDownInfo
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.module_tiku_online.R

/** Sharing an exported file's page: QQ, WeChat, or close. */
internal class ExportShareDialogBinder(private val helper: ExportHelper, private val bean: ExportDownInfo) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        // Both actions receive the same dialog, together with bean, the file to share.
        v.findViewById<LinearLayout>(R.id.ll_export_share_qq).clickWithTrigger(block = ExportShareQqAction(helper, bean, dialog))
        v.findViewById<LinearLayout>(R.id.ll_export_share_wx).clickWithTrigger(block = ExportShareWeiXinAction(helper, bean, dialog))
        v.findViewById<View>(R.id.tv_export_close).setOnClickListener { dialog.doDismiss() }
    }
}
