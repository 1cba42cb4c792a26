/*
 * Shares to WeChat through its OpenSDK and to QQ through an ACTION_SEND intent aimed at QQ's
 * package. Every WeChat path first gets an API from wxApi, which creates it with the app's WX_KEY,
 * checks that WeChat is installed and registers the app. It then builds a WXMediaMessage and sends
 * it in the scene that scene() picks. A null activity returns silently, and a missing app is
 * reported through listener.onError.
 */
package com.lorlezo.lib_model.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ImageUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Sharing to WeChat (chat or moments, through the WeChat SDK) and QQ (through the system share
 * sheet). Without the app installed the listener gets onError; WeChat reports the outcome itself,
 * so a sent request is not reported as a success here.
 */
object ShareUtils {
    /**
     * WEIXIN_CIRCLE is the only value sent to the WeChat timeline; the other values go to a chat
     * or to QQ.
     */
    enum class SHARE_TYPE { QQ, WEIXIN, WEIXIN_CIRCLE }

    /**
     * Every method has an empty default body, so callers override only what they need; within this
     * object only onError is called.
     */
    interface ShareListener {
        fun onReuslt(type: SHARE_TYPE) {}
        fun onError(type: SHARE_TYPE, e: Throwable) {}
        fun onCancel(type: SHARE_TYPE) {}
    }

    /**
     * Used both for the install check and as the intent's target package.
     */
    private const val QQ_PACKAGE = "com.tencent.mobileqq"

    /**
     * Sends a webpage card with title, desc and url to a WeChat chat.
     */
    @JvmStatic
    fun shareWeiXin(activity: Activity?, title: String?, desc: String?, img: String?, url: String?, listener: ShareListener?) =
            sendWeb(activity, SHARE_TYPE.WEIXIN, title, desc, url, listener)

    @JvmStatic
    fun shareWeiXinCircle(activity: Activity?, title: String?, desc: String?, img: String?, url: String?, listener: ShareListener?) =
            sendWeb(activity, SHARE_TYPE.WEIXIN_CIRCLE, title, desc, url, listener)

    @JvmStatic
    fun shareQQ(activity: Activity?, title: String?, desc: String?, img: String?, url: String?, listener: ShareListener?) {
        activity ?: return
        // AppUtils here is the blankj utility imported above, not the AppUtils object in this
        // package.
        if (!AppUtils.isAppInstalled(QQ_PACKAGE)) {
            listener?.onError(SHARE_TYPE.QQ, IllegalStateException("请先安装QQ客户端"))
            return
        }
        // The non-null parts are joined by newlines: title "A", desc null and url "u" give "A\nu".
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, desc, url).joinToString("\n"))
        // QQ handles the share from here on, and no listener method is called afterwards.
        activity.startActivity(intent)
    }

    @JvmStatic
    fun sharePicWeiXin(activity: Activity?, bitmap: Bitmap?, listener: ShareListener?) =
            sendImage(activity, SHARE_TYPE.WEIXIN, bitmap, listener)

    /** Shares a picture given by its address; WeChat fetches nothing itself, so the address is sent as a page. */
    @JvmStatic
    fun sharePicWeiXin(activity: Activity?, imageUrl: String?, listener: ShareListener?) =
            sendWeb(activity, SHARE_TYPE.WEIXIN, imageUrl, null, imageUrl, listener)

    @JvmStatic
    fun sharePicWeiXinCircle(activity: Activity?, bitmap: Bitmap?, listener: ShareListener?) =
            sendImage(activity, SHARE_TYPE.WEIXIN_CIRCLE, bitmap, listener)

    /**
     * Has no listener, so a missing WeChat goes unreported.
     */
    @JvmStatic
    fun sharePicWeiXinCircleBitmap(activity: Activity?, bitmap: Bitmap?) =
            sendImage(activity, SHARE_TYPE.WEIXIN_CIRCLE, bitmap, null)

    @JvmStatic
    fun sharePicQQ(activity: Activity?, bitmap: Bitmap?, listener: ShareListener?) {
        activity ?: return
        // A null bitmap returns before the install check, so the listener hears nothing.
        if (bitmap == null) return
        if (!AppUtils.isAppInstalled(QQ_PACKAGE)) {
            listener?.onError(SHARE_TYPE.QQ, IllegalStateException("请先安装QQ客户端"))
            return
        }
        // A fixed name in the cache dir, overwritten by each share.
        val file = java.io.File(activity.cacheDir, "share_qq.png")
        ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG)
        // file2Uri gives a uri that can be handed to another app, and the read-grant flag lets QQ
        // open it.
        val intent = Intent(Intent.ACTION_SEND).setType("image/png").setPackage(QQ_PACKAGE)
                .putExtra(Intent.EXTRA_STREAM, com.blankj.utilcode.util.UriUtils.file2Uri(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }

    /** A WeChat mini program card (path in the program userName), with webpageUrl for old WeChat. */
    @JvmStatic
    fun shareWxMini(activity: Activity?, webpageUrl: String?, path: String?, userName: String?, title: String?,
                    desc: String?, thumb: String?, listener: ShareListener?) {
        val api = wxApi(activity, SHARE_TYPE.WEIXIN, listener) ?: return
        val mini = WXMiniProgramObject()
        mini.webpageUrl = webpageUrl
        mini.userName = userName
        mini.path = path
        // Targets the released build of the mini program; webpageUrl is what older WeChat versions
        // show instead.
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        val msg = WXMediaMessage(mini)
        msg.title = title
        msg.description = desc
        // Mini program cards always go to a chat, never the timeline.
        send(api, msg, SendMessageToWX.Req.WXSceneSession)
    }

    private fun sendWeb(activity: Activity?, type: SHARE_TYPE, title: String?, desc: String?, url: String?, listener: ShareListener?) {
        val api = wxApi(activity, type, listener) ?: return
        // The url is wrapped as a webpage object, and title and description appear on the card.
        val msg = WXMediaMessage(WXWebpageObject(url))
        msg.title = title
        msg.description = desc
        send(api, msg, scene(type))
    }

    private fun sendImage(activity: Activity?, type: SHARE_TYPE, bitmap: Bitmap?, listener: ShareListener?) {
        // A null bitmap returns before wxApi, so no error reaches the listener.
        if (bitmap == null) return
        val api = wxApi(activity, type, listener) ?: return
        send(api, WXMediaMessage(WXImageObject(bitmap)), scene(type))
    }

    /**
     * WEIXIN_CIRCLE maps to the timeline; WEIXIN, and any other value, maps to a chat.
     */
    private fun scene(type: SHARE_TYPE) =
            if (type == SHARE_TYPE.WEIXIN_CIRCLE) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession

    private fun wxApi(activity: Activity?, type: SHARE_TYPE, listener: ShareListener?): com.tencent.mm.opensdk.openapi.IWXAPI? {
        activity ?: return null
        val appKey = Util.getAppKey(activity, Util.APPKEYTYPE.WX_KEY)
        // The third argument turns on the SDK's signature check.
        val api = WXAPIFactory.createWXAPI(activity, appKey, true)
        if (!api.isWXAppInstalled) {
            listener?.onError(type, IllegalStateException("请先安装微信客户端"))
            return null
        }
        // Registers the app again on every share, just before sending.
        api.registerApp(appKey)
        return api
    }

    private fun send(api: com.tencent.mm.opensdk.openapi.IWXAPI, msg: WXMediaMessage, scene: Int) {
        val req = SendMessageToWX.Req()
        // Each request gets a distinct transaction string, which WeChat returns with its response.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = scene
        api.sendReq(req)
    }
}
