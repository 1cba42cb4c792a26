/*
 * Shows a web page in a WebView, with its title and URL taken from the launching intent's extras.
 * onCreate matches the status bar to night mode, moves the title bar below the status bar, then
 * calls initView. initView reads the extras, sets the WebView options and loads the URL. Back
 * presses step back through WebView history before closing the activity.
 */
package com.lorlezo.lib_model.activity

import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import com.blankj.utilcode.util.BarUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_common.utils.StatusBarUtil
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.util.NightModeUtil
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_local_web_view.*
import java.util.concurrent.TimeUnit

class LocalWebViewActivity : BaseActivity() {
    /**
     * Stays empty when the intent has no "web_view_url" extra, and loadUrl then gets the empty
     * string.
     */
    var url = ""
    var title = ""
    override fun initLayout(): Int {
        return R.layout.activity_local_web_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentForImageViewInFragment(mActivity,0,null)
        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setDarkMode(this)
        } else {
            StatusBarUtil.setLightMode(this)
        }
        val layoutParams = rl_title.layoutParams
        // The cast needs rl_title's parent to be a RelativeLayout, or it throws
        // ClassCastException.
        layoutParams as RelativeLayout.LayoutParams
        // The top margin equals the status bar height, so the title bar does not sit under the
        // translucent status bar.
        layoutParams.topMargin = BarUtils.getStatusBarHeight()

        initView()
    }



    var downD: Disposable? = null

    fun initView() {
        // throttleFirst ignores further clicks for 300 ms after one is handled, so a quick double
        // tap goes back only once.
        RxView.clicks(rl_back).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (web_view.canGoBack()){
                web_view.goBack()
            }else{
                finish()
            }
        }
        intent.getStringExtra("web_view_title")?.apply {
            title = this
        }
        intent.getStringExtra("web_view_url")?.apply {
            url = this
        }
        tv_title.text = title
        web_view.settings.javaScriptEnabled = true
        web_view.settings.allowFileAccess = true
        // For this exact title the title bar and its line are hidden, so only the system back key
        // can navigate.
        if (title == "我的权益"){//我的权益不缩放
            web_view.settings.setSupportZoom(false)
            web_view.settings.setTextZoom(100)
            rl_title.gone()
            tv_line.gone()
        }else {
            web_view.settings.setSupportZoom(true)
        }
        web_view.settings.builtInZoomControls = true
        web_view.settings.displayZoomControls = false
        web_view.settings.useWideViewPort = true
        web_view.settings.loadWithOverviewMode = true
        web_view.settings.domStorageEnabled = true
        web_view.settings.setSupportMultipleWindows(true)
        web_view.settings.allowFileAccess = true
        web_view.settings.setGeolocationEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_view.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        web_view.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // With a WebViewClient set, followed links load inside this WebView.
        web_view.webViewClient = object : WebViewClient() {}
        web_view?.loadUrl(url)
    }

    override fun onPause() {
        web_view.reload()
        super.onPause()
    }

    override fun onDestroy() {
        web_view.loadUrl("about:blank")
        downD?.dispose()
        super.onDestroy()
    }

    /**
     * Uses the same history-first rule as the rl_back button, but without the 300 ms throttle.
     */
    override fun onBackPressed() {
        if (web_view.canGoBack()){
            web_view.goBack()
        }else{
            finish()
        }
    }
}
