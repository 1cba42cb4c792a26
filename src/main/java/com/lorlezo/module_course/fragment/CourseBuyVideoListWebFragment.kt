/*
 * Shows a purchased course's video list as a web page and links it to native playback. The page
 * URL comes from getInstance's arguments or a RECIVE_INIT event, and is loaded with a night flag
 * when night mode is on. When the page calls Android.sendData with JSON holding an aliyun_id, the
 * bridge posts a PLAY event. This fragment receives that event on the main thread and passes the
 * id to the activity-shared CourseViewModel. Playback state events flow back into the page through
 * setPlayerState, tagged with the last id played.
 */
package com.lorlezo.module_course.fragment

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.android.arouter.utils.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CourseBuyVideoListWebBean
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.viewmodel.CourseViewModel
import com.lorlezo.lib_model.widget.CommonWebView
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.CourseBuyVideoListWebContract
import com.lorlezo.module_course.presenter.CourseBuyVideoListWebPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseBuyVideoListWebFragment : BasePresenterFragment<String, CourseBuyVideoListWebContract.View, CourseBuyVideoListWebContract.Presenter>(),
        CourseBuyVideoListWebContract.View,
        View.OnClickListener {

    /**
     * Read from the "url" argument in initView and loaded by initData, so initView has to run
     * first.
     */
    var url: String? = null
    /**
     * Id of the most recently played video. It stays null until the first play, and it is the
     * first argument of every setPlayerState call.
     */
    var currentAliyunId: String? = null

    companion object {
        /**
         * The URL is kept in the arguments bundle so it survives fragment re-creation; initView
         * reads it back under the same "url" key.
         */
        fun getInstance(url: String): CourseBuyVideoListWebFragment {
            val cbvlwf = CourseBuyVideoListWebFragment()
            val b = Bundle()
            b.putString("url", url)
            cbvlwf.arguments = b
            return cbvlwf
        }
    }

    private var mViewModel: CourseViewModel? = null

    override fun getPresenter(): IPresenter<CourseBuyVideoListWebContract.View> {
        return mPresenter
    }

    var mPresenter = CourseBuyVideoListWebPresenter()

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_buy_video_list_web
    }

    override fun initView() {
        // 初始化 ViewModel，与所在 Activity 共享
        mViewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(CourseViewModel::class.java)

        arguments?.let {
            url = it.getString("url")
            LogUtils.d("devtag", "url", url)
        }

        // 初始化 WebView
        val webView: CommonWebView = requireView().findViewById(R.id.webview)
        initWebView(webView)
        LogUtils.d("devtag", "web页面初始化结束")
    }

    /**
     * Null URLs are ignored. In night mode "&is_night=1" is appended as it stands, so the URL is
     * expected to carry a query string already, e.g. ".../list?id=5" becomes
     * ".../list?id=5&is_night=1".
     */
    fun loadUrl(url: String?) {
        if (url != null){
            if (NightModeUtil.isNightMode()){
                requireView().findViewById<CommonWebView>(R.id.webview).loadUrl("$url&is_night=1")
            }else{
                requireView().findViewById<CommonWebView>(R.id.webview).loadUrl(url)
            }
        }
    }

    override fun initData() {
        url?.let { loadUrl(it) }
    }

    /**
     * Reached only through the PLAY event from the JS bridge. postValue hands the id to the shared
     * ViewModel, whose observers in the activity receive it on the main thread.
     */
    fun playUnlockedVideo(aliyunId: String) {
        // 播放已解锁的视频
        currentAliyunId = aliyunId
        // 通知播放
        mViewModel?.mPlayVideoId?.postValue(aliyunId)
    }

    fun initWebView(webView: WebView) {
        //添加JS监听 这里是js向java传递的方法
        webView.addJavascriptInterface(InJavaScript(), "Android")
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true // 启用js
        webSettings.allowFileAccess = true //允许访问文件
        webSettings.setSupportZoom(true)    //支持缩放
        webSettings.builtInZoomControls = true  //显示放大缩小
        webSettings.displayZoomControls = false //隐藏webview缩放按钮
        webSettings.useWideViewPort = true  //自适应屏幕
        webSettings.loadWithOverviewMode = true //自适应屏幕
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE   //设置缓存模式
        webSettings.domStorageEnabled = true //开启DOM

    }

    /**
     * Each param is escaped, single-quoted and joined with commas into a javascript: URL. For
     * example, ("setPlayerState", "abc", "1") gives javascript:setPlayerState('abc','1'). A null
     * param becomes the text 'null' through toString.
     */
    fun callJsMethod(methodName: String, vararg params: String?) {
        // 拼接参数并调用 JS 方法
        val jsParams = params.joinToString(separator = "','", prefix = "'", postfix = "'") { escapeJsString(it.toString()) }
        val url = "javascript:$methodName($jsParams)"
        LogUtils.i("devtag", "url", url)
        requireView().findViewById<CommonWebView>(R.id.webview).loadUrl(url)
    }

    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                else -> if (c < ' ' || c == '\u2028' || c == '\u2029' || c == '<' || c == '>' || c == '%') {
                    sb.append(String.format("\\u%04x", c.code))
                } else {
                    sb.append(c)
                }
            }
        }
        return sb.toString()
    }

    //js->java
    class InJavaScript {
        /**
         * JS calls this as Android.sendData(json) on a WebView background thread, so the id is
         * handed over through EventBus instead of touching views here. The class is nested, not
         * inner, and holds no fragment reference. JSON that fails to parse is printed and dropped,
         * and an empty aliyun_id posts nothing.
         */
        @JavascriptInterface
        fun sendData(data: String?) {
            LogUtils.i("devtag", data)
            if (data != null) {
                try {
                    // 解析字符串转为对象
                    val param: CourseBuyVideoListWebBean? = GsonUtils.fromJson(data, CourseBuyVideoListWebBean::class.java)
                    if (param != null) {
                        LogUtils.i("devtag", param.aliyun_id)
                        if (!TextUtils.isEmpty(param.aliyun_id)){
                            //发送播放事件
                            val event = EventEnum.COURSE_BUY_VIDEO_LIST_WEB_PLAY
                            // The id travels on the event constant's own value field, which
                            // onEvent casts back to String.
                            event.value = param.aliyun_id
                            EventBus.getDefault().post(event)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * MAIN mode delivers events on the UI thread, so the WebView and view lookups below run on the
     * thread that owns them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEnum) {
        when (event) {
            EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_INIT -> {
                LogUtils.d("devtag", "H5页面初始化url事件", event.value)
                loadUrl(event.value as String)
            }
            EventEnum.COURSE_BUY_VIDEO_LIST_WEB_PLAY -> {
                playUnlockedVideo(event.value as String)
            }
            // Values 0, 1 and 2 reach the page as the strings "0", "1" and "2"; any other value is
            // ignored.
            EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE -> {
                LogUtils.d("devtag", "H5页面接受事件", event.value)
                when (event.value) {
                    0 -> {
                        callJsMethod("setPlayerState", currentAliyunId, "0")
                    }

                    1 -> {
                        callJsMethod("setPlayerState", currentAliyunId, "1")
                    }

                    2 -> {
                        callJsMethod("setPlayerState", currentAliyunId, "2")
                    }
                }
            }
            else -> {}
        }
    }

    override fun onClick(v: View) {

    }

}
