/*
 * Shows a web page in a WebView and turns a product choice made on that page into an order
 * confirmation screen. initView reads the arguments and, for a non-empty url, sets up the WebView
 * with a JavaScript bridge. initData then loads the url. When the page calls the bridge's
 * sendData, it posts the QUANTITONG_CALL enum constant carrying the chosen property_id. For a
 * logged-in user, the main-thread subscriber fetches goods info for goods_id, picks the matching
 * items, opens order confirmation and closes the activity. Because the value is stored on a shared
 * enum constant, every poster and receiver sees the last value set.
 */
package com.lorlezo.module_find.fragment

import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.contract.EmptyContract
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.presenter.EmptyPresenter
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_find.R
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_quantitong_detail_web.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuantitongWebFragment : BasePresenterFragment<String, EmptyContract.View, EmptyContract.Presenter>(), EmptyContract.View, View.OnClickListener {

    var url: String? = null
    var app_id = ""
    var app_type = ""
    var goods_id = ""
    /**
     * Read from the "is_shop" argument and passed as the second argument to getAllInOneInfo.
     */
    var isServiceId = "1"
    var mPresenter: EmptyPresenter = EmptyPresenter()
    var goodsDetailData: GoodsDetailData? = null
    /**
     * Replaced on each successful goods-info response and handed to the order confirmation route.
     */
    var fullTitleDetail: GoodsDetailData? = null

    override fun getPresenter(): IPresenter<EmptyContract.View> {
        return mPresenter as IPresenter<EmptyContract.View>
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_quantitong_detail_web
    }

    override fun initView() {
        // Missing keys fall back to an empty string for url and goods_id, to TiKuOnLineHelper's
        // current app id and type, and to "1" for is_shop.
        arguments?.let {
            url = it.getString("url", "")
            app_id = it.getString("app_id", TiKuOnLineHelper.currentAppId)
            app_type = it.getString("app_type", TiKuOnLineHelper.currentAppType)
            goods_id = it.getString("goods_id", "")
            isServiceId = it.getString("is_shop", "1")
            LogUtils.d("devuser", "url", url)
        }
        // The bridge and the settings are installed only when url is non-empty.
        if (checkNotEmpty(url)) {
            initWebView(webview)
        }
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        rl_title_bar_layout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        rl_back_layout.clickWithTrigger {
            finishActivity()
        }
        LogUtils.d("devuser", "web页面初始化结束")
    }

    fun loadUrl(url: String?) {
        url?.let {
            webview.loadUrl(it)
        }
    }

    override fun initData() {
        url?.let {
            loadUrl(url)
        }
    }

    fun initWebView(webView: WebView) {
        // Page scripts reach the bridge under the name "android", for example
        // android.sendData('{"property_id":"7"}').
        webView.addJavascriptInterface(
            InJavaScript(
                app_id, app_type, goods_id
            ), "android"
        )
        val settings = webView.settings
        // JavaScript is needed both for the bridge and for the javascript: URLs that callJsMethod
        // loads.
        settings.javaScriptEnabled = true
        // 是否允许访问本地文件
        settings.allowFileAccess = true
        // 支持缩放，默认为true。
        settings.setSupportZoom(true)
        // 设置是否使用内置的缩放机制 (与下面的函数有关)
        // 若为false，WebView不可缩放
        // 若为true，WebView可缩放 (但不显示按钮，需下面函数支持)
        settings.builtInZoomControls = true
        // 是否显示原生的缩放控件
        settings.displayZoomControls = false
        // 是否支持viewport标签或使用宽视口
        // 若wide viewport被启用,那么页面的布局会被扩展,以至于该Web元素的布局会更大,这种行为也是针对那此没有为mobile设置view
        // 另外:如果wide viewport未被启用,而且overview viewport已经被启用,那么网页将会被缩小以适应这个屏幕宽度
        settings.useWideViewPort = true
        // 若overview mode被启用,那么该WebView将会以正常的模式加载页面,并且缩小以适应该屏幕.若禁用，那么页面将会以100%加载
        settings.loadWithOverviewMode = true
        // 配置是否开启或者关闭缓存
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 开启DOM storage
        settings.domStorageEnabled = true
    }

    fun callJsMethod(methodName: String, vararg params: String) {
        // Each parameter is wrapped in single quotes. For example, callJsMethod("f", "a", "b")
        // loads javascript:f('a','b'), and calling it with no parameters gives f('').
        val args = "'" + params.joinToString("','") + "'"
        val url = "javascript:" + methodName + "(" + args + ")"
        LogUtils.i("devuser", "url", url)
        webview.loadUrl(url)
    }

    // 供H5页面调用，将选中的property_id通过EventBus回传给页面
    class InJavaScript(private val app_id: String, private val app_type: String, private val goodsId: String) {
        @JavascriptInterface
        fun sendData(data: String?) {
            LogUtils.i("devuser", data)
            data?.let {
                try {
                    val property_id = JsonUtils.getString(it, "property_id")
                    if (checkNotEmpty(property_id)) {
                        val event = EventEnum.QUANTITONG_CALL
                        event.value = property_id
                        EventBus.getDefault().post(event)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * MAIN mode delivers the event on the main thread even though sendData posts it from the
     * bridge thread, so dialogs and navigation are allowed here. Other enum values are ignored,
     * and nothing happens when the user is not logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEnum) {
        when (event) {
            EventEnum.QUANTITONG_CALL -> {
                if (UserUtils.isLogin()) {
                    getGoodsInfoAndPay(event.value)
                }
            }
            else -> {
            }
        }
    }

    private fun getGoodsInfoAndPay(value: Any?) {
        val proId = value as? String
        // A value that is not a String, or an empty goods_id, skips the request, so no dialog is
        // shown.
        if (proId != null && checkNotEmpty(goods_id)) {
            showWaitDialog("加载中")
            addDispose(
                AllModelSingleton.getFindModel().getAllInOneInfo(goods_id,isServiceId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        hideDialog()
                        fullTitleDetail = TiKuOnLineHelper.jsonConvertToGoodDetails(it.toString())
                        fullTitleDetail?.let {
                            // The purchase limit comes from the first third-level item only. For
                            // example, is_count "1" with count "3" gives 3, and any other is_count
                            // gives Int.MAX_VALUE.
                            val buyNumber = if ("1" == it.one_list[0].two_list[0].three_list[0].is_count) {
                                Integer.parseInt(it.one_list[0].two_list[0].three_list[0].count)
                            } else {
                                Int.MAX_VALUE
                            }
                            // Only the first group inside the first group is searched. selectList
                            // collects every item whose property_id equals proId and may end up
                            // empty.
                            var list: ArrayList<GoodsOneItemData> = it.one_list[0].two_list[0].three_list as ArrayList<GoodsOneItemData>
                            var selectList: ArrayList<GoodsOneItemData> = ArrayList()
                            list.forEach { data ->
                                if (data.property_id == proId) {
                                    selectList.add(data)
                                }
                            }
                            ARouterUtils.gotoConfirmOrderWithAgreement(
                                1, fullTitleDetail,
                                "",
                                buyNumber, selectList, false, "", app_id, app_type
                            )
                            // The activity closes right after the navigation call, so the web page
                            // does not stay behind the order screen.
                            finishActivity()
                        }
                    }, {
                        // On failure the dialog is dismissed and WebManager.setThrowable's message
                        // is shown as a toast, leaving the page open.
                        hideDialog()
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
            )
        }
    }

    override fun onClick(v: View) {
        // No view is matched, so clicks do nothing.
        when (v) {
            else -> {
            }
        }
    }

}
