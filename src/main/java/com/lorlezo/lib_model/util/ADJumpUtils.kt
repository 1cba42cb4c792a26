/*
 * Routes ad and deep-link jumps to screens, web pages, WeChat, QQ and a live-room login, and shows
 * a promotional "go to" dialog for ads. jumpActivity reads the type "1" payload as JSON, while
 * jumpActivityNew reads a URI whose scheme picks WeChat mini-program handling or host-based
 * dispatch ("CourseLive", "Event", "Router"). Both share the same type "2" (web view) and type "3"
 * (WeChat) branches. In the URI path, the query becomes a typed parameter map that handleEvent and
 * getRouter consume. showAdDialog fetches the ad data, and showGoToDialog renders it and sends a
 * tap to joinQQ, joinQQGroup or joinWxMini.
 */
package com.lorlezo.lib_model.util

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.CustomDialog
import com.kongzue.dialog.v3.WaitDialog
import com.lorlezo.lib_model.Event.EventMessage
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.bean.app.ADJumpBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URI
import org.greenrobot.eventbus.EventBus

object ADJumpUtils {
    /**
     * Dispatches on type, where "1" is a JSON router payload, "2" a web URL and "3" a WeChat link;
     * any other type does nothing.
     */
    fun jumpActivity(url: String, type: String,context:Context) {
        // An empty url ends the call before type is checked, so no branch ever sees empty input.
        if (url.isEmpty()) {
            return
        }
        when (type) {
            "1" ->//Router
            {
                // Only text wrapped in braces after trimming is parsed as JSON, so a type "1"
                // value in URI form is silently ignored here.
                if (url.trim().startsWith("{") && url.trim().endsWith("}")) {
                    val adjb = Gson().fromJson(url.trim(), ADJumpBean::class.java)
                    LogUtils.i("jumplog", adjb.toString())
                    // When the payload needs login and the user is not logged in, the whole jump
                    // is dropped without any prompt.
                    if (adjb.is_login == "1") {
                        if (!(UserUtils.isLogin())) {
                            return
                        }
                    }
                    // A payload must carry an event, a class_name or both; with neither there is
                    // nothing to do.
                    if (adjb.event.isEmpty() && adjb.class_name.isEmpty()) {
                        return
                    }
                    // The event is posted before navigation, so when both are set, subscribers see
                    // the event first and then the screen opens.
                    if (adjb.event.isNotEmpty()) {
                        EventBus.getDefault().post(adjb.event)
                    }
                    if (adjb.class_name.isNotEmpty()) {
                        val router = ARouter.getInstance().build(adjb.class_name)
                        if (adjb.extras.isNotEmpty()) {
                            // Extras are separated by the literal text "?&", and each entry is
                            // "key=value=type". For example, "id=12=int?&name=a=string" gives
                            // withInt("id", 12) and withString("name", "a").
                            val extraList = adjb.extras.split("?&")
                            extraList.forEach {
                                val elist = it.split("=")
                                // An entry that does not split into exactly three parts, or that
                                // has a type other than "string" or "int", is skipped.
                                if (elist.size == 3) {
                                    when {
                                        elist[2].trim() == "string" -> {
                                            router.withString(elist[0].trim(), elist[1].trim())
                                        }
                                    }
                                    when {
                                        elist[2].trim() == "int" -> {
                                            router.withInt(elist[0].trim(), elist[1].trim().toInt())
                                        }
                                    }
                                }
                            }
                           // Default app_id and app_type come from TiKuOnLineHelper only inside
                           // the extras block. They are added only when the extras have not
                           // already supplied those keys.
                           if (!router.extras.containsKey("app_id")) {
                        router.withString("app_id", TiKuOnLineHelper.getCurrentAppId())
                    }
                    if (!router.extras.containsKey("app_type")) {
                        router.withString(
                            "app_type",
                            TiKuOnLineHelper.getCurrentAppType()
                        )
                    }
                        }

                        // Navigation runs whether or not any extras were added, as long as
                        // class_name is non-empty.
                        router.navigation()
                    }
                }
            }
            "2" ->{//h5页
                // The URL passes if either the platform web-URL pattern or URLUtil accepts it, and
                // then it opens in the in-app WebViewActivity with a fixed title.
                if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)){//验证url地址合法性
                    ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title","蓝基因").withString("web_view_url",url).navigation()
                }
            }
            "3"->{//微信公众号
                if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)){//验证url地址合法性
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    context.startActivity(intent)
                }else{
                    if (url.startsWith("weixin://?")){
                        val list = url.split("?")
                        if (list.size>1){
                            //复制到剪贴板
                            val weixinNumber = list[1]
                            // The copy and the toast happen before WeChat is launched, so the text
                            // is on the clipboard even when WeChat is missing.
                            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val mClipData = ClipData.newPlainText("Label", weixinNumber)
                            cm.primaryClip = mClipData
                            ToastUtils.showShort("已复制微信号到剪切板")
                            // The WeChat launcher activity is started explicitly.
                            // FLAG_ACTIVITY_NEW_TASK lets this work from a non-activity context,
                            // and ActivityNotFoundException means WeChat is not installed.
                            try {
                                //利用Intent打开微信
                                val intent = Intent(Intent.ACTION_MAIN)
                                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.component = cmp
                                context.startActivity(intent)
                            } catch (e:ActivityNotFoundException) {
                                ToastUtils.showShort("未安装微信")
                            }
                        }
                    }
                }
            }
        }
    }

    fun jumpActivityNew(url: String, type: String,context:Context) {
        if (url.isEmpty()) {
            return
        }
        // JSON payloads are for jumpActivity, so a url starting with "{" is ignored here.
        if (url.startsWith("{")) {
            return
        }
        // All whitespace is removed so that java.net.URI accepts the string. Only the type "1"
        // branch uses this cleaned copy; types "2" and "3" still use the raw url.
        val urlTemp = url.replace("\\s".toRegex(), "")
        when (type) {
            "1" ->//Router
            {
                // URI parsing throws URISyntaxException on malformed input, and this method does
                // not catch it.
                val linkUrl = URI(urlTemp)
                LogUtils.d("jumplog",this,"ADJumpUtils.jumpActivityNew","schema",linkUrl.scheme)
                LogUtils.d("jumplog",this,"ADJumpUtils.jumpActivityNew","host",linkUrl.host)
                LogUtils.d("jumplog",this,"ADJumpUtils.jumpActivityNew","query",linkUrl.query)
                // The "weixin" scheme is handed to handleWxEvent, "lorlezo" continues to host
                // dispatch, and any other scheme ends the call.
                when (linkUrl.scheme){
                    "weixin"->{
                        handleWxEvent(context, urlTemp)
                        return
                    }
                    "lorlezo"->{

                    }
                    else ->{
                        return
                    }
                }
                val queryMap = LinkedHashMap<String,String>()

                // A URI without a query never navigates, even for a host such as "Router" whose
                // class_name would come from the query.
                if (checkEmpty(linkUrl.query)) {
                    return
                }
                //QUERY有值，解析
                if (checkNotEmpty(linkUrl.query)) {
                    // Pairs split on "&" and then on "=". Only the first two parts are kept, so
                    // "a=b=c" stores "b", and a later duplicate key overwrites the earlier value.
                    val querys = linkUrl.query.split("&")
                    querys.forEach {
                        val queryItem = it.split("=")
                        if (queryItem.size > 1) {
                            queryMap[queryItem[0]] = queryItem[1]
                        }
                    }
                }
                //queryMap有值解析完成，进行参数处理（不知道参数类型，指定规则：_int_等等，约定的参数格式）
                LogUtils.d("jumplog",this,"ADJumpUtils.jumpActivityNew"
                    ,"queryMap",queryMap.toString())
                // Values are converted by prefix: "_int_5" becomes Int 5, "_long_5" Long 5,
                // "_float_1.5" Float 1.5 and "_boolean_1" true. Parse failures fall back to 0, 0L,
                // 0F or false, and unprefixed values stay String.
                val paramsMap = LinkedHashMap<String, Any>()
                queryMap.entries.forEach {
                    val value = it.value
                    when {
                        // For example, "_int_x" fails toInt, so the key is stored as Int 0 rather
                        // than being dropped.
                        value.startsWith("_int_") -> {
                            var valueInt = 0
                            try {
                                valueInt = value.replace("_int_", "").toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            paramsMap[it.key] = valueInt
                        }
                        // Only the text "1" after the prefix gives true; "_boolean_true" gives
                        // false.
                        value.startsWith("_boolean_") -> {
                            var valueBoolean = false
                            try {
                                valueBoolean = value.replace("_boolean_", "") == "1"
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            paramsMap[it.key] = valueBoolean
                        }
                        value.startsWith("_long_") -> {
                            var valueLong = 0L
                            try {
                                valueLong = value.replace("_long_", "").toLong()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            paramsMap[it.key] = valueLong
                        }
                        value.startsWith("_float_") -> {
                            var valueFloat = 0F
                            try {
                                valueFloat = value.replace("_float_", "").toFloat()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            paramsMap[it.key] = valueFloat
                        }
                        //默认字符串
                        else -> {
                            paramsMap[it.key] = value
                        }
                    }
                }
                //登陆判断
                var isLogin = false
                try {
                    // Login is required only when is_login is the String "1". A typed value such
                    // as "_int_1" becomes Int 1, which does not equal "1", so no login is needed.
                    if (paramsMap["is_login"] == "1") {
                        if (UserUtils.isLogin()) {
                            //已登陆
                            isLogin = true
                        }
                    } else {
                        isLogin = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (!isLogin) {
                    return
                }
                // A URI without a host stops here even after login passed.
                val host = linkUrl.host ?: return
            when (host){
                "CourseLive"->{//课程直播互动
                    // rooms_id must be a plain String; a prefixed value such as "_int_..." becomes
                    // a number, fails this cast and skips the live login.
                    val rooms_id = paramsMap["rooms_id"] as? String
                    if (checkNotEmpty(rooms_id)) {
                        //直播
                        val loginInfo = LoginInfo()
                        rooms_id?.let {
                            loginInfo.setRoomId(it)
                        }
                        loginInfo.setUserId("YOUR_CC_USER_ID")
                        loginInfo.setViewerName(UserUtils.getUserName())
                        if (context is BaseFragmentActivity) {
                            context.showWaitDialog("加载中")
                        }
                        // The wait dialog appears only when the context is a BaseFragmentActivity.
                        // Both callbacks hide it, and only a successful login opens the playback
                        // screen.
                        DWLive.getInstance().startLogin(loginInfo, object : DWLiveLoginListener {
                            override fun onLogin(
                                templateInfo: TemplateInfo?,
                                viewer: Viewer?,
                                roomInfo: RoomInfo?,
                                publishInfo: PublishInfo?
                            ) {
                                // The callback work is posted to the main looper so that dialog
                                // and navigation calls run on the main thread, whichever thread
                                // the SDK uses for the callback.
                                Handler(Looper.getMainLooper()).post {
                                    (context as? BaseFragmentActivity)?.hideDialog()
                                    ARouter.getInstance().build("/course/CourseLivePlayBackActivity").navigation()
                                }
                            }

                            override fun onException(e: DWLiveException?) {
                                Handler(Looper.getMainLooper()).post {
                                    (context as? BaseFragmentActivity)?.hideDialog()
                                }
                            }

                        })
                    }
                }
                "Event"->{//event发送
                    // handleEvent returns true when it has fully handled the code. Otherwise the
                    // raw event_code String is posted here, including codes handleEvent does not
                    // recognise.
                    if (!handleEvent(paramsMap)) {
                        val event_code = paramsMap["event_code"] as? String
                        if (checkNotEmpty(event_code)) {
                            EventBus.getDefault().post(event_code)
                        }
                    }
                }
                "Router"->{//路由跳转
                    // class_name must be an unprefixed String; getRouter copies the remaining
                    // parameters into the Postcard.
                    val className = paramsMap["class_name"] as? String
                    if (checkNotEmpty(className)) {
                        val router = getRouter(className!!,paramsMap)
                        router.navigation()
                    }
                }
                else -> {
                    return
                }
            }
            }
            "2" ->{//h5页
                // Uses the original url, not the whitespace-stripped urlTemp, so the same check as
                // jumpActivity applies.
                if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)){//验证url地址合法性
                    ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title","蓝基因").withString("web_view_url",url).navigation()
                }
            }
            "3"->{//微信公众号
                if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)){//验证url地址合法性
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    context.startActivity(intent)
                }else{
                    // Checked on the raw url, so whitespace before "weixin" makes this branch
                    // fail.
                    if (url.startsWith("weixin://?")){
                        val list = url.split("?")
                        if (list.size>1){
                            //复制到剪贴板
                            val weixinNumber = list[1]
                            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val mClipData = ClipData.newPlainText("Label", weixinNumber)
                            cm.primaryClip = mClipData
                            ToastUtils.showShort("已复制微信号到剪切板")
                            try {
                                //利用Intent打开微信
                                val intent = Intent(Intent.ACTION_MAIN)
                                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.component = cmp
                                context.startActivity(intent)
                            } catch (e:ActivityNotFoundException) {
                                ToastUtils.showShort("未安装微信")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows an ad image in a custom dialog, and a tap performs the action chosen by type. A
     * missing imgUrl means no dialog at all.
     */
    internal fun showGoToDialog(context:AppCompatActivity,type: String?, imgUrl: String?, copyText: String?
                                , qqGroupKey: String?, miniKey: String?, miniPath: String?
                                , t_id: String?) {
        if (checkEmpty(imgUrl)) {
            return
        }
       // The dialog layout must contain iv_ad and iv_close. The close button only dismisses, while
       // an image tap also records the open and runs the action.
       CustomDialog.show(context, R.layout.dialog_ad_goto, CustomDialog.OnBindView { dialog, v ->
           val ivAd = v.findViewById<ImageView>(R.id.iv_ad)
           load(context, ivAd, imgUrl)
           v.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog.doDismiss() }
           // The open is counted before the action runs, so a failing QQ or WeChat launch is still
           // recorded; the dialog closes after the action.
           ivAd.setOnClickListener {
               addOpenAdDialogNumber(t_id)
               when (type) {
                   "1" -> joinQQ(context, copyText)
                   "2" -> joinQQGroup(context, qqGroupKey)
                   "3" -> joinWxMini(context, miniKey, miniPath)
               }
               dialog.doDismiss()
           }
       }).setAlign(BaseDialog.ALIGN.DEFAULT)
                .setCustomLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Reports an ad-dialog open for t_id without waiting for the result, and an empty t_id sends
     * nothing.
     */
    internal fun addOpenAdDialogNumber(t_id: String?) {
        if (checkEmpty(t_id)) {
            return
        }
        // The request runs on the IO scheduler; success is ignored and errors are only printed.
        AllModelSingleton.iiKuLineModel.addAdDialogOpenNum(t_id!!).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { it.printStackTrace() })
    }

    /**
     * Opens a QQ chat with qqNum through the mqqwpa scheme, and a null number is put into the URL
     * as the text "null". A failed launch shows a toast instead of throwing.
     */
    internal fun joinQQ(context: Context, qqNum: String?) {
        try {
            val url = "mqqwpa://im/chat?chat_type=wpa&uin=$qqNum"
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("请检查是否安装QQ")
        }
    }

    /**
     * Returns true when the QQ group-join screen was started and false when no app could handle
     * the link.
     */
    internal fun joinQQGroup(context: Context, key: String?):Boolean {
        val intent = Intent()
        // key is appended as-is to the end of the encoded url parameter, so it must already be
        // URL-safe.
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
        // 此Flag可根据具体产品需要自定义，如设置，则在加群界面按返回，返回手Q主界面，不设置，按返回会返回到呼起产品界面 |Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Any exception from startActivity counts as QQ missing or unsupported and is reported
        // with a toast.
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.showShort("请检查是否安装QQ")
            return false
        }
    }

    /**
     * Loads imgUrl into image, fitted to center, at high priority and with automatic disk caching.
     * On failure the platform error icon is shown.
     */
    internal fun load(context: Context, image: ImageView, imgUrl: String?) {
        val options = RequestOptions().fitCenter().error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        // Both listener methods return false, so Glide still applies the result or the error
        // drawable to the ImageView itself.
        Glide.with(context).load(imgUrl).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }).apply(options)
                .into(image)
    }
    /**
     * Opens a released WeChat mini program with the WX key that Util supplies. Without app_id
     * nothing is sent, and path is set only when given.
     */
    internal fun joinWxMini(context: Context, app_id: String?, path: String?) {
        val api = WXAPIFactory.createWXAPI(context,Util.getAppKey(context, Util.APPKEYTYPE.WX_KEY))

        val req = WXLaunchMiniProgram.Req()

        // app_id is the mini program's original id; without a path WeChat opens the program's home
        // page.
        if (checkNotEmpty(app_id)){
            req.userName = app_id // 小程序原始id
            if (checkNotEmpty(path)) {
                req.path = path                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        }
    }

    private fun handleWxEvent(context: Context, urlTemp: String) {
        val api = WXAPIFactory.createWXAPI(context,Util.getAppKey(context, Util.APPKEYTYPE.WX_KEY))
        val req = WXLaunchMiniProgram.Req()

        val linkUrl = URI(urlTemp)
        // A link without a query launches nothing.
        if (checkEmpty(linkUrl.query)) {
            return
        }
        val queryMap = LinkedHashMap<String,String>()
        LogUtils.d("jumplog",this,"ADJumpUtils.jumpActivityNew"
            , "queryMap", queryMap.toString())

        // Parsed like jumpActivityNew: split on "&" and then "=", keeping the second part, with no
        // type prefixes applied.
        val querys = linkUrl.query.split("&")
        querys.forEach {
            val queryItem = it.split("=")
            if (queryItem.size > 1) {
                queryMap[queryItem[0]] = queryItem[1]
            }
        }

        // app_id is required; path is optional, as in joinWxMini.
        if (checkNotEmpty(queryMap["app_id"])){
            req.userName = queryMap["app_id"] // 小程序原始id
            if (checkNotEmpty(queryMap["path"])) {
                req.path = queryMap["path"]                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        }
    }

    /**
     * 返回值表示是否消耗这个事件
     * true消耗直接返回，false继续向下走
     */
    private fun handleEvent(paramsMap: LinkedHashMap<String, Any>): Boolean {
        // Only known event codes are handled here. For all others, including a missing event_code,
        // the method returns false and leaves posting to the caller.
        val event_code = paramsMap["event_code"] as? String
        if (checkNotEmpty(event_code)) {
            // The question-bank codes store jump targets in TiKuOnLineHelper and then post
            // event_code. They return false, so jumpActivityNew posts the same code again.
            when(event_code){
                "jump_sheet_group_loading","jump_sheet_detail_loading","jump_tiku_home_loading","jump_tiku_home","jump_rand_loading"->{
                    //跳转题库

                    val app_type = paramsMap["app_type"] as? String ?: ""
                    val tab_key = paramsMap["tab_key"] as? String ?: ""
                    val category_id = paramsMap["category_id"] as? String ?: ""
                    val sheet_group_name = paramsMap["sheet_group_name"] as? String ?: ""
                    val sheet_id = paramsMap["sheet_id"] as? String ?: ""
                    val sheet_type = paramsMap["sheet_type"] as? String ?: ""
                    val sheet_name = paramsMap["sheet_name"] as? String ?: ""
                    val is_level = paramsMap["is_level"] as? String
                    val rand_name = paramsMap["rand_name"] as? String
                    // Jump state changes only if app_type maps to tab info and that app_type
                    // appears in the current tab list, which is the user list when logged in and
                    // the tourist list otherwise.
                    if (checkNotEmpty(app_type)) {
                        val appInfo = TiKuOnLineHelper.getTiKuTabInfo(app_type)
                        if (appInfo != null) {
                            val tab_list = if (UserUtils.isOnlyLogin) {
                                TiKuOnLineHelper.getUserTiKu()
                            } else {
                                TiKuOnLineHelper.getTouristsTiKu()
                            }
                            // Current tab app_type and app_id are set first; tab key, sheet group
                            // and sheet fields follow only when their values are present.
                            if (tab_list.any { it.app_type == appInfo.app_type }) {
                                TiKuOnLineHelper.setCurrentTabApptype(appInfo.app_type)
                                TiKuOnLineHelper.setCurrentTabAppId(appInfo.app_id)
                                if (checkNotEmpty(tab_key)) {
                                    TiKuOnLineHelper.setCurrentTabTabKey(tab_key)
                                }
                                if (checkNotEmpty(category_id)) {
                                    TiKuOnLineHelper.jumpSheetGroupId = category_id
                                    TiKuOnLineHelper.jumpSheetGroupName = sheet_group_name
                                }
                                if (checkNotEmpty(sheet_id) && checkNotEmpty(sheet_type) && checkNotEmpty(sheet_name)) {
                                    TiKuOnLineHelper.jumpSheetId = sheet_id
                                    TiKuOnLineHelper.jumpSheetName = sheet_name
                                    TiKuOnLineHelper.jumpSheetType = sheet_type
                                    TiKuOnLineHelper.jumpIsLevel = is_level
                                }
                                // rand_name is stored only for the random-practice code, and may
                                // be null.
                                if (event_code == "jump_rand_loading") {
                                    TiKuOnLineHelper.jumpRandName = rand_name
                                }
                                EventBus.getDefault().post(event_code)
                                return false
                            }
                        }
                    }
                    return false
                }
                "jump_forum_tab"->{
                    //跳转问答
                    val app_type = paramsMap["app_type"] as? String ?: ""
                    val cate_id = paramsMap["cate_id"] as? String?:""
                    // The forum jump always returns true, even with an empty app_type. It posts
                    // EventMessage 10002 with cate_id in msg1 and then opens HomePageActivity.
                    EventBus.getDefault().post(EventMessage(10002, app_type).apply {
                        msg1 = cate_id
                    })
                    ARouter.getInstance().build("/app/HomePageActivity").navigation()
                    return true
                }
                "jump_course_video_list_loading"->{//视频详情页面
                    val cate_id = paramsMap["cate_id"] as? String ?: ""
                    val app_type = paramsMap["app_type"] as? String
                    val app_id = paramsMap["app_id"] as? String
                    // With a cate_id, the order ids are saved to MMKV between two posted events;
                    // without one nothing happens. In both cases the return is false, so the
                    // caller also posts the code.
                    if (checkNotEmpty(cate_id)) {
                        EventBus.getDefault().post("jump_course_list_for_pay")
                        MMKV.defaultMMKV().encode("order_cate_id",cate_id)
                        MMKV.defaultMMKV().encode("order_app_id",app_id)
                        MMKV.defaultMMKV().encode("order_app_type",app_type)
                        EventBus.getDefault().post("jump_course_video_list_loading")
                        return false
                    }
                    return false

                }
                "jump_experience_type_list_loading"->{//跳转多科体验
                    val title = paramsMap["title"] as? String?:""
                    val app_type = paramsMap["app_type"] as? String?:""
                    val app_id = paramsMap["app_id"] as? String?:""
                    // Title, app_type and app_id must all be present before the experience fields
                    // are stored and the two events are posted.
                    if (checkNotEmpty(app_type)&&checkNotEmpty(app_id)&&checkNotEmpty(title)) {
                        TiKuOnLineHelper.jumpExperienceAppId = app_id
                        TiKuOnLineHelper.jumpExperienceAppType = app_type
                        TiKuOnLineHelper.jumpExperienceTitle = title
                        //跳转列表页
                        EventBus.getDefault().post("jump_experience_list")
                        //跳转题库分类
                        EventBus.getDefault().post("jump_experience_type_list_loading")
                        return false
                    }
                    return false

                }
                "jump_shop_list"->{//跳转商城（我们商城列表）
                    val app_type = paramsMap["app_type"] as? String?:""
                    val cate_id = paramsMap["cate_id"] as? String
                    // Without app_type in the link, the current app type is used; if that is null
                    // too, the return is false, so only the raw "jump_shop_list" string reaches
                    // the caller's post.
                    if (checkNotEmpty(app_type)) {
                        EventBus.getDefault().post(EventMessage(10001, app_type).apply {
                            cate_id?.let { msg1 = it }
                        })
                        ARouter.getInstance().build("/app/HomePageActivity").navigation()
                        return true
                    } else {
                        val currentAppType = TiKuOnLineHelper.getCurrentAppType() ?: return false
                        EventBus.getDefault().post(EventMessage(10001, currentAppType).apply {
                            cate_id?.let { msg1 = it }
                        })
                        ARouter.getInstance().build("/app/HomePageActivity").navigation()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Builds a Postcard for className from the typed parameter map. class_name and is_login are
     * routing controls and are not passed on as extras.
     */
    private fun getRouter(className: String, paramsMap: LinkedHashMap<String, Any>): Postcard {
        val router = ARouter.getInstance().build(className)
        paramsMap.entries.forEach {
            if (it.key == "class_name") return@forEach
            if (it.key == "is_login") return@forEach

            // Each value goes in with the matching typed setter. The map only holds these five
            // types, so every other parameter becomes an extra.
            when (val value = it.value) {
                is String -> {
                    router.withString(it.key,value)
                }
                is Int -> {
                    router.withInt(it.key,value)
                }
                is Long -> {
                    router.withLong(it.key,value)
                }
                is Float -> {
                    router.withFloat(it.key,value)
                }
                is Boolean -> {
                    router.withBoolean(it.key,value)
                }
            }
        }
        // When the link names an app_type different from the current one, the question bank is
        // switched through TiKuOnLineHelper; the callback only logs the result.
        val classCurrentAppType = (paramsMap["app_type"] as? String)?:""
        if (checkNotEmpty(classCurrentAppType)) {
            if (classCurrentAppType !=TiKuOnLineHelper.getCurrentAppType()) {
                TiKuOnLineHelper.changeTiKuByAppType(classCurrentAppType) {
                    LogUtils.d("jumplog", "changeTiKuByAppType", classCurrentAppType, it)
                }
            }
        }
        // A link-supplied app_id or app_type was already added above and stays; only missing keys
        // get the current defaults.
        if (!router.extras.containsKey("app_id")) {
            router.withString("app_id", TiKuOnLineHelper.getCurrentAppId())
        }
        if (!router.extras.containsKey("app_type")) {
            router.withString(
                "app_type",
                TiKuOnLineHelper.getCurrentAppType()
            )
        }
        return when(className){
            "/course/CourseBuyActivity","/find/ShopDetailActivity"->{
                router
            }
            else ->{
                router
            }
        }
    }
    /**
     * Fetches ad-dialog data for jumpType and shows it with showGoToDialog. An empty jumpType does
     * nothing, and null ids are sent as empty strings.
     */
    fun showAdDialog(context:AppCompatActivity, jumpType: String?, teacherGroupId: String?, qqgroup_id: String?) {
        if (checkEmpty(jumpType)) {
            return
        }
        // The wait dialog is dismissed in both the success and the error callback, so it never
        // stays on screen after the request ends.
        WaitDialog.show(context,"加载中")
        AllModelSingleton.iiKuLineModel.getAdDialogInfo(jumpType!!,
            teacherGroupId?:"",qqgroup_id?:"")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    WaitDialog.dismiss()
                                    showGoToDialog(context, it.type, it.img_url, it.copy_text, it.qqgroup_key,
                                        it.mini_app_id, it.mini_app_path, it.t_id)
                                },
                                {
                                    WaitDialog.dismiss()
                                }
                        )
    }


    /**
     * Extracts the jump_type value from a "&"-separated string and returns "1" when url is empty
     * or no value is found. For example, "a=2&jump_type=3" gives "3".
     */
    fun getJumpType(url: String?): String {
        if (url.isNullOrEmpty()) return "1"
        val splits = url.split("&")
        splits.forEach {
            // The match is a substring test, so any segment containing "jump_type", such as
            // "my_jump_type=4", also matches; the first segment with a value wins.
            if (it.contains("jump_type")) {
                val split = it.split("=")
                if (split.size>1) {
                    return split[1]
                }
            }
        }
        return "1"
    }
}
