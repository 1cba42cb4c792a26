package com.lorlezo.lib_model.util

import android.app.AlertDialog
import android.content.Context
import android.widget.ImageView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.bean.personal.CustomerData

/**
 * WeChat customer service: a teacher's WeChat QR code, or the service account copied for WeChat.
 */
object WxTeacherServiceUtil {
    private const val WX_PACKAGE = "com.tencent.mm"

    /** Shows the teacher's WeChat QR code picture. */
    @JvmStatic
    fun showWxService(context: Context, imgUrl: String?) {
        if (imgUrl.isNullOrEmpty()) {
            ToastUtils.showShort("客服忙碌，请稍后重试")
            return
        }
        val imageView = ImageView(context)
        imageView.adjustViewBounds = true
        Glide.with(context).load(imgUrl).into(imageView)
        AlertDialog.Builder(context)
                .setTitle("长按识别二维码添加老师微信")
                .setView(imageView)
                .setPositiveButton("关闭", null)
                .show()
    }

    /** A customer service entry's WeChat: its number is copied and WeChat opened. */
    @JvmStatic
    fun showWxService(context: Context, kefu: CustomerData.Kefu) = goWxService(context, kefu.wx_number)

    /**
     * Copies the WeChat service account (num, or else wxService) and opens WeChat to add it.
     */
    @JvmStatic
    fun goWxService(context: Context, num: String = "", wxService: String = "") {
        val account = if (num.isNotEmpty()) num else wxService
        if (account.isEmpty()) {
            ToastUtils.showShort("客服忙碌，请稍后重试")
            return
        }
        ClipboardUtils.copyText(account)
        if (!AppUtils.isAppInstalled(WX_PACKAGE)) {
            ToastUtils.showShort("微信号已复制，请先安装微信客户端!")
            return
        }
        ToastUtils.showShort("微信号已复制，请在微信中添加")
        AppUtils.launchApp(WX_PACKAGE)
    }
}
