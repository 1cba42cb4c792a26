/*
 * Shows the payment result page, with optional purchased-item attributes, a teacher QR code in one
 * of two layouts, and a link to the order details. The factory stores the ids in the fragment
 * arguments, and initView passes those arguments to the presenter. The presenter then drives the
 * page through showShopBuyAttribute, showQRCode and hideQRCode. The large QR image is sized from
 * the current screen width and sized again whenever the configuration changes.
 */
package com.lorlezo.module_my.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.adapter.ShopBuyListAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.ItemShopPropertyBean
import com.lorlezo.lib_model.bean.personal.TeacherQRCodeData
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.PaySuccessContract
import com.lorlezo.module_my.presenter.PaySuccessPresenter
import kotlinx.android.synthetic.main.fragment_pay_success.*

class PaySuccessFragment : BasePresenterFragment<String, PaySuccessContract.View, PaySuccessContract.Presenter>(), PaySuccessContract.View {

    companion object {
        /**
         * Any of the three values may be null. orderId is stored under the key order_app_id and
         * reaches the presenter only through this bundle.
         */
        fun getInstance(goodId: String?, isShop: String?, orderId: String?): PaySuccessFragment {
            val fragment = PaySuccessFragment()
            val bundle = Bundle()
            bundle.putString("goods_id", goodId)
            bundle.putString("is_shop", isShop)
            bundle.putString("order_app_id", orderId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mPresenter = PaySuccessPresenter()
    override fun initLayoutId(): Int = R.layout.fragment_pay_success

    override fun getPresenter(): IPresenter<PaySuccessContract.View> = mPresenter
    override fun initView() {
        // Done first so the presenter holds the ids before any click, such as the order-detail
        // button, reaches it.
        mPresenter.setArguments(arguments)
        val params = rl_title_bar.layoutParams as LinearLayout.LayoutParams
        // Sets the status bar height as the top margin so the custom title bar sits below the
        // status bar.
        params.topMargin = BarUtils.getStatusBarHeight()
        pay_success_go_to_order_detail.setOnClickListener {
            mPresenter.goOrderDetail()
        }
        // The adapter starts empty and is cast back in showShopBuyAttribute, so it must stay a
        // ShopBuyListAdapter.
        rv_shop_list.linear().adapter = ShopBuyListAdapter()
        rl_back.clickWithTrigger {
            finishActivity()
        }
    }

    override fun showShopBuyAttribute(list: List<ItemShopPropertyBean>) {
        // An empty list hides the icon, the list and the tip together. In both cases the adapter
        // receives a new mutable copy of the list.
        if (list.isEmpty()) {
            iv_use_icon.gone()
            rv_shop_list.gone()
            tv_jump_tips.gone()
        } else {
            iv_use_icon.visible()
            rv_shop_list.visible()
            tv_jump_tips.visible()
        }
        (rv_shop_list.adapter as ShopBuyListAdapter).setNewInstance(list.toMutableList())
    }


    override fun showQRCode(data: TeacherQRCodeData?) {
        // A null result changes nothing, and when both image fields are empty the views also stay
        // as they were.
        data?.also {
            // The big image takes priority over the small one and replaces the whole small-code
            // container.
            if (checkNotEmpty(it.big_img)) {
                ll_qrcode_con.visibility = View.GONE
                // Sized before loading so the image is laid out at the width derived from the
                // screen.
                setQRSize()
                iv_big_img.visibility = View.VISIBLE
                Glide.with(mActivity).load(it.big_img).apply(GlideHelp.defaultFixOptions()).into(iv_big_img)
            } else if (checkNotEmpty(it.small_img)) {
                ll_qrcode_con.visibility = View.VISIBLE
                iv_big_img.visibility = View.GONE
                Glide.with(mActivity).load(it.small_img).apply(GlideHelp.defaultOptions()).into(teacher_code_img)
            }
        }
    }

    override fun hideQRCode() {
        ll_qrcode_con.visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation changes the app screen width, so the big image is sized again.
        setQRSize()
    }

    // Big QR image spans the screen width minus 20dp, with a 10:4 aspect ratio
    private fun setQRSize(){
        val layoutParams = iv_big_img.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(20f)
        // Uses integer math. On a 1080 px wide screen where 20dp is 60 px, the width is 1020 and
        // the height is 4*1020/10 = 408.
        layoutParams.height = 4 * layoutParams.width / 10
        iv_big_img.layoutParams = layoutParams
    }


}
