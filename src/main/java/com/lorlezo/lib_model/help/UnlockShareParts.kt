package com.lorlezo.lib_model.help

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.UserUtils
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

/**
 * The share parts of UnlockHelper's dialogs: the official-account and invite share results, the
 * WeChat picture share, the goods poster (its QR code and its WeChat buttons) and the share
 * dialogs' buttons.
 */
open class ToastShareListener : ShareUtils.ShareListener {
    override fun onReuslt(type: ShareUtils.SHARE_TYPE) {}

    override fun onError(type: ShareUtils.SHARE_TYPE, error: Throwable) {
        ToastUtils.showShort("分享失败")
    }

    override fun onCancel(type: ShareUtils.SHARE_TYPE) {
        ToastUtils.showShort("分享取消")
    }
}

/** Result of sharing the official-account picture. */
class GzhShareListener : ToastShareListener()

/** Result of sharing the invite link. */
class PickUpShareListener : ToastShareListener()

/** Shares the loaded picture to a WeChat friend once Glide has it. */
class GoToWxTarget(private val helper: UnlockHelper) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        ShareUtils.sharePicWeiXin(helper.context as AppCompatActivity, resource, GzhShareListener())
    }

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onLoadFailed(errorDrawable: Drawable?) {
        ToastUtils.showShort("分享图片不存在")
    }
}

/** The goods poster's QR code: the goods page with the sharer's id. */
class ShopImageSubscriber(private val helper: UnlockHelper) : ObservableOnSubscribe<Bitmap> {
    override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
        val url = helper.goodDetails.goods_h5_url ?: ""
        val goodsUrl = url + (if (url.contains("?")) "&" else "?") + "big_user_id=${UserUtils.bigUserID}"
        val bitmap = QRCodeEncoder.syncEncodeQRCode(goodsUrl, BGAQRCodeUtil.dp2px(helper.context, 73f))
        if (bitmap != null) emitter.onNext(bitmap) else emitter.onError(Throwable("生成二维码失败"))
        emitter.onComplete()
    }
}

/** A failed QR code leaves the poster without one. */
object ShopImageErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}

class CancelClickConsumer(private val helper: UnlockHelper, private val dialog: CustomDialog) : Consumer<Any> {
    override fun accept(t: Any) {
        dialog.doDismiss()
    }
}

/** Shares the poster (the dialog's top part) to a WeChat friend. */
class WxFriendClickConsumer(private val helper: UnlockHelper, private val v: View, private val dialog: CustomDialog) : Consumer<Any> {
    override fun accept(t: Any) {
        dialog.doDismiss()
        ShareUtils.sharePicWeiXin(helper.context as AppCompatActivity,
            ImageUtils.view2Bitmap(v.findViewById(R.id.rl_top_layout)), ToastShareListener())
    }
}

/** Shares the poster to WeChat moments. */
class WxAroundClickConsumer(private val helper: UnlockHelper, private val v: View, private val dialog: CustomDialog) : Consumer<Any> {
    override fun accept(t: Any) {
        dialog.doDismiss()
        ShareUtils.sharePicWeiXinCircle(helper.context as AppCompatActivity,
            ImageUtils.view2Bitmap(v.findViewById(R.id.rl_top_layout)), ToastShareListener())
    }
}

/** The unlock share dialog under its title: WeChat friend, moments or QQ, or cancel. */
class ShareDialogBind(private val helper: UnlockHelper) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        v.findViewById<TextView>(R.id.hint_title).text = helper.hint_title
        v.findViewById<View>(R.id.ll_wx_friend).setOnClickListener(ShareCenterWxFriendClick(helper, dialog)::invoke)
        v.findViewById<View>(R.id.ll_wx_around).setOnClickListener(ShareCenterWxAroundClick(helper, dialog)::invoke)
        v.findViewById<View>(R.id.ll_qq_class).setOnClickListener(ShareCenterQqClassClick(helper, dialog)::invoke)
        v.findViewById<View>(R.id.tv_cancel).setOnClickListener(ShareCenterCloseClick(helper, dialog)::invoke)
    }
}

class ShareCenterCloseClick(private val helper: UnlockHelper, private val dialog: CustomDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.doDismiss()
    }
}

class ShareCenterWxFriendClick(private val helper: UnlockHelper, private val dialog: CustomDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.doDismiss()
        helper.shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)
    }
}

class ShareCenterWxAroundClick(private val helper: UnlockHelper, private val dialog: CustomDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.doDismiss()
        helper.shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)
    }
}

class ShareCenterQqClassClick(private val helper: UnlockHelper, private val dialog: CustomDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.doDismiss()
        helper.shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)
    }
}
