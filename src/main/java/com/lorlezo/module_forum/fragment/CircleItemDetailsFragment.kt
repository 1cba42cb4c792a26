/*
 * Shows one forum circle post and lets the user react to it. initData hands the arguments to the
 * presenter, and the detail comes back through showDetailData, which stores it in
 * currentDetailBean and builds the header, the images or an embedded WebView, the two comment
 * pages and the bottom action bar. Like, oppose, collect, follow, share and comment actions are
 * sent through the presenter or share helpers, and their callbacks change the string counters on
 * currentDetailBean before calling setIcon to redraw. pageScrollState records whether the app bar
 * is fully collapsed and flips the comment button between two modes. A settings popup stores the
 * day/night mode and font scale in SharedPreferencesUtil and applies them to the title and
 * WebView. EventBus subscriptions and receiveEvent adjust counts, open image previews or jumps, or
 * close the activity.
 */
package com.lorlezo.module_forum.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.TextUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_comment.fragment.CommentFragment
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.Event.EventMessage
import com.lorlezo.lib_model.adapter.CircleListImageAdapter
import com.lorlezo.lib_model.adapter.ViewPagerDataChangeAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.online.TImage
import com.lorlezo.lib_model.dialog.ReplyCommentDialog
import com.lorlezo.lib_model.extensions.changeCorrectFormat
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.BitMapUtil
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.JavaScriptUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.activity.CircleItemDetailsActivity
import com.lorlezo.module_forum.contract.CircleItemDetailsContract
import com.lorlezo.module_forum.presenter.CircleItemDetailsPresenter
import com.makeramen.roundedimageview.RoundedImageView
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the contract view for presenter callbacks and CommonPopBuilder.ViewClickListener so
 * the share popup can call back into getChildView once its layout is inflated.
 */
class CircleItemDetailsFragment : BasePresenterFragment<String, CircleItemDetailsContract.View, CircleItemDetailsContract.Presenter>() ,CircleItemDetailsContract.View, CommonPopBuilder.ViewClickListener {

    /**
     * Created with the fragment and returned from getPresenter; its circleId, appType, appID and
     * fromType are read only after initData has passed it the arguments.
     */
    var mPresenter= CircleItemDetailsPresenter()

    /**
     * Reply state for the comment dialog; resetData clears all of it before a new dialog opens,
     * and comment_id is sent to addComment as an empty string whenever it is null or empty.
     */
    private var etContent: String? = ""
    private var to_user_id: String? = null
    private var comment_id: String? = null
    private var user_id: String? = null
    private var nickName: String? = null
    private var isAddPic: Boolean = false
    /**
     * Holds the dialog that selectImgResult reopens after an image has been picked, so the picked
     * path can be shown in it.
     */
    private var replyUserCommentDialog: ReplyCommentDialog? = null

    /**
     * Cleared by both resetData and resetAnswerData before each new comment.
     */
    private val imgUrl = mutableListOf<TImage>()
    /**
     * Replaced by every call to initSettingPopWindow, so it always refers to the most recently
     * built popup.
     */
    private var mSettingPopupWindow: PopupWindow? = null
    private var isBig: Boolean = false
    /**
     * Created only for posts with is_h5 equal to "1"; it stays null otherwise, and onDestroyView
     * sets it back to null, so every use goes through a safe call.
     */
    private var mWebView: WebView? = null

    /**
     * 0 means the app bar is not fully collapsed and 1 means it is; the value is null until the
     * first postValue from registerMutableLiveData is delivered, and both the offset listener and
     * the comment button do nothing while it is null.
     */
    private val pageScrollState = MutableLiveData<Int>()

    private var iv_up_hand: ImageView? = null
    private var iv_down_hand: ImageView? = null
    private var iv_share_e: ImageView? = null
    private var iv_comment_e: ImageView? = null
    private var iv_more_e: ImageView? = null
    private var iv_collection_e: ImageView? = null
    private var round_btn_comment_num: RoundButton? = null
    private var tv_up_num: TextView? = null
    private var tv_down_num: TextView? = null
    private var lt_comment_experience: LinearLayout? = null
    private var oppos: LinearLayout? = null
    private var rl_comment_e: RelativeLayout? = null

