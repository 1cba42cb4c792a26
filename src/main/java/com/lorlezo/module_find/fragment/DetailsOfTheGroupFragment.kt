/*
 * Shows the detail screen of a group-buy: the goods, its prices, the members' avatars, a
 * countdown, and action buttons that change with the group's state. The presenter gets the
 * fragment arguments in initView and then fills the screen through the show* callbacks, and clicks
 * are passed back to it. showNoGroup, showGroupYes and showGroupFail each write a tag on rb_1, and
 * that tag decides what rb_1 does when clicked. A purchase goes from showShopDetailBuyDialog to
 * checkBuy, then to the presenter's isAlreadyBuy, then to showAlreadyBuyResult and finally buyNow.
 * buyNow dispatches on the presenter's buyType.
 */
package com.lorlezo.module_find.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData
import com.lorlezo.lib_model.dialog.CourseShopDetailBuyDialog
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.dp2px
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.extensions.withNightMode
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.widget.group_buy.timer.TextViewUpdater
import com.lorlezo.module_find.R
import com.lorlezo.module_find.contract.DetailsOfTheGroupContract
import com.lorlezo.module_find.presenter.DetailsOfTheGroupPresenter
import kotlinx.android.synthetic.main.fragment_details_of_the_group.*

class DetailsOfTheGroupFragment : BasePresenterFragment<String, DetailsOfTheGroupContract.View, DetailsOfTheGroupContract.Presenter>(), DetailsOfTheGroupContract.View, CourseShopDetailBuyDialog.CheckAlreadyBuy {
    // Created together with the fragment, and getPresenter returns this same instance, so the base
    // class and the direct calls here share one presenter.
    val mPresenter: DetailsOfTheGroupPresenter = DetailsOfTheGroupPresenter()
    // Stays null until showShopDetailBuyDialog runs. It keeps the most recent dialog so that
    // buyNow and the already-bought prompt can reach it.
    var buyDialog: CourseShopDetailBuyDialog? = null

    /*分享回调*/
    private val mShareListener: ShareUtils.ShareListener = object : ShareUtils.ShareListener {}

    override fun getPresenter(): IPresenter<DetailsOfTheGroupContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_details_of_the_group

