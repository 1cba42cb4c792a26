/*
 * Binds a share dialog. It shows an animated GIF guide, dimmed to half opacity in night mode, and
 * a button that shares imageUrl as a picture to WeChat through ShareUtils and then closes the
 * dialog.
 */
package com.lorlezo.lib_model.help

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.ShareUtils

class WxTeacherDialogBinder constructor(val context: Context,val imageUrl:String?):CustomDialog.OnBindView{
    override fun onBind(dialog: CustomDialog, v: View) {
        val tvClose = v.findViewById<TextView>(R.id.tv_close)
        val llSendWx = v.findViewById<LinearLayout>(R.id.ll_send_wx)
        val ivTippoints = v.findViewById<ImageView>(R.id.iv_des)
        if(NightModeUtil.isNightMode()){
            ivTippoints.alpha = 0.5f
        }else{
            ivTippoints.alpha = 1f
        }
        // Any exception while starting the GIF load is swallowed, so the close and share handlers
        // below are still set.
        try {
            Glide.with(ivTippoints)
                .asGif()
                .load(R.drawable.git_share_des)
                .into(ivTippoints)
        } catch (e: Exception) {
        }
        tvClose.clickWithTrigger {
            dialog.doDismiss()
        }
        llSendWx.clickWithTrigger {
            // context must be an Activity, or this cast throws when the button is tapped.
            ShareUtils.sharePicWeiXin((context as Activity), imageUrl,WxShareListener())
            dialog.doDismiss()
        }

    }

}
