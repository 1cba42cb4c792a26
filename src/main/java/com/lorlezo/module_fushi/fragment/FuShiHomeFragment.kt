/*
 * Shows a home list with an optional top ad banner and a share popup that sends presenter-supplied
 * share info to WeChat or QQ. getInstance packs the app id and type into the fragment arguments,
 * and initView passes them to the presenter, puts a share icon on the host FuShiHomeActivity and
 * sets up the RecyclerView. The contract View callbacks showAdInfo and showoList fill the banner
 * and the list. The share icon opens a popup that is built once; its buttons are wired in
 * getChildView and route to shareWXAndQQ, and the outcome is reported by toasts from
 * mShareListener.
 */
package com.lorlezo.module_fushi.fragment

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.ReTestHomeItemData
import com.lorlezo.lib_model.help.RecycleViewDivider
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.activity.FuShiHomeActivity
import com.lorlezo.module_fushi.adapter.ReTestHomeAdapter
import com.lorlezo.module_fushi.contract.FuShiHomeContract
import com.lorlezo.module_fushi.presenter.FuShiHomePresenter

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_fushi_home.*

class FuShiHomeFragment : BasePresenterFragment<String, FuShiHomeContract.View, FuShiHomeContract.Presenter>(), FuShiHomeContract.View, CommonPopBuilder.ViewClickListener {
    // The same instance is returned by getPresenter, and this fragment later reads its appId,
    // appType and shareInfo.
    var mPresenter = FuShiHomePresenter()
    var mAdapter = ReTestHomeAdapter()
    // Null until the first share tap, then reused for every later tap.
    var shareDialog: CommonPopWindow? = null
    override fun getPresenter(): IPresenter<FuShiHomeContract.View> = mPresenter

    override fun initLayoutId() = R.layout.fragment_fushi_home

    override fun initView() {
        // A key left out by getInstance reads back as null here and is passed on unchanged.
        mPresenter.setAppIdType(arguments?.getString("app_id"), arguments?.getString("app_type"))
        (mActivity as FuShiHomeActivity)
			.setDefaultRightIcon(R.drawable.share_icon, Consumer {
                //分享资讯
                showShareDialog()
            })
        recycle_view.layoutManager = LinearLayoutManager(mActivity)
        recycle_view.setHasFixedSize(true)
        recycle_view.adapter = mAdapter
        // Shown by the adapter in place of rows when it holds no items.
        mAdapter.emptyView = showLogoNullDataView("暂无数据")
        // The 13dp divider uses black in night mode and the light grey color_f8f8f8 otherwise.
        if (NightModeUtil.isNightMode()) {
            recycle_view.addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(13F), mActivity.resources.getColor(R.color.black_000000)))
        } else {
            recycle_view.addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(13F), mActivity.resources.getColor(R.color.color_f8f8f8)))
        }
    }
    // Shared by all three share types; each outcome only shows a short toast.
    private val mShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享成功")
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, arg1: Throwable) {
            ToastUtils.showShort("分享失败")
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
        }
    }
    override fun showAdInfo(adInfo: ReTestAdData) {
        // The banner shows only when is_jump is neither null, empty nor "0". For example, "1"
        // shows the image, while "0" or null hides the whole banner.
        if (!adInfo.is_jump.isNullOrEmpty() && "0"!=adInfo.is_jump) {
            rl_top_img.visibility = View.VISIBLE
            Glide.with(mActivity).load(adInfo.ad_img).into(title_img)
            // Taps within 300 ms of the first tap are dropped, so a double tap triggers one jump.
            RxView.clicks(title_img).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                ADJumpUtils.jumpActivityNew(adInfo.jump_link,adInfo.jump_type,mActivity)
            }
        } else {
            rl_top_img.visibility = View.GONE
        }
    }
    override fun showoList(mList: List<ReTestHomeItemData>) {
        // The adapter gets the ids before the new rows are set, so the rows bind with current
        // values.
        mAdapter.setAppIdType(mPresenter.appId,mPresenter.appType)
        mAdapter.setNewData(mList)

    }

    /**
     * 分享对话框
     */
    private fun showShareDialog() {
        // This local name hides the field; the null check returns early if the activity is already
        // gone.
        val mActivity = WeakReference<Activity>(mActivity)
        if (null == mActivity.get()) {
            return
        }
        // On later taps the cached popup is shown again, so its click wiring in getChildView is
        // done only once.
        if (shareDialog == null) {
            shareDialog = CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .setTitle("分享至:")
                    .build(mActivity.get())
        }
        // The popup spans the full width at the bottom of root_view; it is found through mView, so
        // the fragment view must exist.
        shareDialog?.showAtLocation(mView.findViewById<View>(R.id.root_view), Gravity.BOTTOM, 0, 0)
    }


    // Called by CommonPopBuilder with the inflated layout; other layout ids are ignored.
    override fun getChildView(popupWindow: PopupWindow?, view: View?, layoutResId: Int) {
        if (layoutResId == R.layout.pop_share_wx_qq) {
            // The popup's hint title and subtitle are hidden, which leaves only the "分享至:" title
            // set in the builder.
            view?.findViewById<View>(R.id.hint_title)!!.visibility = View.GONE
            view.findViewById<View>(R.id.hint_son_title)!!.visibility = View.GONE
            // Each button is throttled to one click per 300 ms, and every share button dismisses
            // the popup after it starts its share.
            RxView.clicks(view.findViewById<View>(R.id.tv_cancel)!!)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        popupWindow?.dismiss()
                    }
            RxView.clicks(view.findViewById<View>(R.id.ll_wx_friend)!!)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)
                        popupWindow?.dismiss()
                    }
            RxView.clicks(view.findViewById<View>(R.id.ll_wx_around)!!)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)
                        popupWindow?.dismiss()
                    }
            RxView.clicks(view.findViewById<View>(R.id.ll_qq_class)!!)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)
                        popupWindow?.dismiss()
                    }
        }
    }
    companion object {
        /**
         * Null values are not stored in the bundle, so initView reads them back as null.
         */
        fun getInstance(appId: String?, appType: String?): FuShiHomeFragment {
            val fragment = FuShiHomeFragment()
            val bundle = Bundle()
            appId?.apply {
                bundle.putString("app_id",appId)
            }
            appType?.apply {
                bundle.putString("app_type",appType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * 微信或QQ分享
     */
    private fun shareWXAndQQ(v: ShareUtils.SHARE_TYPE) {
            // Each branch does nothing when shareInfo is still null, so a button tapped before
            // share info arrives only closes the popup. An empty string is passed in the fourth
            // argument in every branch.
            if (v == ShareUtils.SHARE_TYPE.QQ) {
                if (mPresenter.shareInfo != null) {
                    ShareUtils.shareQQ(mActivity as Activity, mPresenter.shareInfo!!.title, mPresenter.shareInfo!!.introduction, "", mPresenter.shareInfo!!.url, mShareListener)
                }

            } else if (v == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
                    if (mPresenter.shareInfo != null) {
                        ShareUtils.shareWeiXinCircle(mActivity as Activity, mPresenter.shareInfo!!.title, mPresenter.shareInfo!!.introduction, "", mPresenter.shareInfo!!.url, mShareListener)
                    }
            } else if (v == ShareUtils.SHARE_TYPE.WEIXIN)  {
                    if (mPresenter.shareInfo != null) {
                        ShareUtils.shareWeiXin(mActivity as Activity, mPresenter.shareInfo!!.title, mPresenter.shareInfo!!.introduction, "", mPresenter.shareInfo!!.url, mShareListener)
                    }
            }
    }

}
