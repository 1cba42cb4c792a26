/*
 * Shows a service agreement page in a WebView, usually with an agree button. The launch arguments
 * decide everything: web_view_url is the page that gets loaded, and from_type_ chooses the
 * button's behaviour. For the order detail view the button is hidden. From confirm order it just
 * closes the screen. Otherwise it forwards the stored purchase selection to the confirm-order
 * screen and then closes.
 */
package com.lorlezo.module_find.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.urlWithNight
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.module_find.R
import com.lorlezo.module_find.contract.ShopServiceAgreementContract
import com.lorlezo.module_find.presenter.ShopServiceAgreementPresenter
import com.tencent.smtt.sdk.WebSettings
import kotlinx.android.synthetic.main.fragment_shop_service_agreement.*

class ShopServiceAgreementFragment : BasePresenterFragment<String, ShopServiceAgreementContract.View, ShopServiceAgreementContract.Presenter>(), ShopServiceAgreementContract.View, View.OnClickListener {

    // The instance handed to the base class through getPresenter.
    var mPresenter: ShopServiceAgreementPresenter = ShopServiceAgreementPresenter()

    override fun getPresenter(): IPresenter<ShopServiceAgreementContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_shop_service_agreement
    }
    override fun onClick(v: View?) {
    }

    override fun initData() {
    }

    override fun initView() {
        initWebView()
        // Without arguments no button handling is set up, but the WebView call above has already
        // returned on its own.
        val data = getIntentData()
        if (data != null) {
            // Defaults to "shop_detail" when the key is absent, which leads to the forwarding
            // branch.
            val from_type = data.getString("from_type_", "shop_detail")
            if(from_type == "order_detail"){
                btn_agree.gone()
            }else{
                btn_agree.clickWithTrigger {
                    // The arguments are read again at click time rather than captured from data.
                    getIntentData()?.let {
                        if(it.getString("from_type_","shop_detail") == "confirm_order"){
                            finishActivity()
                        }else{
                            // Passes the purchase fields through unchanged. The two serializable
                            // extras are cast without checks, so they must be present with these
                            // types, and the counts default to 1 when missing.
                            ARouterUtils.goToConfirmOrderActivity(
                                    it.getInt("shop_buy_num",1),
                                    it.getSerializable("shop_select_goods_info") as GoodsDetailData,
                                    it.getString("shop_select_goods_str",""),
                                    it.getInt("shop_max_buy_count",1),
                                    it.getSerializable("shop_select_one_list") as ArrayList<GoodsOneItemData>,
                                    it.getBoolean("is_from_group", false),
                                    it.getString("group_activity_id"),
                                    it.getString("app_id"),
                                    it.getString("app_type"))
                            // Closes the agreement screen after the confirm-order screen has been
                            // started.
                            finishActivity()
                        }
                    }
                }
            }
        }
    }



    /**
     * 初始化并加载webview
     */
    private fun initWebView() {
        getIntentData()?.let {
            // Leaves initWebView before touching any settings when no URL was passed.
            val bannerJumpUrl: String = it.getString("web_view_url", null)?:return
            val settings: WebSettings = web_view.settings
            web_view.removeJavascriptInterface("searchBoxJavaBredge_")
            //让webview支持支持js脚本
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.setSupportZoom(true)//支持放大缩小
            settings.builtInZoomControls = true//显示放大缩小按钮
            settings.displayZoomControls = false//不显示控制按钮
            // Wide viewport together with overview mode fits the page to the screen width on first
            // load.
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(0)
            }
            // The URL passes through urlWithNight before loading, and the client is assigned only
            // after loadUrl is called.
            web_view.loadUrl(bannerJumpUrl.urlWithNight())
            web_view.webViewClient = ShopServiceAgreementWebViewClient()
        }
    }
}
