/*
 * Shows a web page whose URL and title come from Intent extras; back navigation steps through the
 * page history before it closes the screen. Page JavaScript calls the android bridge with a JSON
 * string. The bridge posts the image list and index on the default EventBus. onEvent is registered
 * from onCreate to onDestroy, receives the event on the main thread and opens an image preview
 * over the WebView.
 */
package com.lorlezo.module_tiku.activity

import android.os.Build
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.module_tiku.R
import com.tencent.smtt.sdk.WebViewClient
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_news_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsDetailActivity : BaseActivity() {
    var url = ""
    var title = ""

    override fun initLayout(): Int {
        return R.layout.activity_news_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for its whole life and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        initView()
    }

    fun initView() {

        // throttleFirst drops further taps within 300 ms of a handled one, so a double tap goes
        // back only one page.
        RxView.clicks(rl_back)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe({
                    if (web_view.canGoBack()) {
                        web_view.goBack()
                    } else {
                        finish()
                    }
                })
        title = intent.getStringExtra("web_view_title")
        url = intent.getStringExtra("web_view_url")
        tv_title.text = title
        val settings = web_view.settings
        web_view.removeJavascriptInterface("searchBoxJavaBredge_")
        // Page scripts reach InJavaScript as window.android, for example android.get(json).
        web_view.addJavascriptInterface(InJavaScript(), "android")
        settings.javaScriptEnabled = true
        settings.allowFileAccess = false

        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false

        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2: compatibility mode, passive mixed content such as images is allowed, scripts are not
            settings.mixedContentMode = 2
        }
        web_view.webViewClient = object : WebViewClient() {}
        web_view.loadUrl(url)

        RxView.clicks(btn_customer)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe({ })
    }


    /**
     * Every pause reloads the current page, which resets its script state before the user returns.
     */
    override fun onPause() {
        web_view.reload()
        super.onPause()
    }

    override fun onDestroy() {
        web_view.loadUrl("about:blank")
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            finish()
        }
    }


    class InJavaScript {
        @JavascriptInterface
        operator fun get(data: String?) {
            LogUtils.i("devlog", data)
            if (data != null) {
                try {
                    val arrjson = JsonUtils.getString(data, "arr")
                    val arr: List<String> = GsonUtils.fromJson(arrjson, GsonUtils.getListType(String::class.java))
                    val position = JsonUtils.getString(data, "index")
                    // The list and index are stored on the shared enum constant itself, so a later
                    // post overwrites them. Posting instead of touching the WebView here lets the
                    // MAIN-thread subscriber do the UI work.
                    EventBus.getDefault().post(EventEnum.EXPERIENCE_IMG_CLICK.apply {
                        value = arr
                        value2 = position
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ee: EventEnum) {
        when (ee) {
            EventEnum.EXPERIENCE_IMG_CLICK -> {
                LogUtils.d("devlog", this, "ExperienceItemDetailsFragment.onEvent", "收到事件")
                // The type checks are needed because value and value2 are untyped. An index of "1"
                // opens the preview at the second image. A non-numeric index makes parseInt throw,
                // and the catch absorbs it.
                if (ee.value != null && ee.value2 != null
                        && ee.value is MutableList<*>
                        && ee.value2 is String && web_view != null) {
                    try {
                        ImageShowUtils.showPreviewImg(mActivity, web_view, ee.value as MutableList<String>, Integer.parseInt(ee.value2.toString()), false, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
            }
        }
    }

}
