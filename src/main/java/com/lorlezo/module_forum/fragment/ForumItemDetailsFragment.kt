/*
 * Shows one forum post in detail, with its author header, text, images or an embedded web page,
 * and two pages of comments below, plus like, collect, share and reply actions. The presenter
 * loads the post and calls showDetailData, which stores the ForumItemDetailBean in
 * currentDetailBean, builds the two comment fragments and fills the views. Later presenter
 * callbacks such as showDiggResult, showCollResult and showDataPushComment change that same bean
 * in place and then redraw the bottom bar through setIcon. A LiveData holding 0 or 1 follows
 * whether the app bar is fully collapsed and switches the comment button between "jump to
 * comments" and "back to the post". A settings popup changes day/night mode and a stored font
 * scale that applies to both the title and the WebView.
 */
package com.lorlezo.module_forum.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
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
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_comment.fragment.CommentFragment
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.adapter.CircleListImageAdapter
import com.lorlezo.lib_model.adapter.ViewPagerDataChangeAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.bean.online.TImage
import com.lorlezo.lib_model.dialog.ReplyCommentDialog
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.changeCorrectFormat
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.extensions.waitMillsUI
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
import com.lorlezo.lib_model.util.SkinManagerUtils
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.activity.ForumItemDetailsActivity
import com.lorlezo.module_forum.contract.ForumItemDetailsContract
import com.lorlezo.module_forum.presenter.ForumItemDetailsPresenter
import com.makeramen.roundedimageview.RoundedImageView
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_forum_item_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ForumItemDetailsFragment : BasePresenterFragment<String, ForumItemDetailsContract.View, ForumItemDetailsContract.Presenter>(), ForumItemDetailsContract.View, CommonPopBuilder.ViewClickListener {
    /**
     * Hands the base class the presenter that is created when the field is declared.
     */
    override fun getPresenter(): IPresenter<ForumItemDetailsContract.View> {
        return this.mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_forum_item_details
    }

    /**
     * Read from the arguments in initData. When set, showDetailData collapses the app bar for a
     * non-H5 post so the comments show first.
     */
    private var isGoComment = false

    companion object {
        /**
         * Builds the fragment with the two argument keys that initData and the presenter's
         * setBundle read from.
         */
        fun getInstance(circleId: String, isGoComment:Boolean): ForumItemDetailsFragment{
            val fragment = ForumItemDetailsFragment()
            val bundle = Bundle()
            bundle.putString("circle_id", circleId)
            bundle.putBoolean("is_go_comment", isGoComment)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Binds the bottom-bar views by hand into nullable fields, so later code reaches them with
     * safe calls. The settings popup and the scroll-state observer are also set up here, before
     * any data arrives.
     */
    override fun initView() {
        super.initView()
        val activity = mActivity as ForumItemDetailsActivity
        activity.setDefaultRightIcon(R.drawable.ico_setting, Consumer {
            showSetting()
        })
        UMEventUtils.onEvent("user_enter_circle_detail_page", HashMap())
        lt_comment_experience = mView.findViewById(R.id.lt_comment_experience)
        iv_share_e = mView.findViewById(R.id.iv_share_e)
        iv_comment_e = mView.findViewById(R.id.iv_comment_e)
        // The field named iv_digg_e is bound to the view with id iv_more_e, which is the view
        // setIcon redraws for the like state.
        iv_digg_e = mView.findViewById(R.id.iv_more_e)
        iv_collection_e = mView.findViewById(R.id.iv_collection_e)
        round_btn_comment_num = mView.findViewById(R.id.round_btn_comment_num)
        round_btn_digg_num = mView.findViewById(R.id.round_btn_digg_num)
        rl_comment_e = mView.findViewById(R.id.rl_comment_e)
        requireView().findViewById<TextView>(R.id.tv_comment_e).text = "评论"
        initSettingPopWindow()
        registerMutableLiveData()
    }

    /**
     * The arguments go to the presenter before the listeners are added, so any click already finds
     * the circle id set.
     */
    override fun initData() {
        mPresenter.setBundle(arguments)
        isGoComment = arguments?.getBoolean("is_go_comment", false) ?: false
        addListener()
    }

    /**
     * Makes two CommentFragment pages for the same circle id. The first lists all comments. The
     * second is also given the author's big_user_id, falling back to "" when no bean is loaded.
     * Because it reads currentDetailBean, it must run after showDetailData has stored the bean.
     */
    private fun initCommentFragment() {  //初始化全部评论、只看楼主
        val circleId = mPresenter.circleId
        allCommonCommentFragment = CommentFragment.newInstance(
                tabKey = "circle",
                commentSource = "forum_all",
                questionId = circleId,
                tabType = "circle",
                programaKey = "circle",
                appType = "".detailAppType(),
                appID = "".detailAppId()
        )

        val circleId1 = mPresenter.circleId
        ownerCommonCommentFragment = CommentFragment.newInstance(
                tabKey = "circle",
                commentSource = "forum_owner",
                questionId = circleId1,
                tabType = "circle",
                authorID = currentDetailBean?.big_user_id ?: "",
                programaKey = "circle",
                appType = "".detailAppType(),
                appID = "".detailAppId()
        )

        allCommonCommentFragment?.let { mFragments.add(it) }
        ownerCommonCommentFragment?.let { mFragments.add(it) }
        mViewPagerAdapter = ViewPagerDataChangeAdapter(childFragmentManager, mActivity, mFragments)
        viewPager?.adapter = mViewPagerAdapter
        // The limit is set again on the next line from the two tab titles, so with two pages both
        // fragments stay alive off screen.
        viewPager?.offscreenPageLimit = mFragments.size
        viewPager?.offscreenPageLimit = list.size
        // The tab strip takes its titles from list, so list and mFragments need the same order and
        // length.
        stl_owner?.setViewPager(viewPager, list)
    }

    /**
     * Wires every listener once, from initData.
     */
    private fun addListener() {
        viewPager?.addOnPageChangeListener(pageChangeListener)
        // The offset is 0 when the bar is fully expanded and -totalScrollRange when it is fully
        // collapsed. For example, with a range of 600, an offset of -600 posts 1 and anything from
        // -599 to 0 posts 0. The null checks mean nothing is posted until registerMutableLiveData
        // has delivered its first 0, and the != checks avoid posting a value that is already
        // current.
        app_bar_layout?.addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                val abs = Math.abs(i)
                if ((abs == app_bar_layout?.totalScrollRange) && pageScrollState.value != null && pageScrollState.value != 1) {
                    pageScrollState.postValue(1)
                }
                if ((abs < appBarLayout.totalScrollRange) && pageScrollState.value != null && pageScrollState.value != 0) {
                    pageScrollState.postValue(0)
                }
            }

        })

        iv_collection_e?.clickWithTrigger {
            mPresenter.collCircle()
        }
        iv_share_e?.clickWithTrigger {
            showShareDialog()
        }
        iv_digg_e?.clickWithTrigger {
            mPresenter.diggCircle()
        }
        // Each time the reply box opens it clears the old reply target and the text, then builds a
        // fresh dialog that reports back through replyCommentListener.
        lt_comment_experience?.clickWithTrigger {
            resetData()
            replyUserCommentDialog = ReplyCommentDialog(mActivity, false)
            replyUserCommentDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            replyUserCommentDialog?.show()
            replyUserCommentDialog?.setOnReplyCommentListener(replyCommentListener)
        }
        ll_user_data?.clickWithTrigger {
            // Only a logged-in user can open the author's home page. Otherwise the tap does
            // nothing.
            if(!UserUtils.isLogin()){ return@clickWithTrigger }
            ARouter.getInstance().build("/module_forum/PersonalHomePageActivity")
                    .withString("to_user_id", currentDetailBean?.big_user_id)
                    .withString("circle_id", mPresenter.circleId)
                    .withString("program_key", "circle")
                    .withString("app_id", TiKuOnLineHelper.getCurrentAppId() ?: "")
                    .withString("app_type", TiKuOnLineHelper.getCurrentAppType() ?: "")
                    .withString("tab_key", "circle")
                    .navigation()
        }
        // Acts as a toggle. When the bar is not fully collapsed (state 0) it collapses it, which
        // brings the comments into view. When it is collapsed (state 1) it expands it again to
        // show the post. A null state, before the first post, leaves the tap ignored.
        rl_comment_e?.clickWithTrigger {
            if (pageScrollState.value != null) {
                if (pageScrollState.value != 0) {
                    app_bar_layout?.setExpanded(true)
                } else {
                    app_bar_layout?.setExpanded(false)
                }
            }
        }
    }

    /**
     * Holds 0 while the app bar is not fully collapsed and 1 once it is. The observer below and
     * the rl_comment_e click both read it.
     */
    private val pageScrollState = MutableLiveData<Int>()
    private fun registerMutableLiveData() {
        // Bound to the fragment as lifecycle owner. State 0 shows the comment icon, the comment
        // count and the "评论" label. State 1 shows the go-top icon, the "正文" label and hides the
        // count.
        pageScrollState.observe(this, Observer { t ->
            if (t != null) {
                if (t == 0) {
                    SkinManager.get().setViewBackground(iv_comment_e, R.drawable.ico_comment)
                    round_btn_comment_num?.visible()
                    requireView().findViewById<TextView>(R.id.tv_comment_e).text = "评论"
                } else {
                    SkinManager.get().setViewBackground(iv_comment_e, R.drawable.icon_circle_go_top_black)
                    requireView().findViewById<TextView>(R.id.tv_comment_e).text = "正文"
                    round_btn_comment_num?.gone()
                }
            }
        })
        // Seeds the first value so that the offset listener's null checks start to pass.
        pageScrollState.postValue(0)
    }

    /**
     * Redraws the bottom bar from currentDetailBean. The like and collect icons change only when
     * their flag is non-null, and "0" means not set. The comment and like counts are always shown
     * and formatted, with a null or empty count treated as 0 by checkNullOrEmptyReturn0.
     */
    private fun setIcon() {
        if (currentDetailBean?.is_digg() != null) {
            if (currentDetailBean?.is_digg() == "0") {
                SkinManager.get().setViewBackground(iv_more_e, R.drawable.icon_zan_gray)
            } else {
                SkinManager.get().setViewBackground(iv_more_e, R.drawable.icon_zan_red)
            }
        }
        if (currentDetailBean?.is_coll() != null) {
            if (currentDetailBean?.is_coll() == "0") {
                SkinManager.get().setViewBackground(iv_collection_e as ImageView?, R.drawable.ico_collect_n)
            } else {
                SkinManager.get().setViewBackground(iv_collection_e as ImageView?, R.drawable.ico_collect_h)
            }
        }
        val comment_count = currentDetailBean?.comment_count.checkNullOrEmptyReturn0()
        round_btn_comment_num?.visible()
        round_btn_comment_num?.text = FormatUtils.formatCommentNum(comment_count)

        val digg_count = currentDetailBean?.digg_count.checkNullOrEmptyReturn0()
        round_btn_digg_num?.visible()
        round_btn_digg_num?.text = FormatUtils.formatCommentNum(digg_count)

    }

    /**
     * Called after a like request succeeds, and flips the stored state instead of reloading. For
     * example, "0" with a count of "5" becomes "1" and "6" and attaches the explosion effect. "1"
     * with a count of "5" becomes "0" and "4". The count never goes below 0. A non-numeric count
     * makes toInt throw.
     */
    override fun showDiggResult() {
        if (currentDetailBean?.is_digg().equals("0")) {
            ExplosionField.attach2Window(mActivity)
            currentDetailBean?.set_digg("1")
            currentDetailBean?.digg_count = ((currentDetailBean?.digg_count ?: "0").toInt() + 1).toString()
        } else {
            currentDetailBean?.set_digg("0")
            if ((currentDetailBean?.digg_count ?: "0").toInt() > 0) {
                currentDetailBean?.digg_count = ((currentDetailBean?.digg_count ?: "0").toInt() - 1).toString()
            }

        }
        setIcon()
    }

    /**
     * Flips the collect state the same way as showDiggResult. On collecting, a missing or
     * non-numeric count is read as 0, so null becomes "1". On removing, the count only drops while
     * it is above 0.
     */
    override fun showCollResult() {
        if (currentDetailBean?.is_coll().equals("0")) {
            currentDetailBean?.set_coll("1")
            currentDetailBean?.collection_count = ((currentDetailBean?.collection_count?.toIntOrNull() ?: 0) + 1).toString()
        } else {
            currentDetailBean?.set_coll("0")
            if ((currentDetailBean?.collection_count ?: "0").toInt() > 0) {
                currentDetailBean?.collection_count = ((currentDetailBean?.collection_count ?: "0").toInt() - 1).toString()
            }
        }
        setIcon()
    }

    private val mShareListener: ShareUtils.ShareListener = object : ShareUtils.ShareListener {}

    /**
     * The popup is built once and cached in shareDialog, so each later tap reuses the same window
     * and its click wiring from getChildView.
     */
    private fun showShareDialog() {
        val activityWeakReference = WeakReference(mActivity)
        if (activityWeakReference.get() == null) return

        if (shareDialog == null) {
            shareDialog = CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this@ForumItemDetailsFragment)
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(activityWeakReference.get()!!)
        }
        // Anchored at the bottom of the view with id main, across the full width.
        shareDialog?.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0)
    }

    /**
     * Called by CommonPopBuilder when it inflates a layout for this listener. Only the share
     * layout is handled.
     */
    override fun getChildView(mPopupWindow: PopupWindow, view: View, mLayoutResId: Int) {
        when(mLayoutResId){
            R.layout.pop_share_wx_qq -> {
                val hintTitle = view.findViewById<TextView>(R.id.hint_title)
                hintTitle.visibility = View.VISIBLE
                hintTitle.text = "分享至："

                val view2 = view.findViewById<View>(R.id.hint_son_title)
                view2.visibility = View.GONE

                // Each button throttles repeat taps to one per 300 ms. Every share target shares
                // and then closes the popup.
                RxView.clicks(view.findViewById<View>(R.id.tv_cancel))
                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                            mPopupWindow.dismiss()
                        }
                RxView.clicks(view.findViewById<View>(R.id.ll_wx_friend))
                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)
                            mPopupWindow.dismiss()
                        }
                RxView.clicks(view.findViewById<View>(R.id.ll_wx_around))
                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)
                            mPopupWindow.dismiss()
                        }
                RxView.clicks(view.findViewById<View>(R.id.ll_qq_class))
                        .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)
                            mPopupWindow.dismiss()
                        }
            }
        }
    }


    /**
     * Any type other than "comment_circle_add" counts as a removal and lowers the count, but not
     * below 0. The count must be non-null and numeric, because the !! calls and toInt throw
     * otherwise.
     */
    private fun showCommentNum(comment_type: String) {
        if (currentDetailBean != null) {
            if (comment_type == "comment_circle_add") { //评论
                currentDetailBean?.comment_count = (currentDetailBean!!.comment_count!!.toInt() + 1).toString()
            } else {
                if (currentDetailBean!!.comment_count!!.toInt() > 0) {
                    currentDetailBean?.comment_count = (currentDetailBean!!.comment_count!!.toInt() - 1).toString()
                }
            }
        }
    }

    /**
     * Runs after a comment has posted. It clears the reply state, adds one to the local count and
     * collapses the app bar so the comment list is in view. If the all-comments tab is already
     * open it is refreshed in hot order. Otherwise it is flagged with isAddComment and the tab is
     * switched to it.
     */
    override fun showDataPushComment() {
        resetData()
        etContent = ""
        showCommentNum("comment_circle_add")
        app_bar_layout?.setExpanded(false)
        if(stl_owner.currentTab == 0) {
            allCommonCommentFragment?.refreshDataToHot()
        }else{
            allCommonCommentFragment?.isAddComment = true
            stl_owner.currentTab = 0
        }
        // Other screens listening on EventBus learn that a comment was added.
        EventBus.getDefault().post("comment_circle_add")
        ToastUtils.showLong("发布成功")
    }

    /**
     * Each share type sends the bean's share title, header and url, with "" as the third text
     * argument. With no bean loaded, nothing is shared.
     */
    private fun shareWXAndQQ(v: ShareUtils.SHARE_TYPE) {
        if (v == ShareUtils.SHARE_TYPE.QQ) {
            currentDetailBean?.let {
                ShareUtils.shareQQ(mActivity, it.share_title, it.share_header, "", it.share_url, mShareListener)
            }
        } else if (v == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            currentDetailBean?.let {
                ShareUtils.shareWeiXinCircle(mActivity, it.share_title, it.share_header, "", it.share_url, mShareListener)
            }
        } else if (v == ShareUtils.SHARE_TYPE.WEIXIN) {
            currentDetailBean?.let {
                ShareUtils.shareWeiXin(mActivity, it.share_title, it.share_header, "", it.share_url, mShareListener)
            }
        }
    }

    private var shareDialog: CommonPopWindow? = null

    /**
     * The reply target fields are all cleared by resetData before a new reply dialog opens. Of
     * them, only comment_id reaches addComment here, and null is sent as "".
     */
    private var to_user_id: String? = null
    private var comment_id: String? = null
    private var user_id: String? = null
    private var nickName: String? = null //默认没有回复谁
    private var isAddPic = false
    var mPresenter: ForumItemDetailsPresenter = ForumItemDetailsPresenter()

    /**
     * Set by showDetailData and changed in place by the like, collect and comment callbacks. Most
     * of its readers use safe calls, but the comment-count code uses !! and expects it to be set.
     */
    private var currentDetailBean: ForumItemDetailBean? = null
    private var round_btn_comment_num: RoundButton? = null
    private var round_btn_digg_num: RoundButton? = null
    private var rl_comment_e: RelativeLayout? = null
    private var iv_share_e: ImageView? = null
    private var iv_comment_e: ImageView? = null
    private var iv_digg_e: ImageView? = null
    private var iv_collection_e: ImageView? = null
    private var lt_comment_experience: LinearLayout? = null

    private var etContent: String? = ""
    private val imgUrl = mutableListOf<TImage>()
    private var replyUserCommentDialog: ReplyCommentDialog? = null


    /**
     * Filled by initCommentFragment in tab order: all comments first, then author only.
     */
    private val mFragments = mutableListOf<Fragment>()
    private var allCommonCommentFragment: CommentFragment? = null
    private var ownerCommonCommentFragment: CommentFragment? = null
    private var mViewPagerAdapter: ViewPagerDataChangeAdapter? = null
    var list = arrayOf("全部评论", "只看楼主")
    var hotList = arrayOf("最热", "最新")
    /**
     * Refreshes the comment page that has just become visible. Index 1 is the author-only page and
     * any other index is the all-comments page.
     */
    var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(i: Int) {
        }

        override fun onPageSelected(i: Int) {
            if (i == 1) {
                ownerCommonCommentFragment?.refreshData()
            } else {
                allCommonCommentFragment?.refreshData()
            }
        }

        override fun onPageScrolled(i: Int, v: Float, i1: Int) {
        }
    }


    private var replyCommentListener = object : ReplyCommentSendListener {
        override fun albumSelected() {
            // Opens the picker for one photo. The chosen path comes back through onActivityResult
            // and selectImgResult into the open dialog.
            ImageShowUtils.selectPhotos(this@ForumItemDetailsFragment.mActivity, 1, false)
        }

        override fun takePhotoSelected() {

        }

        override fun replyComment(content: String, img_url: String?) {
            // An empty image, or a url that already contains "http", is posted right away with ""
            // or that url. Any other value is taken as a local file. It is uploaded first with a
            // wait dialog showing, and posting continues in showUploadPics.
            if (img_url.isNullOrEmpty() || img_url.contains("http")) { //无需上传的图片直接发表评论
                mPresenter.addComment(comment_id ?: "", content, "", if(img_url.isNullOrEmpty()) "" else img_url)
            } else {
                val string = resources.getString(R.string.upLoadPic)
                showWaitDialog(string)
                mPresenter.uploadCirclePics(img_url, content)
            }
        }
    }

    /**
     * Clears the reply target, the picked images and the text. It ends in resetAnswerData, which
     * clears the images again and sets etContent to null in place of "".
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
     * Shows the picked image in the reply dialog if one is open. Otherwise the path is dropped.
     */
    fun selectImgResult(filePath: String){
        replyUserCommentDialog?.setImgResource(filePath)
    }
    override fun onResume() {
        super.onResume()
        // Brings the soft keyboard back for a reply dialog that is still open when the fragment
        // resumes, for example after returning from the photo picker.
        if (replyUserCommentDialog != null && replyUserCommentDialog!!.isShowing ){
            KeyboardUtils.showSoftInput()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Only request code 1202 with RESULT_OK is handled. Of Matisse's results, only the first
        // path is used.
        if (requestCode == 1202 && resultCode == Activity.RESULT_OK) {
            val mSelected: List<String> = Matisse.obtainPathResult(data)
            if (mSelected.isNotEmpty()) {
                selectImgResult(mSelected[0])
            } else {
                ToastUtils.showShort("图片选择失败")
            }
        }
    }

    /**
     * The wait dialog is hidden first. A url of "202" is treated as an upload failure. Any other
     * value is posted with the comment text, with the same comment_id fallback as replyComment.
     */
    override fun showUploadPics(url: String, content: String) {
        hideDialog()
        if(url == "202"){
            ToastUtils.showLong("图片上传失败")
        }else{
            mPresenter.addComment(comment_id
                ?: "", content, "", if(url.isEmpty()) "" else url)
        }
    }
    private var mWebView: WebView? = null
    private var mSettingPopupWindow: PopupWindow? = null
    /**
     * The popup is rebuilt on every open, so each display has fresh listeners and the current
     * screen width.
     */
    private fun showSetting() {
        initSettingPopWindow()
        mSettingPopupWindow?.showAsDropDown(mActivity.findViewById<View>(R.id.toolbar), 0, 0)
    }
    private fun initSettingPopWindow() {
        var setTextSizePop = LayoutInflater.from(mActivity).inflate(R.layout.activity_mode_night_ex, null)

        // The width is fixed at the screen width when the popup is built, which is why
        // onConfigurationChanged rebuilds it.
        mSettingPopupWindow = PopupWindow(setTextSizePop, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        mSettingPopupWindow?.isFocusable = true // 设置PopupWindow可获得焦点
        mSettingPopupWindow?.setBackgroundDrawable(ColorDrawable(0))// 设置PopupWindow的背景
        mSettingPopupWindow?.isOutsideTouchable = true
        setTextSizePop.findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
        setTextSizePop.findViewById<View>(R.id.tv_cancel_mode).visibility = View.GONE
        //日间
        setTextSizePop.findViewById<View>(R.id.lt_mode_day).setOnClickListener {
            // Only acts when the stored flag says night mode is on. It then switches to day mode,
            // broadcasts "night_mode_change" and reloads the page without the night parameter.
            val isNightMode = SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean
            if (isNightMode) {
                NightModeUtil.setDayMode()
                EventBus.getDefault().post("night_mode_change")

                if (currentUrl != null) {
                    mWebView?.loadUrl(currentUrl)
                }

            }
            mSettingPopupWindow?.dismiss()

        }
        //夜间
        setTextSizePop.findViewById<View>(R.id.lt_mode_night).setOnClickListener {
            val isNightMode = SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean
            if (!isNightMode) {
                NightModeUtil.setNightMode()
                EventBus.getDefault().post("night_mode_change")

                if (currentUrl != null) {
                    // Night mode is passed to the page by adding "&is_night=1" to the end of the
                    // stored url.
                    mWebView?.loadUrl("$currentUrl&is_night=1")
                }
            }
            mSettingPopupWindow?.dismiss()

        }
        //放大字体
        setTextSizePop.findViewById<View>(R.id.lt_size_big).setOnClickListener {
            // The stored scale moves through fixed steps 1, 1.1, 1.2, 1.3 and 1.4. Float equality
            // works here because only these same literals are ever stored. At 1.4, or any other
            // stored value, the else branch shows a toast and leaves the size unchanged. For
            // example, 1.2 becomes 1.3.
            val fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
            var size = 1f
            when (fontSize) {
                1f -> size = 1.1f
                1.1f -> size = 1.2f
                1.2f -> size = 1.3f
                1.3f -> size = 1.4f
                else -> {
                    ToastUtils.showShort("已经最大了~")
                    return@setOnClickListener
                }
            }
            SharedPreferencesUtil.getInstance().putValue("fontSize", size)
            setTextSize(size)
        }
        //缩小字体
        setTextSizePop.findViewById<View>(R.id.lt_size_small).setOnClickListener {
            // This is the same ladder run downwards. 1 and any unknown value stop with a toast.
            // For example, 1.1 becomes 1.
            val fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
            var size = 1f
            when (fontSize) {
                1.4f -> size = 1.3f
                1.3f -> size = 1.2f
                1.2f -> size = 1.1f
                1.1f -> size = 1f
                else -> {
                    ToastUtils.showShort("已经最小了~")
                    return@setOnClickListener
                }
            }
            SharedPreferencesUtil.getInstance().putValue("fontSize", size)
            setTextSize(size)
        }

        setTextSizePop.findViewById<View>(R.id.view_bg).setOnClickListener {
            mSettingPopupWindow?.dismiss()
        }
        setTextSizePop.findViewById<View>(R.id.tv_cancel_mode).setOnClickListener {
            mSettingPopupWindow?.dismiss()
        }
    }

    /**
     * Scales the title from a 16 base and the WebView zoom from 100 percent. For example, 1.2
     * gives 19.2 and textZoom 120.
     */
    private fun setTextSize(size: Float) {
        requireView().findViewById<TextView>(R.id.tv_title).setTextSize(16 * size)
        mWebView?.settings?.textZoom = (100 * size).toInt()
    }

    private var currentUrl: String? = null
    /**
     * Fills the screen from a loaded post. This is also where the comment pages are first created,
     * because the author-only page needs big_user_id. The two image containers start hidden, and
     * the branches below show the one that fits.
     */
    override fun showDetailData(data: ForumItemDetailBean) {
        currentDetailBean = data
        initCommentFragment()
        ll_img_con_1?.gone()
        ll_img_con_2?.gone()

        tv_nick_name?.text = data.nickname + "(楼主)"
        // The second line shows the school name when there is one, then the time the post was
        // published.
        if (TextUtils.isEmpty(data.postgraduate_name)) {
            tv_school_name?.text = "发布于" + data.ctime
        } else {
            tv_school_name?.text = data.postgraduate_name + " 发布于" + data.ctime
        }
        Glide.with(mActivity).load(data.avatar.changeCorrectFormat()).apply(GlideHelp.userIconOptions()).into(iv_photo)
        requireView().findViewById<RoundedImageView>(R.id.iv_photo).applyNightMode()

        iv_official.visibility = if ("1" == data.is_official()) View.VISIBLE else View.GONE


        //设置vip图标
        iv_vip.visibility = if ("1" == data.is_official()) View.VISIBLE else View.GONE

        // A topic id that is empty or "0" means the post has no topic, so the topic row is hidden.
        if (TextUtils.isEmpty(data.topic_id) || data.topic_id == "0") {
            xll_topic.gone()
        } else {
            xll_topic.visible()
            tv_topic_name.text = data.topic_title
        }


        // A pinned post gets its icon drawn over the first of two leading spaces in the text.
        // Bounds are set from the drawable's own size, which the span needs in order to draw it.
        if ("1" == data.is_top()) {
            val drawable1 = SkinManagerUtils.getDrawable(mActivity, R.drawable.ico_top_1)
            drawable1.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
            val span1 = CenterImageSpan(drawable1, 1)
            val sp = SpanUtils().append("  ").append(data.content ?: "").create()
            sp.setSpan(span1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.tv_title).text = sp
        } else {
            tv_title?.text = data.content ?: ""
        }


        // An H5 post hides the native text and image area and loads url_view into a WebView that
        // is created here. Without a url_view, no WebView is made.
        if ("1" == data.is_h5()) {
            rl_content_layout.gone()
            ll_content_layout.gone()
            web_ll.visible()
            data.url_view?.let {
                currentUrl = it
                initWebView()
            }
        } else {
            rl_content_layout.visible()
            ll_content_layout.visible()
            web_ll.gone()
            if (data.img_url != null) {
                // Each url is mapped to its large version and at most the first 9 are kept.
                if ((data.img_url?.size ?: 0) > 0) {
                    val imgList = mutableListOf<String>()
                    data.img_url?.forEach {
                        imgList.add(ImageShowUtils.getBigPic(it))
                    }
                    var realImgList: MutableList<String> = imgList
                    if (imgList.size > 9) {
                        realImgList = imgList.subList(0, 9)
                    }
                    // A single image gets a square box of half the width (screen minus 30dp) until
                    // the bitmap arrives and its real size is known.
                    if (realImgList.size == 1) {
                        ll_img_con_1.visible()
                        val width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) / 2
                        //设置图片宽度
                        rl_img_con.layoutParams = LinearLayout.LayoutParams(width, width)
                        tv_long_img.gone()


                        // The bitmap is fetched at full size with no view target. The listener
                        // does the layout and loads the cropped result into iv_img_1, posting that
                        // work to the main thread because it touches views.
                        Glide.with(mActivity).asBitmap().load(realImgList[0]).listener(object : RequestListener<Bitmap> {
                            override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                AndroidSchedulers.mainThread().scheduleDirect {
                                if (resource != null) {
                                    val i = resource.width
                                    val i1 = resource.height
                                    // The box width is (app width minus 40dp) / 2, and its height
                                    // is the scaled image height capped at twice the width. For
                                    // example, with a 500 px box, a 1000x3000 image scales to a
                                    // height of 1500, which is capped at 1000. A 1000x600 image
                                    // gives a 500x300 box.
                                    val rectangleWidth = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(30f) - SizeUtils.dp2px(10f)) / 2
                                    val rectangleHeight = rectangleWidth * 2
                                    val width1 = rectangleWidth
                                    val height1 = width1 * i1 / i
                                    val totalWidth: Int
                                    val totalHeight: Int
                                    if (height1 >= rectangleWidth && height1 > rectangleHeight * 1) {
                                        /*  比2比1还大*/
                                        totalWidth = rectangleWidth

                                        /*  把图片切到 居中2比1大*/
                                        totalHeight = rectangleHeight
                                        rl_img_con.layoutParams = LinearLayout.LayoutParams(width1, rectangleHeight)   //设置图片的宽度和高度
                                    } else {
                                        /*  比2比1还小*/
                                        totalWidth = rectangleWidth

                                        /*  把图片切到 居中2比1小*/
                                        totalHeight = height1
                                        rl_img_con.layoutParams = LinearLayout.LayoutParams(width1, totalHeight)   //设置图片的宽度和高度
                                    }

                                    // The long-image mark appears when the image is taller,
                                    // relative to its width, than the usable screen. For example,
                                    // on a 1080x2340 screen with an 80 px status bar the limit is
                                    // about 2.09, so a 1000x3000 image (3.0) is marked.
                                    if (i1.toFloat() / i > (ScreenUtils.getScreenHeight().toFloat() - BarUtils.getStatusBarHeight()) / ScreenUtils.getScreenWidth()) {
                                        //图片比例比屏幕更长时显示长图标识
                                        tv_long_img.visible()
                                    }

                                    val bitmapByWidth = getBitmapByWidth(resource, totalWidth, totalHeight)
                                    Glide.with(context!!).load(bitmapByWidth).apply(GlideHelp.circleListOneImgOptions()).into(requireView().findViewById(R.id.iv_img_1))


                                } else {
                                    Glide.with(context!!).load(R.drawable.question_img_default).apply(GlideHelp.circleListOneImgOptions()).into(requireView().findViewById(R.id.iv_img_1))

                                }
                                }

                                // Returning true tells Glide the result was handled here. A failed
                                // load returns false and leaves Glide's default handling.
                                return true
                            }

                            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {

                                return false
                            }
                        }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)

                        iv_img_1?.apply {
                            setOnClickListener {
                                ConvertImgUtils.showPreviewImg(mActivity, this, realImgList, 0)
                            }
                        }

                    } else {
                        // Four images use a 2-column grid with weightSum 3 on the container. Every
                        // other count from 2 to 9 uses 3 columns.
                        var column = 3
                        if (realImgList.size == 4) {
                            column = 2
                            ll_img_con_2.weightSum = 3f
                        }

                        ll_img_con_2.visible()
                        rv_img_list.layoutManager = GridLayoutManager(mActivity, column, RecyclerView.VERTICAL, false)
                        val adapter = CircleListImageAdapter(4f)
                        rv_img_list.adapter = adapter
                        adapter.setNewData(realImgList)
                        adapter.setOnItemClickListener { _, view, position ->
                            ConvertImgUtils.showPreviewImg(mActivity, view, realImgList, position)
                        }
                    }

                }
            }

            // After a 100 ms delay, the comment button is clicked on the user's behalf, which
            // collapses the app bar onto the comments. This happens only for non-H5 posts.
            if(isGoComment){
                waitMillsUI(100){
                    rl_comment_e?.performClick()
                }
            }

        }
        // Every kind of post ends by redrawing the bar and applying the stored font scale. Before
        // the WebView exists, only the title is affected.
        setIcon()
        val fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
        setTextSize(fontSize)

        // After 10 seconds the share icon is swapped for another drawable. The subscription goes
        // to addDispose, and errors are ignored.
        val disposable = Observable.timer(10, TimeUnit.SECONDS) //延迟10秒
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                SkinManager.get().setViewBackground(iv_share_e, R.drawable.icon_circle_weixin_1)
            }) { }
        addDispose(disposable)
    }

    /**
     * The WebView is built in code and added to web_ll followed by a gray divider. Its text zoom
     * starts from the stored font scale, and pages can call InJavaScript through the JavaScript
     * name "android".
     */
    private fun initWebView() {
        mWebView = WebView(mActivity)
        mWebView?.addJavascriptInterface(InJavaScript(), "android")
        val webSettings = mWebView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.allowFileAccess = false
        webSettings?.setSupportZoom(true)
        webSettings?.builtInZoomControls = true
        webSettings?.displayZoomControls = false
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        val fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
        webSettings?.textZoom = (100 * fontSize).toInt()

        // On API 21 and above, a secure page may load some insecure content in compatibility mode.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        requireView().findViewById<LinearLayout>(R.id.web_ll)?.addView(mWebView)
        requireView().findViewById<LinearLayout>(R.id.web_ll)?.addView(View.inflate(mActivity, R.layout.line_layout_gray_5, null))
        mWebView?.webViewClient = object : WebViewClient() {}
        if (NightModeUtil.isNightMode()) {
            mWebView?.loadUrl("$currentUrl&is_night=1")
        } else {
            mWebView?.loadUrl(currentUrl)
        }


        // This client replaces the empty one set above. Every link the page opens is first passed
        // to ADJumpUtils, with errors only printed, and then the default WebViewClient decision is
        // returned.
        mWebView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    ADJumpUtils.jumpActivityNew(url, "".detailAppType(), mActivity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return super.shouldOverrideUrlLoading(view, url)
            }
        }

    }
    /**
     * Its methods run when page script calls them through the "android" interface, and each passes
     * the string straight to JavaScriptUtils.
     */
    class InJavaScript {
        @JavascriptInterface
        operator fun get(data: String?) { //js传过来的
            JavaScriptUtils.imgGet(data)
        }

        @JavascriptInterface
        fun getJumpUrl(data: String?) {
            JavaScriptUtils.getJumpUrl(data)
        }
    }
    /**
     * 按指定宽高适配图片（顶部对齐）
     */
    private fun getBitmapByWidth(resource: Bitmap, totalWidth: Int, totalHeight: Int): Bitmap {
        val imageFitTop: Bitmap = BitMapUtil.getImageFitTop(resource, totalWidth, totalHeight)
        return imageFitTop
    }

    /**
     * If the post cannot be loaded, the whole activity is closed instead of showing an empty
     * screen.
     */
    override fun loadFailed() {
        finishActivity()
    }

    /**
     * Flips the follow flag between "0" and "1". Any value other than "1", null included, becomes
     * "1".
     */
    override fun showFollowSuccess() {
        currentDetailBean?.set_follow(if ("1" == currentDetailBean?.is_follow()) "0" else "1")
        setIcon()

    }

    /**
     * Delivered on the main thread. Both cases return early once the fragment's view has been
     * destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ee: EventEnum) {
        when (ee) {
            EventEnum.JUMP_CIRCLE_CLICK -> {
                // Only a non-empty list with a non-null value2 is handled. Its first element is
                // opened as a jump url with app type "1", and a non-string element is caught and
                // printed.
                if (ee.value != null && ee.value2 != null && ee.value is MutableList<*>) {
                    if (view == null) {
                        return
                    } else {
                        if ((ee.value as MutableList<*>).size > 0) {
                            try {
                                val clickUrl = ((ee.value as MutableList<*>)[0]) as String
                                ADJumpUtils.jumpActivityNew(
                                    clickUrl,
                                    "1",
                                    mActivity
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                }
            }
            EventEnum.EXPERIENCE_IMG_CLICK -> {
                // value must be a list of image urls and value2 the start index as a string. A
                // value2 that is not a number throws in toInt, and the exception is caught and
                // printed.
                if (ee.value != null && ee.value2 != null && ee.value is MutableList<*> && ee.value2 is String) {
                    if (view == null) {
                        return
                    } else {
                        try {
                            ImageShowUtils.showPreviewImg(
                                mActivity,
                                requireView(),
                                ee.value as (MutableList<String>),
                                ee.value2.toString().toInt(),
                                false,
                                false
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The jump events listed close this screen. "refresh_circle_detail_add" adds one comment,
     * treating an empty count as 0, and needs a loaded bean because of the !!.
     * "forum_send_comment" opens the reply box by clicking its button.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "jump_course_list_for_pay", "jump_forum_circle",
            "jump_course_list", "jump_experience_list",
            "jump_person_center", "jump_shop_list",
            "jump_my_course", "perfect_user_info_success",
            "jump_tiku_home",  "jump_tiku_sheet","jump_find_recommend_list" -> {
                finishActivity()
            }
            "refresh_circle_detail_add" -> {
                if(currentDetailBean!!.comment_count.isNullOrEmpty()){
                    currentDetailBean?.comment_count = "1"
                }else{
                    currentDetailBean?.comment_count = (currentDetailBean!!.comment_count!!.toInt() + 1).toString()
                }
                setIcon()
            }
            "forum_send_comment" -> {
                lt_comment_experience?.performClick()
            }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // An open settings popup is rebuilt and shown again so that it takes the new screen width
        // after rotation.
        if (mSettingPopupWindow != null && mSettingPopupWindow?.isShowing!!) {
            mSettingPopupWindow?.dismiss()  //横竖屏切换
            initSettingPopWindow()
            mSettingPopupWindow?.showAsDropDown(mActivity.findViewById<View>(R.id.toolbar), 0, 0)
        }

    }

    /**
     * The WebView is blanked and its history cleared, then it is removed from its parent before
     * destroy. The field is nulled so that the later settings handlers skip it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mWebView != null) {
            mWebView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mWebView!!.clearHistory()

            val parent = mWebView!!.parent
            (parent as ViewGroup).removeView(mWebView)
            mWebView!!.destroy()
            mWebView = null
        }
    }
}
