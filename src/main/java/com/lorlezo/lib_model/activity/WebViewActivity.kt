/*
 * Shows a web page whose title and URL come from intent extras, with back navigation that walks
 * the page history before finishing. Settings enable JavaScript, DOM storage, wide viewport and an
 * app cache; one specific title also turns off zoom and hides the header. A JavaScript bridge
 * named "android" lets the page open a shop detail screen, trigger a back press or close the
 * activity.
 */
package com.lorlezo.lib_model.activity

import android.os.Build
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.widget.RelativeLayout
import com.blankj.utilcode.util.BarUtils
import com.jaeger.library.StatusBarUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_web_view.*
import java.util.concurrent.TimeUnit

class WebViewActivity : BaseActivity() {

    override fun initLayout(): Int {
        return R.layout.activity_web_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar becomes translucent, so content draws behind it; the title bar is pushed
        // down by the status bar height just below.
        StatusBarUtil.setTranslucentForImageViewInFragment(mActivity, 0, null)
        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setDarkMode(this)
        } else {
            StatusBarUtil.setLightMode(this)
        }
        val layoutParams: RelativeLayout.LayoutParams = rl_title.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        initView()
    }

    /**
     * Both default to empty and keep that value when the matching extra is missing.
     */
    var title: String = ""
    var url: String = ""
    fun initView() {

        // throttleFirst drops taps within 300 ms of an accepted one, so a quick double tap does
        // not step back twice.
        RxView.clicks(rl_back).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
            override fun accept(t: Any) {
                if(web_view.canGoBack()){
                    web_view.goBack()
                }else {
                    finish()
                }
            }

        })
        intent.getStringExtra("web_view_title")?.let { title = it }
        intent.getStringExtra("web_view_url")?.let { url = it }
        tv_title.text = title
        val settings = web_view.settings
        // Page scripts reach InJavaScript methods as window.android; JavaScript is enabled on the
        // next line, before loadUrl runs.
        web_view?.addJavascriptInterface(InJavaScript(), "android")
        settings.javaScriptEnabled = true// 是否允许执行js
        settings.allowFileAccess = true// 允许访问文件

        // For this exact title, text stays at 100% with zoom off, and both the header and its
        // divider line are hidden.
        if (title == "我的权益") {
            settings.setSupportZoom(false);//是否可以缩放 false 不可缩放
            settings.setTextZoom(100);//文本缩放为程序默认
            rl_title.gone()
            tv_line.gone()
        } else {
            settings.setSupportZoom(true)// 支持双指缩放
        }
        settings.builtInZoomControls = true// 启用内置缩放
        settings.displayZoomControls = false//隐藏缩放控制器
        settings.useWideViewPort = true// 使用宽视口
        settings.loadWithOverviewMode = true
        // Caps the app cache at 8 × 1024 × 1024 = 8,388,608 bytes, stored in the app's cache
        // directory.
        settings.setAppCacheMaxSize((8 * 1024 * 1024).toLong())
        settings.setAppCachePath(applicationContext.cacheDir.absolutePath)
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = 0
        }

        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        web_view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return super.shouldOverrideUrlLoading(view, url)
            }

            // Any certificate error cancels the load instead of proceeding, so such pages do not
            // display.
            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel()
                }
            }
        }
        web_view.loadUrl(url)
    }


    override fun onPause() {
        web_view.reload()
        super.onPause()
    }

    override fun onDestroy() {
        // Loading a blank page before teardown stops the current page's content and scripts.
        web_view.loadUrl("about:blank")
        super.onDestroy()
    }

    override fun onBackPressed() {
        if(web_view.canGoBack()){
            web_view.goBack()
        }else {
           finish()
        }
    }

    /**
     * Bridge methods are called from a non-UI thread, which is why backPressed posts onBackPressed
     * to the UI thread, where it touches the WebView.
     */
    inner class InJavaScript {
        @JavascriptInterface
        fun goToShop(servicesId: String?) {
            // The one-argument form takes app id and type from TiKuOnLineHelper's current values.
            goToShop(servicesId, TiKuOnLineHelper.currentAppId, TiKuOnLineHelper.currentAppType)
        }

        @JavascriptInterface
        fun goToShop(servicesId: String?, appId: String?, appType: String?) {
            // A null servicesId is ignored; otherwise the ids go to the shop detail route with a
            // fixed 1 and an empty string.
            servicesId?.let { ARouterUtils.goToShopDetailActivity(it, 1,appId,appType,"") }
        }

        @JavascriptInterface
        fun backPressed(){
            runOnUiThread { onBackPressed() }
        }

        @JavascriptInterface
        fun backFinish(){
            finish()
        }
    }
}