    // Both views are moved down by the status bar height so they sit below it.
    override fun initView() {
        (rl_back.layoutParams as RelativeLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        (tv_title.layoutParams as RelativeLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        // Handing the arguments to the presenter starts loading the page; the countdown's end
        // listener repeats this same call.
        mPresenter.setBundle(arguments)
        // Setting the flags makes the original price show struck through.
        tv_low_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        addListener()
        unlockHelper = UnlockHelper(mActivity)
        (mActivity as? AppCompatActivity)?.let { activity -> base_timer?.registerLifecycle(activity) }
    }

    private fun addListener() {
        rl_back.clickWithTrigger {
            finishActivity()
        }
        rl_goods.clickWithTrigger {
            mPresenter.goToShopDetails()
        }
        rb_all_member.clickWithTrigger {
            mPresenter.goToAllMember()
        }
        ll_des.clickWithTrigger {
            // Acts only when the presenter has a rules image URL. In night mode ".png" is replaced
            // with "_night.png", so "x/rule.png" becomes "x/rule_night.png".
            if (mPresenter.imgDes.checkNotEmpty()) {
                ARouter.getInstance().build("/module_model/WebViewActivity")
                    .withString("web_view_title", "拼团规则")
                    .withString("web_view_url", if (NightModeUtil.isNightMode()) {
                        mPresenter.imgDes?.replace(".png", "_night.png")
                    } else {
                        mPresenter.imgDes
                    })
                    .navigation()
            }
        }
        rb_1.clickWithTrigger {
            // The tag comes from the state methods: 1 shares to WeChat and 2 buys again. Tag 0,
            // set by showGroupYes, matches neither, and that method also hides rb_1.
            when (rb_1.tag) {
                1 -> {
                    mPresenter.shareWx()
                }
                2 -> {
                    mPresenter.buyNow()
                }
            }

        }
        rb_2.clickWithTrigger {
            mPresenter.goToOrderDetails()
        }
    }

    override fun showGoodsIcon(imgUrl: String?) {
        riv_shop_icon.applyNightMode()
        Glide.with(mActivity).load(imgUrl).apply(GlideHelp.fitCenterOptions()).into(riv_shop_icon)
    }

    override fun showGoodsName(name: String?) {
        tv_goods_name.text = name
    }

    override fun showGroupPrice(price: String) {
        tv_group_price.text = FormatUtils.formatPrice(price)
    }

    override fun showLowPrice(price: String) {
        tv_low_price.text = price
    }

    override fun showNeedPersonNum(num: String) {
        // For num "3" this reads "邀请3人参团,人数不足退款".
        tv_need_person.text = "邀请${num}人参团,人数不足退款"
    }

    override fun showDissNum(num: String) {
        // The color call follows append(num), so only the number is shown in red, or in its night
        // variant in night mode.
        tv_diss_num.text = SpanUtils()
            .append("还差")
            .append(num)
            .setForegroundColor(ColorUtils.getColor(R.color.red_ed6b67.withNightMode(R.color.red_ed6b67_night)))
            .append("人,即可拼团成功!")
            .create()
    }

    override fun showOwnerAvatar(url: String?) {
        riv_owner_avatar.applyNightMode()
        Glide.with(mActivity).load(url).apply(GlideHelp.appLabelOptions()).into(riv_owner_avatar)
    }

    override fun showMemberAvatar(list: List<String>, maxNum: Int) {
        gbp_layout.setData(list,maxNum)
    }

    override fun showEndTime(endTime: Long) {
        // The timer is reset first, because showEndTime can run again after the page reloads.
        base_timer?.reset()
        base_timer?.setSubTimeView(R.layout.item_group_buy_timer_text_1, ViewGroup.LayoutParams(dp2px(18), dp2px(18)))
                ?.setSuffixView(R.layout.item_group_buy_timer_spliter_1, null)
                ?.setDayTimeView(R.layout.item_group_buy_timer_day_text_1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(18)))
                ?.setViewUpdater(TextViewUpdater(R.id.text1, R.id.text1))
                ?.setEndListener {
                    // When the countdown ends, the arguments are sent to the presenter again, the
                    // same step initView uses, so the page state is loaded again.
                    mPresenter.setBundle(arguments)
                }
                ?.start(endTime * 1000)
    }

    /*二级商城购买选择弹窗*/
    override fun showShopDetailBuyDialog(goodsDetailData: GoodsDetailData) {
        // Each call builds a new dialog and replaces the reference kept in buyDialog.
        buyDialog = CourseShopDetailBuyDialog(mActivity)
        buyDialog?.setCheckAlreadyBuyListener(this)
        buyDialog?.setCanceledOnTouchOutside(true)
        buyDialog?.show()
        buyDialog?.setAppIdAndType(detailAppId(mPresenter.appId), detailAppType(mPresenter.appType))
        buyDialog?.setData(goodsDetailData, true, goodsDetailData.group_activity_id)
        // The window is sized after show() to full width and 80% of the app screen height, so a
        // 2000px screen gives 1600px.
        buyDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getAppScreenHeight() * 0.8f).toInt())
    }


    override fun checkBuy(property_id: String, isGroup: Boolean, groupActivityId: String?) {
        // A buyType of 1 marks a purchase started from the dialog, so buyNow hands the order to
        // buyDialog.goToNext; with 0 the presenter places the order itself.
        mPresenter.buyType = 1
        mPresenter.isAlreadyBuy(property_id, isGroup, groupActivityId)
    }

    override fun showAlreadyBuyResult(bean: ShopAlreadyButData, isGroup: Boolean, groupActivityId: String?) {
        // is_buy is compared as the string "1". If it matches, the prompt's first action goes on
        // to buyNow, the second does nothing and the third dismisses the buy dialog. Any other
        // value goes straight to buyNow.
        if (bean.is_buy == "1") {
            /*是否购买过提示框*/
            DialogHelper.showAlreadyBuyDialog(mActivity, bean, {
                buyNow(isGroup, groupActivityId)
            }, {
            }, {
                buyDialog?.dismiss()
            })
        } else {
            buyNow(isGroup, groupActivityId)
        }
    }

    private fun buyNow(isGroup: Boolean, groupActivityId: String?) {
        //0由presenter继续下单，其他情况交给购买弹窗
        if (mPresenter.buyType == 0) {
            mPresenter.goToNext(isGroup, groupActivityId)
        } else {
            buyDialog?.goToNext()
        }
    }

    // Each of the three state methods sets the visibility of the same eight views, so switching
    // state leaves nothing showing from the previous state.
    override fun showNoGroup() {
        rb_1.tag = 1
        rb_1.text = "邀请好友参团"
        tv_fail.gone()
        iv_success.gone()
        ll_time_des.visible()
        base_timer.visible()
        rb_1.visible()
        rb_2.visible()
        tv_diss_num.visible()
        tv_des.visible()
    }

    // Unlike the other two states, this one leaves rb_1's text unchanged, since the button is
    // hidden.
    override fun showGroupYes() {
        rb_1.tag = 0
        tv_fail.gone()
        iv_success.visible()
        ll_time_des.gone()
        base_timer.gone()
        rb_1.gone()
        rb_2.visible()
        tv_diss_num.gone()
        tv_des.gone()
    }

    override fun showGroupFail() {
        rb_1.tag = 2
        rb_1.text = "重新开团"
        tv_fail.visible()
        iv_success.gone()
        ll_time_des.gone()
        base_timer.gone()
        rb_1.visible()
        rb_2.gone()
        tv_diss_num.gone()
        tv_des.gone()
    }

    /*分享到微信*/
    override fun shareWxData(title: String, des: String, img: String, url: String) {
        // The host activity must be an AppCompatActivity, because this cast throws otherwise.
        // initView uses a safe cast instead.
        ShareUtils.shareWeiXin((mActivity as AppCompatActivity), title, des, img, url, mShareListener)
    }

    companion object {
        /**
         * Stores the four values under the keys that initView passes to the presenter through
         * setBundle; null values are stored as they are.
         */
        fun getInstance(goodsId: String?, groupActivityId: String?, appId: String?, appType: String?): DetailsOfTheGroupFragment {
            var mFragment = DetailsOfTheGroupFragment()
            var bundle = Bundle()
            bundle.putString("goods_id", goodsId)
            bundle.putString("group_activity_id", groupActivityId)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            mFragment.arguments = bundle
            return mFragment
        }
    }

    var unlockHelper: UnlockHelper? = null
}
