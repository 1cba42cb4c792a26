/*
 * Shows the page named by the "web_view_url" extra in a Tencent smtt WebView, with an is_night
 * flag that matches the current night mode, and offers pre-sale and after-sale contact bottom
 * sheets. onCreate sets up the status bar and reads app_id and app_type. initView then wires the
 * buttons, configures and loads the page, and calls getServiceInfo. That request builds each sheet
 * on the main thread, so the sheet fields stay null until it succeeds. The title bar's back button
 * and the system back key both step back through web history before finishing.
 */
package com.lorlezo.lib_model.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.BarUtils
import com.jaeger.library.StatusBarUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.bean.personal.CustomInfoItemBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.CustomerUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.widget.bottomsheet.BottomSheet
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_web_service_view.*
import java.util.concurrent.TimeUnit

/**
 * 客服网页页面
 */
class CustomerWebViewActivity : BaseActivity() {

    /**
     * Starts empty; initView fills it from the intent and may append the is_night parameter.
     */
    var url = ""
    var title = ""
    private var appID = ""
    private var appType = ""

    override fun initLayout(): Int {
        return R.layout.activity_web_service_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentForImageViewInFragment(mActivity, 0, null)
        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setDarkMode(this)
        } else {
            StatusBarUtil.setLightMode(this)
        }
        // Both ids must be read before initView, because getServiceInfo sends them in its request.
        appID = mActivity.intent.getStringExtra("app_id").detailAppId()
        appType = mActivity.intent.getStringExtra("app_type").detailAppType()
        (findViewById<View>(R.id.rl_title).layoutParams as RelativeLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        initView()
    }

    fun initView() {
        // The sheet is null until getServiceInfo succeeds, so a click before then does nothing.
        rb_before_custom.applyNightMode().clickWithTrigger {
            beforeBottomSheet?.show()
        }
        rb_after_custom.applyNightMode().clickWithTrigger {
            afterBottomSheet?.show()
        }
        // throttleFirst keeps only the first tap in each 300 ms window.
        RxView.clicks(rl_back).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (web_view.canGoBack()) {
                web_view.goBack()
            } else {
                finish()
            }
        }
        // If the extra is missing or empty, the title stays "".
        if (!TextUtils.isEmpty(intent.getStringExtra("web_view_title"))) {
            title = intent.getStringExtra("web_view_title")
        }
        url = intent.getStringExtra("web_view_url")
        if (!url.contains("is_night")) {
            if (url.contains("?")) {
                url += "&is_night=" + if (NightModeUtil.isNightMode()) "1" else "0"
            } else {
                url += "?is_night=" + if (NightModeUtil.isNightMode()) "1" else "0"
            }
        }
        tv_title.text = title
        val webSettings = web_view.settings
        // The bridge is removed before JavaScript is enabled on the next line.
        web_view.removeJavascriptInterface("searchBoxJavaBridge_")
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // Together with loadWithOverviewMode, this lays the page out at full width and zooms out
        // so it fits the screen.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0: 始终允许混合内容
            webSettings.mixedContentMode = 0
        }
        web_view.webViewClient = object : WebViewClient() {
            // Defers to the default behaviour, so link loading is left unchanged.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                return super.shouldOverrideUrlLoading(webView, url)
            }

            // Cancelling the handler stops any page with a certificate error from loading.
            override fun onReceivedSslError(p0: WebView?, p1: SslErrorHandler?, p2: SslError?) {
                p1?.cancel()
            }
        }
        // The page starts loading before the contact request, so the request never holds up the
        // page.
        web_view.loadUrl(url)
        getServiceInfo()
    }

    @SuppressLint("CheckResult")
    private fun getServiceInfo() {
        // The error callback is empty, so after a failure both buttons stay enabled but their
        // sheets stay null. A null result changes nothing either.
        AllModelSingleton.iiKuLineModel.getBeforeOrAfterCustomInfo(appID, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it?.let {
                        if (!it.preSaleList.isNullOrEmpty()) {
                            // An empty title is passed for the sheet header.
                            initBeforeBottomSheet("", it.preSaleList)
                        } else {
                            rb_before_custom.isEnabled = false
                        }
                        if (!it.afterSaleList.isNullOrEmpty()) {
                            initAfterBottomSheet("", it.afterSaleList)
                        } else {
                            rb_after_custom.isEnabled = false
                        }
                    }
                }, {
                })
    }

    private var beforeBottomSheet: BottomSheet? = null

    fun getBeforeBottomSheet() = beforeBottomSheet

    fun setBeforeBottomSheet(beforeBottomSheet: BottomSheet?) {
        this.beforeBottomSheet = beforeBottomSheet
    }

    /**
     * Builds a new sheet and replaces any earlier one.
     */
    fun initBeforeBottomSheet(title: String, list: List<CustomInfoItemBean>) {
        this.beforeBottomSheet = CustomerUtils.getSheetBuilder(mActivity, title, list).build()
    }

    private var afterBottomSheet: BottomSheet? = null

    fun getAfterBottomSheet() = afterBottomSheet

    fun setAfterBottomSheet(afterBottomSheet: BottomSheet?) {
        this.afterBottomSheet = afterBottomSheet
    }


    fun initAfterBottomSheet(title: String, list: List<CustomInfoItemBean>) {
        this.afterBottomSheet = CustomerUtils.getSheetBuilder(mActivity, title, list).build()
    }

    /**
     * The page reloads every time the activity pauses, before the base class handles the pause.
     */
    override fun onPause() {
        web_view.reload()
        super.onPause()
    }

    override fun onDestroy() {
        // Loads a blank page before the base teardown, so the current page's content is dropped.
        web_view.loadUrl("about:blank")
        super.onDestroy()
    }


    /**
     * Mirrors the title bar back button: go back in web history when possible, otherwise finish.
     */
    override fun onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            finish()
        }
    }

}