    override fun getPresenter(): IPresenter<CircleItemDetailsContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_circle_item_details
    }

    /**
     * mFragments holds the all-comments page at index 0 and the author-only page at index 1, the
     * same order as the titles in list and the position test in pageChangeListener.
     */
    private var mViewPagerAdapter: ViewPagerDataChangeAdapter? = null
    private val mFragments = mutableListOf<Fragment>()
    private var allCommonCommentFragment: CommentFragment? = null
    private var ownerCommonCommentFragment: CommentFragment? = null
    /**
     * list supplies the stl_owner page titles; the stl_hot position chosen from hotList is passed
     * straight to recycleViewsmoothScrollToPosition on the visible page.
     */
    var list = arrayOf("全部评论", "只看楼主")
    var hotList = arrayOf("最热", "最新")
    /**
     * Null until showDetailData runs; its counters are strings that the toggles parse with toInt,
     * so they must hold plain integers when an action or comment count change arrives.
     */
    private var currentDetailBean: CircleBean.ListBean? = null

    /**
     * Refreshes whichever comment page became visible: position 1 is the author-only page,
     * anything else the all-comments page.
     */
    var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            if (position == 1) {
                ownerCommonCommentFragment?.refreshData()
            } else {
                allCommonCommentFragment?.refreshData()
            }
            // Puts the sort segment back on its first tab so it matches the freshly refreshed
            // page.
            requireView().findViewById<SegmentTabLayout>(R.id.stl_hot).currentTab = 0
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }
    }

    /**
     * Looks up the action bar views, hides the collection and comment rows, builds the settings
     * popup and starts observing pageScrollState; click listeners are not attached here but in
     * addListener, which only setPreview(false) calls.
     */
    override fun initView() {
        super.initView()
        //用户进入圈子详情
        UMEventUtils.onEvent("user_enter_circle_detail_page", HashMap())

        // This row sends the "circle_opposition" action.
        oppos = mView.findViewById(R.id.lt_down_circle)
        val lt_collection_circle: LinearLayout =
            mView.findViewById(R.id.lt_collection_circle)
        lt_collection_circle.visibility = View.GONE
        val lt_comment_circle: LinearLayout =
            mView.findViewById(R.id.lt_comment_circle)

        lt_comment_circle.visibility = View.GONE

        lt_comment_experience = mView.findViewById(R.id.lt_comment_experience)

        iv_up_hand = mView.findViewById(R.id.iv_up_hand)
        iv_down_hand = mView.findViewById(R.id.iv_down_hand)
        iv_share_e = mView.findViewById(R.id.iv_share_e)
        iv_comment_e = mView.findViewById(R.id.iv_comment_e)
        iv_more_e = mView.findViewById(R.id.iv_more_e)
        iv_collection_e = mView.findViewById(R.id.iv_collection_e)
        round_btn_comment_num = mView.findViewById(R.id.round_btn_comment_num)
        tv_up_num = mView.findViewById(R.id.tv_up_num)
        tv_down_num = mView.findViewById(R.id.tv_down_num)

        rl_comment_e = mView.findViewById(R.id.rl_comment_e)

        // Starts with the same label the pageScrollState observer uses for state 0.
        val tv_comment_e: TextView = requireView().findViewById(R.id.tv_comment_e)
        tv_comment_e.text = "评论"
        // Built here once; showSetting and onConfigurationChanged rebuild it before showing it.
        initSettingPopWindow()

        registerMutableLiveData()

    }

    /**
     * The bundle carries the keys written by getInstance; results come back through the overridden
     * contract methods below.
     */
    override fun initData() {
        mPresenter.setBundle(arguments)
    }

    /**
     * Runs from showDetailData because the second page needs the post's author_id; the two pages
     * get identical arguments except the eighth, which is null for the first and the author id (or
     * "" when missing) for the second.
     */
    private fun initCommentFragment() {
        allCommonCommentFragment = CommentFragment.newInstance(
            "circle",
            "question_my",
            mPresenter.circleId ?: "",
            null,
            "circle",
            null,
            null,
            null,
            "circle",
            mPresenter.appType,
            mPresenter.appID,
            null,
            null,
            false
        )

        ownerCommonCommentFragment = CommentFragment.newInstance(
            "circle",
            "question_my",
            mPresenter.circleId ?: "",
            null,
            "circle",
            null,
            null,
            currentDetailBean?.author_id ?: "",
            "circle",
            mPresenter.appType,
            mPresenter.appID,
            null,
            null,
            false
        )

        // Adding all-comments first and author-only second keeps the page indexes in line with
        // list and with pageChangeListener.
        allCommonCommentFragment?.let { mFragments.add(it) }
        ownerCommonCommentFragment?.let { mFragments.add(it) }
        mViewPagerAdapter = ViewPagerDataChangeAdapter(childFragmentManager, mActivity as Context, mFragments)
        requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter = mViewPagerAdapter
        requireView().findViewById<ViewPager>(R.id.viewPager)?.setOffscreenPageLimit(mFragments.size)
        requireView().findViewById<ViewPager>(R.id.viewPager)?.setOffscreenPageLimit(list.size)
        // Binds the stl_owner tabs to the pager using the titles in list.
        requireView().findViewById<SlidingTabLayout>(R.id.stl_owner)
            ?.setViewPager(requireView().findViewById(R.id.viewPager), list)
        // The selection handler for these sort tabs is attached in addListener.
        requireView().findViewById<SegmentTabLayout>(R.id.stl_hot)
            ?.setTabData(hotList)
    }

    /**
     * Wires every interactive control; setPreview calls it only for non-preview mode, so a preview
     * shows the post without reacting to taps.
     */
    private fun addListener() {
        requireView().findViewById<ViewPager>(R.id.viewPager)
            ?.addOnPageChangeListener(pageChangeListener)
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
            ?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                    // verticalOffset runs from 0 (expanded) down to minus totalScrollRange
                    // (collapsed); with a range of 600, an offset of -600 posts 1 and an offset of
                    // -200 posts 0, and the inequality checks stop the same state from being
                    // posted again.
                    val abs = abs(verticalOffset)
                    // If the app bar cannot be found the comparison is against -1, which a
                    // non-negative abs can never equal, so the collapsed branch is skipped.
                    if (abs==requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)?.totalScrollRange ?: -1){
                        if (pageScrollState.value != null && pageScrollState.value != 1) {
                            pageScrollState.postValue(1)
                        }
                    } else if (abs < layout.totalScrollRange) {
                        if (pageScrollState.value != null && pageScrollState.value != 0) {
                            pageScrollState.postValue(0)
                        }
                    }
                }
            })

        requireView().findViewById<SegmentTabLayout>(R.id.stl_hot)
            ?.setOnTabSelectListener(object: OnTabSelectListener{
            // Scrolls the visible comment page to the chosen sort section, but only while that
            // page reports isSlide as false.
            override fun onTabSelect(position: Int) {
                if (requireView().findViewById<ViewPager>(R.id.viewPager).currentItem == 0) {
                    if (allCommonCommentFragment != null && !allCommonCommentFragment!!.isSlide) {
                        allCommonCommentFragment!!.recycleViewsmoothScrollToPosition(position)
                    }
                } else {
                    if (ownerCommonCommentFragment != null && !ownerCommonCommentFragment!!.isSlide) {
                        ownerCommonCommentFragment!!.recycleViewsmoothScrollToPosition(position)
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        // The type strings sent here are the same ones showDataIcon branches on to toggle the
        // local state.
        iv_collection_e?.clickWithTrigger {
            mPresenter.getCircleIcon("circle_collection")
        }
        iv_share_e?.clickWithTrigger {
            showShareDialog()
        }
        // Both this icon and iv_up_hand send "circle_give_up"; setIcon draws the like state on
        // iv_more_e.
        iv_more_e?.clickWithTrigger {
            mPresenter.getCircleIcon("circle_give_up")
        }
        iv_up_hand?.clickWithTrigger {
            mPresenter.getCircleIcon("circle_give_up")
        }

        // Toggles follow by the stored attention_status: "1" unfollows, any other value follows;
        // nothing happens until the detail and its author_id are present.
        requireView().findViewById<RoundButton>(R.id.btn_follow)?.clickWithTrigger {
            if (currentDetailBean!=null&&currentDetailBean?.author_id!=null){
                if (currentDetailBean?.attention_status=="1"){
                    //取消关注
                    mPresenter.delFollow(currentDetailBean?.author_id!!)
                }else{
                    //关注
                    mPresenter.addFollow(currentDetailBean?.author_id!!)
                }
            }
        }
        oppos?.clickWithTrigger {
            mPresenter.getCircleIcon("circle_opposition")
        }
        //评论
        lt_comment_experience?.clickWithTrigger {
            // Clears reply ids and text first so a previous reply does not carry over into this
            // top-level comment.
            resetData()
            val dialog = ReplyCommentDialog(mActivity as Activity, false)
            // A transparent window background leaves only the dialog's own layout visible.
            dialog.window?.let { window ->
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
            dialog.show()
            dialog.setOnReplyCommentListener(replyCommentListener)
        }

        requireView().findViewById<RoundedImageView>(R.id.iv_photo)?.clickWithTrigger {
            // Opens the author's home page only for a logged-in user; otherwise the tap does
            // nothing.
            if (UserUtils.isLogin()){
                ARouter.getInstance().build("/module_forum/PersonalHomePageActivity")
                    .withString("to_user_id",currentDetailBean?.author_id)
                    .withString("circle_id",mPresenter.circleId)
                    .withString("big_user_id",currentDetailBean?.big_user_id)
                    .withString("program_key","circle")
                    .withString("app_id",TiKuOnLineHelper.getCurrentAppId()?: "")
                    .withString("app_type",TiKuOnLineHelper.getCurrentAppType()?:"")
                    .withString("tab_key","circle")
                    .navigation()
            }
        }

        // Acts as a toggle: when collapsed (state 1) it expands the app bar back to the post, when
        // in state 0 it collapses it so the comments fill the screen.
        rl_comment_e?.clickWithTrigger {
            if (pageScrollState.value != null) {
                if (pageScrollState.value != 0) {
                    requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)?.setExpanded(true)
                } else {
                    requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)?.setExpanded(false)
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tv_hot)?.clickWithTrigger {
        }
    }

    private fun registerMutableLiveData() {
        // Bound to this fragment's lifecycle; state 0 shows the comment icon and label, and any
        // other value shows the go-to-top icon and the other label.
        pageScrollState.observe(this, Observer {
            it?.let {
                if (it == 0) {
                    SkinManager.get().setViewBackground(iv_comment_e, R.drawable.ico_comment)
                    requireView().findViewById<TextView>(R.id.tv_comment_e).text = "评论"
                } else {
                    SkinManager.get().setViewBackground(iv_comment_e, R.drawable.icon_circle_go_top_black)
                    requireView().findViewById<TextView>(R.id.tv_comment_e).text = "正文"
                }

            }
        })

        // Delivered asynchronously on the main thread, which is why readers of
        // pageScrollState.value must handle null until it lands.
        pageScrollState.postValue(0)
    }

    /**
     * Redraws the action bar from currentDetailBean; each flag is checked for null first, so a
     * missing field leaves its view as it was. A flag of "0" means not set and any other non-null
     * value means set, e.g. is_digg "1" with digg_count "6" shows the liked label with 6 and the
     * red icon on iv_more_e.
     */
    private fun setIcon() {
        if (currentDetailBean?.is_digg != null) {
            if ("0" == currentDetailBean?.is_digg) {

                tv_up_num?.text = "赞(${currentDetailBean?.digg_count ?: "0"})"


                SkinManager.get().setViewBackground(iv_more_e, com.lorlezo.lib_model.R.drawable.icon_zan_gray)

            } else {

                tv_up_num?.text = "已赞(${currentDetailBean?.digg_count ?: "0"})"


                SkinManager.get().setViewBackground(iv_more_e, com.lorlezo.lib_model.R.drawable.icon_zan_red)

            }
        }

        if (currentDetailBean?.is_oppos != null) {
            if ("0" == currentDetailBean?.is_oppos) {


                tv_down_num?.text = "踩(${currentDetailBean?.oppos_count ?: "0"})"


            } else {


                tv_down_num?.text = "已踩(${currentDetailBean?.oppos_count ?: "0"})"


            }
        }

        if (currentDetailBean?.is_coll != null) {
            if ("0" == currentDetailBean?.is_coll) {


                SkinManager.get().setViewBackground(iv_collection_e, R.drawable.ico_collect_n)


            } else {

                SkinManager.get().setViewBackground(iv_collection_e, R.drawable.ico_collect_h)


            }
        }

        // A null or empty comment_count becomes 0 before formatting, and the badge is made visible
        // on every call.
        var commentNum = currentDetailBean?.comment_count.checkNullOrEmptyReturn0()
        round_btn_comment_num?.visible()
        round_btn_comment_num?.text = FormatUtils.formatCommentNum(commentNum)

        // Only "0" and "1" change the follow button; any other attention_status leaves it as it
        // is.
        if (null != currentDetailBean) {
            if (currentDetailBean?.attention_status != null) {
                if ("0" == currentDetailBean?.attention_status) {
                    setAttention(false)
                } else if ("1" == currentDetailBean?.attention_status) {
                    setAttention(true)
                }
            }
        }
    }

    /**
     * The toolbar settings icon is installed in both modes; preview mode hides the follow button
     * and never calls addListener.
     */
    override fun setPreview(isPreview: Boolean) {
        (mActivity as CircleItemDetailsActivity).setDefaultRightIcon(
            R.drawable.ico_setting,
            Consumer {
                showSetting()
            }
        )
        if (isPreview) {
            requireView().findViewById<RoundButton>(R.id.btn_follow)?.visibility = View.GONE
        } else {
            addListener()
        }
    }


    /**
     * Toggles the flag for the given action and adjusts its counter locally, e.g. is_digg "0" with
     * digg_count "5" becomes "1" and "6", and a second tap returns to "0" and "5". Decrements run
     * only while the count is above 0, so counters never go negative, and an unknown type changes
     * nothing but still redraws and is posted.
     */
    override fun showDataIcon(type: String) {
        if (currentDetailBean != null) {
            if (type == "circle_give_up") {
                if (currentDetailBean?.is_digg == "0") {

                    // The explosion overlay is attached only when a like is being added, not when
                    // it is removed.
                    ExplosionField.attach2Window(mActivity as Activity)

                    currentDetailBean?.is_digg = ("1")
                    currentDetailBean?.digg_count =
                        (currentDetailBean!!.digg_count.toInt() + 1).toString()
                } else {
                    currentDetailBean?.is_digg = ("0")
                    if (currentDetailBean!!.digg_count.toInt() > 0) {
                        currentDetailBean?.digg_count =
                            (currentDetailBean!!.digg_count.toInt() - 1).toString()
                    }
                }

            } else if (type == "circle_opposition") {
                if (currentDetailBean!!.is_oppos == "0") {

                    currentDetailBean!!.is_oppos = ("1")
                    currentDetailBean!!.oppos_count = (currentDetailBean!!.oppos_count.toInt() + 1).toString()

                } else {
                    currentDetailBean!!.is_oppos =  ("0")
                    if (currentDetailBean!!.oppos_count.toInt() > 0)
                        currentDetailBean!!.oppos_count = (currentDetailBean!!.oppos_count.toInt() - 1).toString()
                }
            } else if (type == "circle_collection") {
                if (currentDetailBean!!.is_coll == "0") {
                    currentDetailBean!!.is_coll = ("1")


                    currentDetailBean!!.collection_count =
                        (currentDetailBean!!.collection_count.toInt() + 1).toString()
                } else {

                    currentDetailBean!!.is_coll = ("0")


                    if (currentDetailBean!!.collection_count.toInt() > 0) {
                        currentDetailBean!!.collection_count =
                            (currentDetailBean!!.collection_count.toInt() - 1).toString()
                    }
                }
            }

            if (currentDetailBean != null) {
                setIcon()
                // Posts the same type string on EventBus so other subscribers see which action
                // changed.
                EventBus.getDefault().post(type)
            }

        }
    }

    /**
     * Built lazily on first use and reused afterwards.
     */
    private var shareDialog: CommonPopWindow? = null

    private fun showShareDialog() {
        // The activity is reached through a WeakReference and checked for null before the popup is
        // built or shown.
        val reference = WeakReference(mActivity)
        if (reference.get() != null) {
            if (shareDialog == null)
                shareDialog = CommonPopBuilder()
                        .setView(R.layout.pop_share_wx_qq)
                        .setBackgroundDrawable(BitmapDrawable())
                        .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setViewOnClickListener(this)
                        .setOutsideTouchable(false)
                        .setBackgroundDarkEnable(true)
                        .setBackgroundAlpha(0.6f)
                        .build(reference.get() as Context)
            // Shown at the bottom of the R.id.main view.
            shareDialog!!.showAtLocation(mView.findViewById<View>(R.id.main), Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Called by CommonPopBuilder with the inflated popup; only the share layout is handled, and
     * each button is throttled with throttleFirst so taps within 300 ms of the first produce one
     * share and one dismiss.
     */
    override fun getChildView(mPopupWindow: PopupWindow, view: View, mLayoutResId: Int) {
        if (mLayoutResId == R.layout.pop_share_wx_qq) {
            view.findViewById<TextView>(R.id.hint_title).let { it ->
                it.visibility = View.VISIBLE
                it.text = "分享至："
            }
            view.findViewById<View>(R.id.hint_son_title).let { it ->
                it.visibility = View.GONE
            }
            RxView.clicks(view.findViewById<View>(R.id.tv_cancel))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Any> {
                        @Throws(Exception::class)
                        override fun accept(`object`: Any?) {
                            mPopupWindow.dismiss()
                        }
                    })

            RxView.clicks(view.findViewById<View>(R.id.ll_wx_friend))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Any> {
                        @Throws(Exception::class)
                        override fun accept(`object`: Any?) {
                            // Starts the share for this target and closes the popup right away;
                            // the outcome comes back through mShareListener.
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)

                            mPopupWindow.dismiss()
                        }
                    })
            RxView.clicks(view.findViewById<View>(R.id.ll_wx_around))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Any> {
                        @Throws(Exception::class)
                        override fun accept(`object`: Any?) {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)

                            mPopupWindow.dismiss()
                        }
                    })
            RxView.clicks(view.findViewById<View>(R.id.ll_qq_class))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Any> {
                        @Throws(Exception::class)
                        override fun accept(`object`: Any?) {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)

                            mPopupWindow.dismiss()
                        }
                    })
        }
    }

    /**
     * "comment_circle_add" adds one; any other string subtracts one, but never below 0. It changes
     * only the bean and redraws nothing itself.
     */
    private fun showCommentNum(commentType: String) {
        if (currentDetailBean != null) {
            if (commentType == "comment_circle_add") {
                currentDetailBean!!.comment_count = (currentDetailBean!!.comment_count.toInt() + 1).toString()
            } else {
                if (currentDetailBean!!.comment_count.toInt() > 0) {
                    currentDetailBean!!.comment_count = (currentDetailBean!!.comment_count.toInt() - 1).toString()
                }
            }
        }
    }

    /**
     * Runs after a comment is posted: clears reply state, bumps the local count, collapses the app
     * bar to show the comments, and either refreshes the all-comments page when it is visible or
     * flags it with isAddComment and switches to it, which also makes pageChangeListener refresh
     * it.
     */
    override fun showDataPushComment() {
        resetData()
        etContent = ""
        showCommentNum("comment_circle_add")

        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)?.setExpanded(false)
        val currentItem = requireView().findViewById<SlidingTabLayout>(R.id.stl_owner)
        if (currentItem.currentTab == 0) {
            allCommonCommentFragment?.refreshDataToHot()
        } else {
            allCommonCommentFragment?.isAddComment = true
            requireView().findViewById<SlidingTabLayout>(R.id.stl_owner).setCurrentTab(0)
        }

        //通知：帖子评论成功
        EventBus.getDefault().post("comment_circle_add")

        ToastUtils.showLong("发布成功")
    }


    /**
     * Counts a share only the first time is_shared moves from COMMON_NO to COMMON_YES, so repeated
     * shares do not inflate share_count; every outcome hides the wait dialog.
     */
    private val mShareListener: ShareUtils.ShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            if (currentDetailBean?.is_shared == Constants.COMMON_NO) {//未分享
                currentDetailBean?.is_shared = Constants.COMMON_YES//已分享
                // share_count "3" becomes "4"; a null share_count makes addCount 0.
                val addCount = currentDetailBean?.share_count?.toInt()?.plus(1) ?: 0
                currentDetailBean?.share_count = addCount.toString()
                setIcon()
            }
            showShare(false, "")
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            showShare(false, "")
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, t: Throwable) {
            showShare(false, "")
        }

        fun shareStart() {
            showShare(true, "分享中...")
        }
    }

    /** The wait dialog while a share runs. */
    private fun showShare(show: Boolean, msg: String) {
        if (show) showWaitDialog(msg) else hideDialog()
    }

    /**
     * Picks the ShareUtils call by the share type; all three pass the same title, header, empty
     * string, URL and listener, and nothing is shared while the detail is missing.
     */
    private fun shareWXAndQQ(v: ShareUtils.SHARE_TYPE) {
        if (v === ShareUtils.SHARE_TYPE.QQ) {
            if (null != currentDetailBean)
                ShareUtils.shareQQ(mActivity as Activity?, currentDetailBean?.share_title, currentDetailBean?.share_header, "", currentDetailBean?.share_url, mShareListener)

        } else if (v === ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            if (null != currentDetailBean)
                ShareUtils.shareWeiXinCircle(mActivity as Activity?, currentDetailBean?.share_title, currentDetailBean?.share_header, "", currentDetailBean?.share_url, mShareListener)

        } else if (v === ShareUtils.SHARE_TYPE.WEIXIN) {
            if (null != currentDetailBean)
                ShareUtils.shareWeiXin(mActivity as Activity?, currentDetailBean?.share_title, currentDetailBean?.share_header, "", currentDetailBean?.share_url, mShareListener)
        }
    }

    private var replyCommentListener = object : ReplyCommentSendListener {
        // An empty image or one containing "http" is treated as already uploaded and posted at
        // once; any other value is taken as a local path, uploaded first, and posted later from
        // showUploadPics with the same content.
        override fun replyComment(content: String, img_url: String?) {
            //如果已经有了图片
            if (img_url.isNullOrEmpty() || img_url.contains("http")) {

                mPresenter.addComment(
                    if (comment_id.isNullOrEmpty()) "" else comment_id!!,
                    content,
                    "",
                    if (img_url.isNullOrEmpty()) "" else img_url
                )

            } else {

                showWaitDialog(resources.getString(R.string.upLoadPic))
                mPresenter.uploadCirclePics(img_url, content)

            }
        }

        // Picks one image; the result comes back through onActivityResult with request code 1202.
        override fun albumSelected() {
            ImageShowUtils.selectPhotos(mActivity as Activity, 1, false)
        }

        override fun takePhotoSelected() {
        }
    }

    /**
     * Clears every reply field and then calls resetAnswerData, so etContent ends as null rather
     * than "".
     */
    private fun resetData() {
        imgUrl.clear()
        if (to_user_id != null) {
            to_user_id = null
        }
        if (comment_id != null) {
            comment_id = null
        }
        if (user_id != null) {
            user_id = null
        }
        if (nickName != null) {

            nickName = null
        }
        isAddPic = false

        etContent = ""
        resetAnswerData()
    }

    private fun resetAnswerData() {
        imgUrl.clear()
        if (etContent != null) {
            etContent = null
        }
    }

    /**
     * Reopens a reply dialog showing the picked image and the text held in
     * Constants.COMMENT_INPUT_CONTENT, wired to the same listener so sending takes the upload
     * path.
     */
    fun selectImgResult(filePath: String) {

        replyUserCommentDialog = ReplyCommentDialog(mActivity as Activity, false)
        replyUserCommentDialog?.show()
        replyUserCommentDialog?.setOnReplyCommentListener(replyCommentListener)
        replyUserCommentDialog?.setCommentContent(Constants.COMMENT_INPUT_CONTENT)
        replyUserCommentDialog?.setImgResource(filePath)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request code 1202 is handled; the first selected path is
        // used and an empty selection shows a toast.
        if (requestCode == 1202 && resultCode == Activity.RESULT_OK) {
            val mSelected = Matisse.obtainPathResult(data)
            if (mSelected.size > 0) {
                selectImgResult(mSelected[0])
            } else {
                ToastUtils.showShort("图片选择失败")
            }
        }
    }

    /**
     * Closes the upload wait dialog; the url "202" is treated as an upload failure, and any other
     * value is posted as the comment image.
     */
    override fun showUploadPics(url: String, content: String) {
        hideDialog()

        if (url == "202") {
            ToastUtils.showLong("图片上传失败")
        } else {
            mPresenter.addComment(
                if (comment_id.isNullOrEmpty()) "" else comment_id!!,
                content,
                "",
                if (url.isEmpty()) "" else url
            )

        }
    }

    /**
     * Rebuilds the popup each time and drops it below the activity's toolbar.
     */
    private fun showSetting() {

        initSettingPopWindow()
        mSettingPopupWindow!!.showAsDropDown(mActivity.findViewById<View>(R.id.toolbar), 0, 0)
    }

    /**
     * Inflates a fresh layout on each call; a focusable, outside-touchable window with a
     * ColorDrawable(0) background lets a tap outside dismiss it.
     */
    private fun initSettingPopWindow() {
        val view = LayoutInflater.from(mActivity as Context).inflate(R.layout.activity_mode_night_ex, null)

        mSettingPopupWindow = PopupWindow(view, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        mSettingPopupWindow?.run {
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(0))
            isOutsideTouchable = true
        }

        view.findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
        view.findViewById<View>(R.id.tv_cancel_mode).visibility = View.GONE

        view.findViewById<View>(R.id.lt_mode_day).setOnClickListener {
            // Acts only when night mode is stored: switches to day, broadcasts "night_mode_change"
            // and reloads the page without the night parameter.
            val isNight = SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean

            if (isNight)//夜间模式
            {
                NightModeUtil.setDayMode()
                EventBus.getDefault().post("night_mode_change")

                currentUrl?.let {
                    mWebView?.loadUrl(it)
                }
            }
            mSettingPopupWindow!!.dismiss()
        }
        view.findViewById<View>(R.id.lt_mode_night).setOnClickListener {
            val isNight = SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean
            if (!isNight)//日间模式
            {
                NightModeUtil.setNightMode()
                EventBus.getDefault().post("night_mode_change")

                currentUrl?.let {
                    // The night parameter is appended with "&", so currentUrl is expected to
                    // already carry a query string.
                    mWebView?.loadUrl(it + "&is_night=1")
                }
            }
            mSettingPopupWindow!!.dismiss()
        }
        view.findViewById<View>(R.id.lt_size_big).setOnClickListener {
            // Steps the stored scale up by 0.1 from 1.0 to 1.4, e.g. 1.2 becomes 1.3; exact float
            // comparison works because only these literals are ever stored, and at 1.4 or any
            // other value it toasts and stores nothing.
            var fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float
            if (fontSize == 1.0f) {
                fontSize = 1.1f
            } else if (fontSize == 1.1f) {
                fontSize = 1.2f
            } else if (fontSize == 1.2f) {
                fontSize = 1.3f
            } else if (fontSize == 1.3f) {
                fontSize = 1.4f
            } else {
                ToastUtils.showShort("已经最大了~")
                return@setOnClickListener
            }
            SharedPreferencesUtil.getInstance().putValue("fontSize", fontSize)
            setTextSize(fontSize)
        }
        // Mirror of the enlarge handler: steps down by 0.1 until 1.0, where it toasts and stores
        // nothing.
        view.findViewById<View>(R.id.lt_size_small).setOnClickListener {
            var fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float
            if (fontSize == 1.4f) {
                fontSize = 1.3f
            } else if (fontSize == 1.3f) {
                fontSize = 1.2f
            } else if (fontSize == 1.2f) {
                fontSize = 1.1f
            } else if (fontSize == 1.1f) {
                fontSize = 1.0f
            } else {
                ToastUtils.showShort("已经最小了~")
                return@setOnClickListener
            }
            SharedPreferencesUtil.getInstance().putValue("fontSize", fontSize)
            setTextSize(fontSize)
        }
        view.findViewById<View>(R.id.view_bg).setOnClickListener {
            mSettingPopupWindow!!.dismiss()
        }
        view.findViewById<View>(R.id.tv_cancel_mode).setOnClickListener {
            mSettingPopupWindow!!.dismiss()
        }
    }

    /**
     * The title size is 14 times the scale and the WebView zoom is the scale as a percentage, e.g.
     * 1.2 gives 16.8 and 120.
     */
    private fun setTextSize(fontSize: Float) {
        requireView().findViewById<TextView>(R.id.tv_title).textSize = fontSize * 14

        mWebView?.settings?.textZoom = (fontSize * 100).toInt()
    }

    /**
     * true shows the followed label on a gray button, false the follow label on a blue one.
     */
    private fun setAttention(att: Boolean) {
        if (att) {
            requireView().findViewById<RoundButton>(R.id.btn_follow)?.text = "已关注"
            requireView().findViewById<RoundButton>(R.id.btn_follow)?.setTextColor(resources.getColor(R.color.color_999999))
            requireView().findViewById<RoundButton>(R.id.btn_follow)?.setBtnSolidColor(resources.getColor(R.color.gray_f2f2f2))
        } else {
            requireView().findViewById<RoundButton>(R.id.btn_follow)?.text = "+关注"
            requireView().findViewById<RoundButton>(R.id.btn_follow)?.setTextColor(resources.getColor(R.color.white_ffffff))
            requireView().findViewById<RoundButton>(R.id.btn_follow)?.setBtnSolidColor(resources.getColor(R.color.color_3982f7))
        }
    }

    /**
     * Entry point for the loaded detail: stores the bean, builds the comment pages, then fills the
     * header, content and images before drawing the action bar and applying the stored font scale.
     */
    override fun showDetailData(bean: CircleBean.ListBean) {
        currentDetailBean = bean
        initCommentFragment()
        requireView().findViewById<LinearLayout>(R.id.ll_img_con_1)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_img_con_2)?.visibility = View.GONE

        // For the viewer's own post the follow button is INVISIBLE, so it keeps its space in the
        // layout.
        if (bean.big_user_id == UserUtils.getBigUserID()) {
            requireView().findViewById<RoundButton>(R.id.btn_follow).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<RoundButton>(R.id.btn_follow).visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.tv_nick_name)?.text=bean.author

        //下面的发帖人信息
        var schoolName = bean.postgraduate_name
        // An empty postgraduate_name falls back to a fixed placeholder label.
        if (TextUtils.isEmpty(schoolName)) {
            schoolName = "示例考生"
        }
        requireView().findViewById<TextView>(R.id.tv_school_name)?.text = "$schoolName ${bean.utime}"

        Glide.with(mActivity)
                .load(bean.avatar.changeCorrectFormat())
                .into(requireView().findViewById<RoundedImageView>(R.id.iv_photo))


        if (!TextUtils.isEmpty(bean.content)) {
            requireView().findViewById<TextView>(R.id.tv_title)?.text=bean.content
        } else {
            requireView().findViewById<TextView>(R.id.tv_title)?.text=""
        }

        val tv_official: ImageView = requireView().findViewById(R.id.iv_official)


        tv_official.visibility = if ("1" == bean.is_official) View.VISIBLE else View.GONE

        // H5 posts hide the native content views and show web_ll; the WebView is built only when
        // url_view is non-null.
        if ("1" == bean.is_h5) {
            requireView().findViewById<RelativeLayout>(R.id.rl_content_layout).gone()
            requireView().findViewById<LinearLayout>(R.id.ll_content_layout).gone()
            requireView().findViewById<LinearLayout>(R.id.web_ll).visible()
            bean.url_view?.let {
                currentUrl = it
                initWebView()
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_content_layout).visible()
            requireView().findViewById<LinearLayout>(R.id.ll_content_layout).visible()
            requireView().findViewById<LinearLayout>(R.id.web_ll).gone()
            // Each image is turned into its large-image URL and the list is cut to at most 9
            // entries.
            if (bean.img_url != null && bean.img_url.size > 0) {
                var imgList = mutableListOf<String>()
                bean.img_url.forEach {
                    imgList.add(ImageShowUtils.getBigPic(it))
                }
                if (imgList.size > 9) {
                    imgList = imgList.subList(0, 9)
                }
                if (imgList.size == 1) {
                    requireView().findViewById<LinearLayout>(R.id.ll_img_con_1)!!.visibility = View.VISIBLE
                    // Width is two thirds of the screen width minus 30dp, with integer division
                    // first: a 1080 px screen at density 3 gives 990 / 3 * 2 = 660.
                    var imgWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)
                    imgWidth = imgWidth / 3 * 2
                    requireView().findViewById<RelativeLayout>(R.id.rl_img_con)!!.layoutParams = LinearLayout.LayoutParams(
                            imgWidth,
                            imgWidth
                    )
                    requireView().findViewById<TextView>(R.id.tv_long_img)!!.visibility = View.GONE
                    // Loads a full-size bitmap; the listener returns true from onResourceReady so
                    // Glide does not set the target, and the code sizes the container and loads a
                    // cropped copy into iv_img_1 itself.
                    Glide.with(mActivity)
                            .asBitmap()
                            .load(imgList[0])
                            .listener(object : RequestListener<Bitmap> {

                                override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    AndroidSchedulers.mainThread().scheduleDirect {
                                    resource?.let { resource ->
                                        val resourceW = resource.width
                                        val resourceH = resource.height

                                        val screenW = ScreenUtils.getAppScreenWidth()
                                        val screenH = ScreenUtils.getAppScreenHeight()

                                        val imgW = (screenW - SizeUtils.dp2px(30f) - SizeUtils.dp2px(10f)) / 3 * 2
                                        var imgH = screenW - SizeUtils.dp2px(30f - SizeUtils.dp2px(10f))
                                        // Height for the fixed width keeping the image's aspect
                                        // ratio: a 1000 x 500 image at width 660 gives 330,
                                        // shorter than 660, so the container becomes 660 x 330;
                                        // taller images use imgH instead.
                                        val scaledH = imgW * resourceH / resourceW
                                        if (scaledH < imgW) {
                                            requireView().findViewById<RelativeLayout>(R.id.rl_img_con).layoutParams = LinearLayout.LayoutParams(
                                                    imgW,
                                                    scaledH
                                            )
                                            imgH = scaledH
                                        } else {
                                            requireView().findViewById<RelativeLayout>(R.id.rl_img_con).layoutParams = LinearLayout.LayoutParams(
                                                    imgW,
                                                    imgH
                                            )
                                        }


                                        // Shows the long-image label when the image is taller
                                        // relative to its width than the screen, e.g. 1000 x 3000
                                        // (ratio 3) on a 1080 x 2340 screen (about 2.17).
                                        if (resourceH.toFloat() / resourceW > screenH.toFloat() / screenW) {
                                            //超长图
                                            requireView().findViewById<TextView>(R.id.tv_long_img).visibility = View.VISIBLE
                                        }
                                        // The cropped copy is sized to the container width and
                                        // height chosen above.
                                        val bitmap = getBitmapByWidth(resource, imgW, imgH)
                                        Glide.with(requireContext())
                                                .load(bitmap)
                                                .apply(GlideHelp.circleListOneImgOptions())
                                                .into(requireView().findViewById<RoundedImageView>(R.id.iv_img_1))
                                    } ?: Glide.with(requireContext())
                                            .load(R.drawable.question_img_default)
                                            .apply(GlideHelp.circleListOneImgOptions())
                                            .into(requireView().findViewById<RoundedImageView>(R.id.iv_img_1))
                                    }
                                    return true
                                }

                                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                    // Returning false leaves failure handling to Glide.
                                    return false
                                }

                            }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)

                    // Previews open only for users the presenter does not report as temporary.
                    val element = imgList
                    requireView().findViewById<RoundedImageView>(R.id.iv_img_1)?.let { view ->
                        view.setOnClickListener {
                            if (!mPresenter.isTempUser()) {
                                ConvertImgUtils.showPreviewImg(mActivity, view, element, 0)
                            }
                        }
                    }
                } else {
                    // Grid of 3 columns; exactly 4 images use 2 columns with the container's
                    // weightSum set to 3.
                    var num = 3
                    if (imgList.size == 4) {
                        num = 2
                        requireView().findViewById<LinearLayout>(R.id.ll_img_con_2)!!.weightSum = 3f
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll_img_con_2)!!.visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_img_list).layoutManager = GridLayoutManager(mActivity, num, GridLayoutManager.VERTICAL, false)
                    val adapter = CircleListImageAdapter(4.0f)
                    requireView().findViewById<RecyclerView>(R.id.rv_img_list).adapter = adapter
                    adapter.setNewData(imgList)

                    // Preview is skipped when the presenter's fromType is 10.
                    adapter.setOnItemClickListener { _, view, position ->
                        if (mPresenter.fromType!=10) {
                            ConvertImgUtils.showPreviewImg(mActivity, view, imgList, position)
                        }
                    }
                }
            }
        }

        // Runs on both paths, so counters, follow state and font scale are applied even when there
        // are no images.
        setIcon()

        var fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize",1.0f) as Float
        setTextSize(fontSize)

        // After 10 seconds the share icon is swapped; the subscription is registered with
        // addDispose and the empty error consumer ignores errors.
        var disposable: Disposable = Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(aLong: Long?) {
                        SkinManager.get().setViewBackground(iv_share_e, R.drawable.icon_circle_weixin_1)
                    }
                }) { }

        addDispose(disposable)
    }

    private var currentUrl: String? = null
    /**
     * Builds the WebView in code, exposes InJavaScript under the name "android", enables
     * JavaScript with file access turned off, allows pinch zoom without on-screen controls and
     * applies the stored font scale as textZoom.
     */
    private fun initWebView() {
        mWebView = WebView(mActivity)
        mWebView?.run {
            addJavascriptInterface(InJavaScript(), "android")
        }
        mWebView!!.run {
            settings.run {
                javaScriptEnabled = true
                //不允许访问文件数据
                allowFileAccess = false
                //设置支持缩放
                setSupportZoom(true)
                //使用内置缩放机制
                setBuiltInZoomControls(true)
                //隐藏原生的缩放控件
                displayZoomControls = false
                useWideViewPort = true
                loadWithOverviewMode = true
                var size = SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float
                this.textZoom = (size * 100).toInt()
                // Mixed-content mode is only settable from Lollipop on, so the call is guarded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
        }
        // Adds the WebView and then a gray divider row under it inside web_ll.
        requireView().findViewById<LinearLayout>(R.id.web_ll)?.addView(mWebView)
        requireView().findViewById<LinearLayout>(R.id.web_ll)?.addView(View.inflate(mActivity, R.layout.line_layout_gray_5, null))

        mWebView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
            }

            // Both overloads return true, so links tapped inside the page are not loaded by the
            // WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {

                return true
            }

        }

        // The night parameter makes the page match the current day/night mode when first loaded.
        if (NightModeUtil.isNightMode()) {
            mWebView?.loadUrl(currentUrl+"&is_night=1")
        } else {
            mWebView?.loadUrl(currentUrl)
        }

    }

    /**
     * Requires a non-null bitmap; its only caller is inside resource?.let, so the bitmap is always
     * present there.
     */
    private fun getBitmapByWidth(resource: Bitmap?, imgW: Int, imgH: Int): Bitmap {
        return BitMapUtil.getImageFitTop(resource!!, imgW, imgH)
    }

    /**
     * Methods callable from page JavaScript through the "android" object; each passes its argument
     * straight to JavaScriptUtils.
     */
    class InJavaScript constructor() {
        // js调用Android
        @JavascriptInterface
        fun get(data: String?) {
            JavaScriptUtils.imgGet(data)
        }
        @JavascriptInterface
        //js调用android getJumpUrl(arg0)
        fun getJumpUrl(data: String?) {
            JavaScriptUtils.getJumpUrl(data)
        }
    }

    /**
     * "addFollow" marks the author followed and any other value marks them unfollowed; setIcon
     * then redraws the follow button through setAttention.
     */
    override fun showFollowSuccess(addFollow: String) {
        if (addFollow == "addFollow") {
            currentDetailBean?.attention_status = "1"
        } else {
            currentDetailBean?.attention_status = "0"
        }
        setIcon()
    }

    /**
     * A failed load closes the hosting activity.
     */
    override fun loadFailed() {
        finishActivity()
    }

    override fun setTitle(title: String) {
        (mActivity as CircleItemDetailsActivity).setDefaultTitle(title)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A popup that is open during a configuration change is rebuilt from a fresh inflation and
        // shown again under the toolbar.
        if (mSettingPopupWindow != null && mSettingPopupWindow?.isShowing?: false) {
            mSettingPopupWindow?.dismiss()
            initSettingPopWindow()
            mSettingPopupWindow?.showAsDropDown(mActivity.findViewById<View>(R.id.toolbar), 0, 0)
        }
    }

    /**
     * Blanks the page and clears history, detaches the WebView from its parent, destroys it and
     * nulls the field so later font or mode changes skip it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mWebView?.run {
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            (parent as ViewGroup).removeView(this)
            destroy()
            mWebView = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tabChangeEvent(eventMessage: EventMessage) {
        // Moves the sort segment to the tab index carried in the message's type.
        if (eventMessage.msg == "commentCurrentTab") {

            requireView().findViewById<SegmentTabLayout>(R.id.stl_hot).setCurrentTab(eventMessage.type)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    fun onEvent(ee: EventEnum) {
        when (ee) {
            EventEnum.EXPERIENCE_IMG_CLICK -> {
                if (ee.value == null || ee.value2 == null || ee.value !is MutableList<*> || ee.value2 !is String || view ==
                        null
                ) {
                    return
                }
                try {
                    ImageShowUtils.showPreviewImg(
                            mActivity, (requireView()), ee.value as MutableList<String>, ee.value2.toString()
                            .toInt(), false,
                            false
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            EventEnum.JUMP_CIRCLE_CLICK -> {
                if (ee.value == null || ee.value2 == null || ee.value !is MutableList<*>  ||  view == null) {
                    return
                }
                if ((ee.value as MutableList<*> ).size > 0) {
                    try {
                        ADJumpUtils.jumpActivityNew((ee.value as MutableList<*>)[0] as String, "1", mActivity)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * The count branches dereference currentDetailBean with !!, so they require showDetailData to
     * have run. An add on an empty count gives "1" and a delete on an empty or "0" count gives
     * "0"; the listed jump strings close the activity and any other string is ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "refresh_circle_detail_add" -> {//评论加1
                with(currentDetailBean!!) {
                    if (TextUtils.isEmpty(comment_count)) {
                        currentDetailBean?.comment_count = ("1")
                    } else {
                        currentDetailBean?.comment_count = ((comment_count.toInt() + 1).toString())
                    }
                }
                setIcon()
            }
            "refresh_circle_detail_del" -> {//评论减1
                with(currentDetailBean!!) {
                    if (TextUtils.isEmpty(comment_count) || "0" == comment_count) {
                        currentDetailBean?.comment_count = ("0")
                    } else {
                        currentDetailBean?.comment_count = ((comment_count.toInt() - 1).toString())
                    }
                }
                setIcon()
            }
            "jump_experience_list", "jump_person_center", "jump_my_course",
            "jump_tiku_home", "jump_find_recommend_list",
            "perfect_user_info_success", "jump_course_list_for_pay",
            "jump_course_list", "jump_forum_circle", "jump_shop_list",
            "jump_tiku_sheet" -> {
                finishActivity()
            }
        }
    }

    companion object {
        /**
         * Stores only the non-null arguments, under the keys the presenter reads in setBundle; the
         * formType value goes under "form_type".
         */
        fun getInstance(
            circleId: String?,
            formType: Int?,
            beanJson: String?,
            appType: String?,
            appID: String?
        ): CircleItemDetailsFragment {
            val fragment = CircleItemDetailsFragment()
            val bundle = Bundle()
            circleId?.let {
                bundle.putString("circle_id", it)
            }

            formType?.let {
                bundle.putInt("form_type", it)
            }

            beanJson?.let { bundle.putString("json_content", it) }


            appType?.let { bundle.putString("app_type", it) }
            appID?.let { bundle.putString("app_id", it) }


            fragment.arguments=bundle
            return fragment
        }

    }

}
