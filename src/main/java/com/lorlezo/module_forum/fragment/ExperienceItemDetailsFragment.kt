/*
 * Shows one experience post: a WebView renders the post body inside a collapsing app bar, and
 * below it a two-page ViewPager holds comment lists (all comments and author only), with a second
 * tab strip that jumps the visible list between hot and newest sections. initView wires the views,
 * the WebView, the click listeners, the settings popup and the scroll-state LiveData. initData
 * hands the arguments to the presenter and requests the post, and the presenter's
 * showExperienceInfo callback loads the URL, builds the comment pages and, for a locked post,
 * shows the share-to-unlock prompt. Other presenter callbacks update the collect, like and comment
 * UI, while EventBus subscriptions handle comment-count bumps, night-mode reloads, tab syncing and
 * image previews. pageScrollState is shared by the app-bar listener, the bottom comment button and
 * its observer.
 */
package com.lorlezo.module_forum.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.utils.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_comment.fragment.CommentFragment
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.Event.EventMessage
import com.lorlezo.lib_model.adapter.ViewPagerDataChangeAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.Forum.ExperienceInfoBean
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.dialog.OfficialAccountDialog
import com.lorlezo.lib_model.dialog.ReplyCommentDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.JavaScriptUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.presenter.ExperienceItemDetailsPresenter
import com.lorlezo.module_my.contract.ExperienceItemDetailsContract
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_experience_item_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExperienceItemDetailsFragment: BasePresenterFragment<String, ExperienceItemDetailsContract.View, ExperienceItemDetailsContract.Presenter>(),
        ExperienceItemDetailsContract.View {

    /**
     * Returns the same instance held in mPresenter, so the base class and this fragment drive one
     * presenter object.
     */
    override fun getPresenter(): ExperienceItemDetailsContract.Presenter {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_experience_item_details
    }


    /**
     * initData passes it the arguments before asking for the post, and its experienceId, appId and
     * appType are read later when building comment pages and sending likes.
     */
    var mPresenter = ExperienceItemDetailsPresenter()
    private var gzhDialog: OfficialAccountDialog?= null
    private var mViewPagerAdapter: ViewPagerDataChangeAdapter? = null

    companion object {
        /**
         * Packs the four values into the arguments bundle under experience_id, app_id, app_type
         * and is_go_comment. The whole bundle goes to the presenter in initData, and only
         * is_go_comment is read directly by this fragment.
         */
        fun getInstance(
            experience_id: String?,
            appId: String?,
            appType: String?,
            isGoComment:Boolean
        ): ExperienceItemDetailsFragment {
            val fragment = ExperienceItemDetailsFragment()
            val bundle = Bundle()
            bundle.putString("experience_id", experience_id)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            bundle.putBoolean("is_go_comment", isGoComment)
            fragment.arguments = bundle
            return fragment
        }
    }


    /*本页面底部按钮*/
    private var lt_comment_experience: View? = null
    /**
     * These bottom-bar views are looked up by id in initView, so they stay null until then, and
     * every use goes through a safe call.
     */
    private var iv_collection_e: ImageView? = null
    private var iv_share_e: ImageView? = null
    private var iv_comment_e: ImageView? = null
    private var round_btn_comment_num: RoundButton? = null
    private var iv_more_e: ImageView? = null
    private var rl_comment_e: RelativeLayout? = null
    private var tv_comment_e: TextView? = null
    private var round_btn_digg_num: RoundButton? = null

    /**
     * Passed to experienceShare when the unlock prompt reports a successful share or market
     * action.
     */
    private val share_type = "1"
    /**
     * Holds the post URL from showExperienceInfo without the night suffix. getAddExperienceComment
     * reloads from it on a night-mode change and does nothing while it still has its initial
     * value.
     */
    private var currentUrl: String? = ""
    /*空白页是否已重新加载过*/
    private var isBlankReloaded = false


    /*全部评论*/
    private var allCommonCommentFragment: CommentFragment? = null
    /*楼主评论*/
    private var ownerCommonCommentFragment: CommentFragment? = null

    private var experienceInfoBean: ExperienceInfoBean? = null

    override fun isUseEmptyView(): Boolean {
        return true
    }

    /*回复用户评论对话框*/
    private var replyUserCommentDialog: ReplyCommentDialog? = null
    /*是否收藏*/
    private var isCollection = false
    /*解锁对象*/
    private var unlockHelper : UnlockHelper? = null

    /**
     * Read from the arguments in initData. While true, every load that finishes with content
     * clicks the comment button, which collapses the app bar onto the comments.
     */
    private var isGoComment = false


    /**
     * Filled by initCommentFragment in the order all comments, then owner only. That order matches
     * the titles in list and the positions tested in onPageSelected.
     */
    private val mFragments= ArrayList<Fragment>()
    /**
     * Titles for stl_owner: index 0 is all comments and index 1 is owner only. hotList feeds
     * stl_hot, whose selected position is passed to the current page's
     * recycleViewsmoothScrollToPosition.
     */
    var list:Array<String> = arrayOf("全部评论", "只看楼主")
    var hotList:Array<String> = arrayOf("最热", "最新")

    /**
     * Holds 1 while the app bar is fully collapsed and 0 otherwise. onOffsetChanged writes it, the
     * rl_comment_e click reads it, and the observer in registerMutableLiveData restyles the
     * comment button from it.
     */
    private val pageScrollState =MutableLiveData<Int>()

    override fun initView() {
        super.initView()
        // Pads the title bar down by the status bar height so its content sits below the status
        // bar.
        rl_title_layout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        // Created before any click or showExperienceInfo can reach it, since both use it through a
        // safe call.
        unlockHelper =  UnlockHelper(mActivity)
        lt_comment_experience = mView.findViewById(R.id.lt_comment_experience)
        iv_collection_e = mView.findViewById(R.id.iv_collection_e)
        iv_share_e = mView.findViewById(R.id.iv_share_e)
        iv_comment_e = mView.findViewById(R.id.iv_comment_e)
        iv_more_e = mView.findViewById(R.id.iv_more_e)
        round_btn_comment_num = mView.findViewById(R.id.round_btn_comment_num)
        round_btn_digg_num = mView.findViewById(R.id.round_btn_digg_num)
        tv_comment_e = mView.findViewById(R.id.tv_comment_e)
        rl_comment_e = mView.findViewById(R.id.rl_comment_e)
        tv_comment_e?.text = "评论"
        //初始化webview
        initWebView()
        addListener()
        // Builds the popup once up front. The settings click rebuilds it again each time before
        // showing it.
        initPopWindow()
        registerMutableLiveData()
    }

    override fun initData() {
        super.initData()
        // The bundle must reach the presenter before experienceInfo, because that request and the
        // later comment pages use the ids it carries.
        mPresenter.setBundle(arguments)
        /*获取楼主经验帖*/
        mPresenter.experienceInfo()
        // Falls back to false when the key is missing or there are no arguments.
        isGoComment = arguments?.getBoolean("is_go_comment", false)?:false

    }



    /**
     * 监听滚动状态，切换评论按钮的图标和文字
     */
    private fun registerMutableLiveData() {
        // The observer is bound to this fragment's lifecycle. A value of 0 shows the comment icon,
        // the count badge and the comment label; any other value swaps in the go-to-top icon,
        // hides the badge and labels the button as the body, so the same button then jumps back
        // up.
        pageScrollState.observe(this, Observer<Int>{ integer ->
            integer?.let {
                if (it == 0){
                    SkinManager.get().setViewBackground(iv_comment_e, R.drawable.ico_comment)
                    round_btn_comment_num?.visible()
                    tv_comment_e?.text = "评论"
                }else{
                    SkinManager.get().setViewBackground(iv_comment_e, R.drawable.icon_circle_go_top_black)
                    round_btn_comment_num?.gone()
                    tv_comment_e?.text = "正文"
                }
            }
        })
        // Seeds the value, since both the offset listener and the button click do nothing while
        // the value is null. postValue delivers it later on the main thread, so the value stays
        // null until then.
        pageScrollState.postValue(0)
    }

    /**
     * 初始化webview
     */
    private fun initWebView() {
        // Exposes InJavaScript to page script under the name "android", so the page can call its
        // get method.
        wb_content?.addJavascriptInterface(InJavaScript(), "android")
        wb_content!!.settings.run {
            javaScriptEnabled = true
            allowFileAccess = true
            setSupportZoom(true)//支持放大缩小
            builtInZoomControls = true//增加缩放按钮
            displayZoomControls = false//不显示webview缩放按钮
            useWideViewPort = true
            loadWithOverviewMode = true
            // Converts the stored font multiplier to a percentage: 1.2f becomes textZoom 120. The
            // default is 1.0f, giving 100.
            textZoom = ((SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float) * 100).toInt()
        }
        wb_content.webViewClient = object : WebViewClient() {
            // A content height of 0 is treated as a blank render and triggers a single reload.
            // Otherwise the WebView's height is fixed to its content height, so the whole page
            // lays out inside the scrolling parent.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                try {
                    //重新reload一下内容避免出现空白
                    if (wb_content?.getContentHeight() == 0) {
                        if (!isBlankReloaded) {
                            isBlankReloaded = true
                            wb_content?.reload()
                        }
                    } else {
                        isBlankReloaded = false
                        // The cast requires a LinearLayout parent. Any exception thrown in this
                        // block is caught and ignored.
                        val linearParams = wb_content?.layoutParams as LinearLayout.LayoutParams
                        // Content height is converted from dp to pixels: 500 becomes 1500 px on a
                        // device with density 3.
                        linearParams.height = SizeUtils.dp2px(wb_content.getContentHeight().toFloat())
                        wb_content?.setLayoutParams(linearParams)
                        if(isGoComment){
                            rl_comment_e?.performClick()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 添加点击事件监听
     */
    private fun addListener() {
        //菜单栏点击事件
        addDispose(
            RxView.clicks(rl_setting)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Rebuilds the popup before showing it under the title bar. throttleFirst
                        // drops taps that arrive within 300 ms of the previous accepted tap.
                        initPopWindow()
                        mSettingPopupWindow?.showAsDropDown(mActivity.findViewById(R.id.rl_title_layout), 0, 0)
                    }
        )

        //监听APPBarLayout的移动事件
        app_bar_layout?.addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
                // The offset runs from 0 (fully expanded) to minus totalScrollRange (fully
                // collapsed). With a range of 600, an offset of -600 posts 1 and an offset of -200
                // posts 0. A value is posted only when it differs from the current one, so the
                // observer is not rerun needlessly.
                val abs = Math.abs(i)
                if(abs == app_bar_layout?.totalScrollRange && pageScrollState.value != null && pageScrollState.value!=1){
                    pageScrollState.postValue(1)
                }else if(app_bar_layout?.totalScrollRange != null && abs < app_bar_layout?.totalScrollRange!! && pageScrollState.value != null&& pageScrollState.value!!!=0){
                    pageScrollState.postValue(0)

                }
            }
        })
        rl_comment_e?.clickWithTrigger {
            // Toggles the app bar by state: at 0 it collapses it to reveal the comments, and at 1
            // it expands it back to the body.
            if (pageScrollState.value != null){
                if (pageScrollState.value == 0){
                    app_bar_layout?.setExpanded(false)
                }else{
                    app_bar_layout?.setExpanded(true)
                }
            }
        }
        //返回
        tv_back?.clickWithTrigger {
            finishActivity()
        }

        /*收藏经验帖*/
        iv_collection_e?.clickWithTrigger {
            // The outcome comes back through showData, which flips isCollection.
            mPresenter.experienceCollection()
        }
        /*发表评论*/
        lt_comment_experience?.clickWithTrigger {
            // Opens a fresh reply dialog, and its send goes through replyCommentListener.
            showPopWindow()
        }

        /*分享*/
        iv_share_e?.clickWithTrigger {
            // Does nothing until the post info has loaded. The callbacks are empty, so unlike the
            // locked-post prompt, nothing follows a share here.
            experienceInfoBean?.run {
                unlockHelper?.shareQQAndWx(
                        unlock_top_img,
                        unlock_title,
                        unlock_head,
                        unlock_img,
                        unlock_share_url,
                        "",
                        true
                )
                        ?.listener(object : UnlockHelper.Callback{
                            override fun onMarketSuccess() {
                            }
                            override fun onShareSuccess() {
                            }
                            override fun onShareCancel() {
                            }
                        })
                        ?.showUnlock()
            }
        }

        iv_more_e?.clickWithTrigger {
            // An is_digg of "0" means not yet liked, so the request asks to like; any other
            // non-null value asks to unlike. The result returns through showDigg.
            if(experienceInfoBean!=null && experienceInfoBean?.is_digg()!=null){
                if (experienceInfoBean?.is_digg() == "0"){
                    mPresenter.diggExperience(mPresenter.experienceId, true)
                }else{
                    mPresenter.diggExperience(mPresenter.experienceId, false)
                }
            }
        }
    }

    /**
     * Only "200" counts as success, and isCollection flips only then. On failure the message is
     * chosen from the unchanged state, so it names the action that was attempted.
     */
    override fun showData(code: String) {
        if (code=="200"){
            if(!isCollection){
                SkinManager.get().setViewBackground(iv_collection_e, R.drawable.ico_collect_h)
                isCollection = true
                ToastUtils.showShort("收藏成功")
            } else{
                SkinManager.get().setViewBackground(iv_collection_e, R.drawable.ico_collect_n)
                isCollection = false
                ToastUtils.showShort("取消收藏成功")
            }
        }else{
            if(!isCollection){
                ToastUtils.showShort("收藏失败")
            } else {
                ToastUtils.showShort("取消收藏失败")
            }
        }

    }

    /**
     * 评论成功
     */
    override fun showCommentData() {

        // Collapses the app bar so the lists are in view. If the all-comments tab is current it is
        // refreshed to hot; otherwise it is flagged with isAddComment and selected, and that page
        // change runs onPageSelected.
        ToastUtils.showShort("发布成功")
        /*关闭appbarlayout*/
        app_bar_layout?.setExpanded(false)
        /*刷新数据*/
        if(stl_owner?.currentTab == 0){
            allCommonCommentFragment?.refreshDataToHot()
        }else{
            allCommonCommentFragment?.isAddComment = true
            stl_owner?.currentTab = 0
        }
        /*发射评论+1通知*/
        EventBus.getDefault().post("comment_experience_add")
    }

    /**
     * 评论+1
     */
    private fun showCommentNum() {
        // Adds one to the shown number, turning "12" into "13". The text must parse as an Int, and
        // empty text is left as it is.
        if(!TextUtils.isEmpty(tv_comment_num_details?.text?.toString())){
            tv_comment_num_details?.text = ((tv_comment_num_details?.text)?.toString()?.toInt()!!.plus(1)).toString()
        }
    }

    /**
     * 获取楼主经验帖
     */
    override fun showExperienceInfo(mExperienceInfoBean: ExperienceInfoBean) {
        // The bean is kept for the share, like and comment-page code. The count text is set only
        // when comment_count is non-empty, and the collect icon changes only when is_coll is
        // non-null, with "1" meaning collected.
        this.experienceInfoBean = mExperienceInfoBean
        if(!StringUtils.isEmpty(mExperienceInfoBean.comment_count)){
            tv_comment_num_details?.text = mExperienceInfoBean.comment_count
        }

        if (mExperienceInfoBean.is_coll()!=null){
            if (mExperienceInfoBean.is_coll() == "1"){
                SkinManager.get().setViewBackground(iv_collection_e, R.drawable.ico_collect_h)
                isCollection = true
            }else{
                SkinManager.get().setViewBackground(iv_collection_e, R.drawable.ico_collect_n)
                isCollection = false
            }
        }

        mExperienceInfoBean.comment_count?.apply {
            round_btn_comment_num?.visible()
            round_btn_comment_num?.text = FormatUtils.formatCommentNum(this)
        }

        currentUrl = mExperienceInfoBean.url

        // In night mode the URL is loaded with "&is_night=1" appended, and currentUrl keeps the
        // plain form, so the night-mode handler can rebuild either variant.
        if (NightModeUtil.isNightMode() && mExperienceInfoBean.url!=null){
            wb_content?.loadUrl(mExperienceInfoBean.url + "&is_night=1")
        }else{
            wb_content?.loadUrl(mExperienceInfoBean.url)
        }
        refreshDiggIcon()
        // Comment pages are built here rather than in initView because the owner page needs the
        // post's author_id.
        initCommentFragment()
        // An is_unlock of "0" marks a locked post. A successful share or market action reports to
        // the presenter through experienceShare, and cancelling closes the activity.
        if (experienceInfoBean?.is_unlock == "0"){//加锁状态
            unlockHelper?.init((experienceInfoBean as UnlockBean), false)
                    ?.setHideTitle("分享可免费解锁此经验贴")
                    ?.listener(object : UnlockHelper.Callback{
                        override fun onMarketSuccess() {
                            mPresenter.experienceShare(share_type)
                        }
                        override fun onShareSuccess() {
                            mPresenter.experienceShare(share_type)
                        }
                        override fun onShareCancel() {
                            finishActivity()
                        }
                    })
                    ?.showUnlock()
        }
    }



    /**
     * An image value with no "http" is treated as a local path: it is uploaded first behind a wait
     * dialog, with the text handed along to uploadPics. An empty image, or one that is already
     * remote, goes straight to addComment.
     */
    private var replyCommentListener = object : ReplyCommentSendListener{
        override fun replyComment(content: String, img_url: String?) {
            //有图先传图
            if(img_url.isNullOrEmpty() || img_url.contains("http")){
                mPresenter.addComment("", content, "", img_url?:"")
            }else{
                showWaitDialog(resources.getString(R.string.upLoadPic))
                mPresenter.uploadPics(img_url,content)
            }
        }

        override fun albumSelected() {
            // Opens the picker with a limit of one image. The chosen path comes back through
            // onActivityResult.
            ImageShowUtils.selectPhotos(mActivity, this@ExperienceItemDetailsFragment, 1,false)
        }

        override fun takePhotoSelected() {
            //没做
        }

    }

    /**
     * 点击评论、发帖按钮
     */
    private fun showPopWindow() {
        //回复评论的对话框
        replyUserCommentDialog = ReplyCommentDialog(mActivity,false)
        replyUserCommentDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        replyUserCommentDialog?.show()
        replyUserCommentDialog?.setOnReplyCommentListener (replyCommentListener)
    }

    /**
     * 监听广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getAddExperienceComment(message: String?) {
        // Handles two plain-string events and ignores every other string.
        if(message == null){
            return
        }
        if (message == "comment_experience_add") {
            showCommentNum()
        }
        if(message == "night_mode_change"){
            // Reloads with the same night-suffix rule as showExperienceInfo, so the page follows
            // the new mode.
            if(currentUrl != ""){
                if (NightModeUtil.isNightMode() && currentUrl!=null){
                    wb_content?.loadUrl(currentUrl + "&is_night=1")
                }else{
                    wb_content?.loadUrl(currentUrl)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On the picker's result code, the first selected path is put into the open reply dialog;
        // an empty selection shows a failure toast.
        if (requestCode == 1202 && resultCode== Activity.RESULT_OK){
            val mSelected = Matisse.obtainPathResult(data)
            if(mSelected.size>0){
                replyUserCommentDialog?.setImgResource(mSelected[0])
            }else{
                ToastUtils.showShort("图片选择失败")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tears down in order: blank the page, clear its history, detach it from its parent, then
        // destroy it. The parent cast requires the WebView to still be attached.
        if (wb_content != null) {
            //分离
            wb_content.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wb_content.clearHistory();
            (wb_content?.getParent() as ViewGroup).removeView(wb_content);
            wb_content.destroy();
        }
        // Removes the listener added in initCommentFragment.
        viewPager.removeOnPageChangeListener(pageChangeListener)
    }

    override fun showDataShare() {
        ToastUtils.showShort("分享成功")
        // Posts "share_success" over EventBus for any subscriber that reacts to shares.
        EventBus.getDefault().post("share_success")
    }

    private var mSettingPopupWindow: PopupWindow?= null
    private fun initPopWindow() {
        // The popup is screen-wide and focusable with a transparent background, so an outside
        // touch closes it. view_bg is shown and dismisses on tap, while the cancel row is hidden.
        var popupView = LayoutInflater.from(mActivity).inflate(R.layout.activity_mode_night_ex, null)
        mSettingPopupWindow = PopupWindow(popupView, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        mSettingPopupWindow?.isFocusable = true
        mSettingPopupWindow?.setBackgroundDrawable(ColorDrawable(0x00000000))
        mSettingPopupWindow?.isOutsideTouchable = true

        popupView.findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
        popupView.findViewById<View>(R.id.tv_cancel_mode).visibility = View.GONE
        popupView.findViewById<View>(R.id.lt_mode_day).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Switches only when the stored flag says night. The posted "night_mode_change"
                // makes this fragment reload its page in the new mode.
                if (SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean){
                    NightModeUtil.setDayMode()
                    EventBus.getDefault().post("night_mode_change")
                }
                mSettingPopupWindow?.dismiss()
            }
        })
        popupView.findViewById<View>(R.id.lt_mode_night).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!(SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean)){
                    NightModeUtil.setNightMode()
                    EventBus.getDefault().post("night_mode_change")
                }
                mSettingPopupWindow?.dismiss()
            }
        })
        popupView.findViewById<View>(R.id.lt_size_big).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Steps up by 0.1 from 1.0 to 1.4 by comparing exact float literals; 1.2 becomes
                // 1.3, which is saved and applied. At 1.4, or any unlisted value, a toast says it
                // is already at the maximum and nothing changes.
                val fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float
                val newSize: Float
                if (fontSize == 1.0f) newSize = 1.1f
                else if (fontSize == 1.1f) newSize = 1.2f
                else if (fontSize == 1.2f) newSize = 1.3f
                else if (fontSize == 1.3f) newSize = 1.4f
                else {
                    ToastUtils.showShort("已经最大了~")
                    return
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", newSize)
                setTextSize(newSize)
            }
        })
        popupView.findViewById<View>(R.id.lt_size_small).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Mirrors the enlarge steps downward: 1.1 becomes 1.0. At 1.0, or any unlisted
                // value, a toast says it is already at the minimum.
                val fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float
                val newSize: Float
                if (fontSize == 1.4f) newSize = 1.3f
                else if (fontSize == 1.3f) newSize = 1.2f
                else if (fontSize == 1.2f) newSize = 1.1f
                else if (fontSize == 1.1f) newSize = 1.0f
                else {
                    ToastUtils.showShort("已经最小了~")
                    return
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", newSize)
                setTextSize(newSize)

            }
        })
        popupView.findViewById<View>(R.id.view_bg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mSettingPopupWindow?.dismiss()
            }
        })
        popupView.findViewById<View>(R.id.tv_cancel_mode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mSettingPopupWindow?.dismiss()
            }
        })

    }


    /**
     * 设置字体大小
     */
    private fun setTextSize(fontSize : Float) {
        if(wb_content != null){
            // Applies the same multiplier-to-percent conversion as initWebView, so the new size
            // shows at once.
            wb_content.settings?.textZoom = (fontSize*100).toInt()
        }
        // Only the adapter of the current page is notified, so only its rows are rebound.
        if(stl_owner?.currentTab == 0){
            allCommonCommentFragment?.mAdapter?.notifyDataSetChanged()
        }else{
            ownerCommonCommentFragment?.mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 初始化评论列表
     */
    private fun initCommentFragment() {
        if (experienceInfoBean!=null){
            // The two pages take identical arguments except the eighth. It stays empty here and
            // carries the post's author_id on the owner page, falling back to empty when that is
            // null.
            allCommonCommentFragment = CommentFragment.newInstance(
                    "experience",
                    "question_my",
                    mPresenter.experienceId,
                    UserUtils.getUserIDByAppId(mPresenter.appId),
                    "103",
                    "",
                    "",
                    "",
                    "",
                    mPresenter.appType,
                    mPresenter.appId
            )

            ownerCommonCommentFragment = CommentFragment.newInstance(
                    "experience",
                    "question_my",
                    mPresenter.experienceId,
                    UserUtils.getUserIDByAppId(mPresenter.appId),
                    "103",
                    "",
                    "",
                    experienceInfoBean?.author_id?:"",
                    "",
                    mPresenter.appType,
                    mPresenter.appId
            )

            allCommonCommentFragment?.let { mFragments.add(it) }
            ownerCommonCommentFragment?.let { mFragments.add(it) }
            mViewPagerAdapter = ViewPagerDataChangeAdapter(childFragmentManager,this!!.mActivity,mFragments)
            viewPager.adapter = mViewPagerAdapter
            // Both writes set the limit to 2, so both comment pages stay alive when off screen.
            viewPager.offscreenPageLimit = mFragments.size
            viewPager.offscreenPageLimit = list.size
            stl_owner?.setViewPager(viewPager, list)
            stl_hot?.setTabData(hotList)
            viewPager.addOnPageChangeListener(pageChangeListener)
            // Selecting hot or newest scrolls the current page's list to that section's position,
            // but only when that page reports isSlide as false.
            stl_hot?.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    if (viewPager.currentItem == 0) {
                        if (allCommonCommentFragment?.isSlide == false)
                            allCommonCommentFragment?.recycleViewsmoothScrollToPosition(position)
                    } else {
                        if (ownerCommonCommentFragment?.isSlide == false)
                            ownerCommonCommentFragment?.recycleViewsmoothScrollToPosition(position)
                    }
                }

                override fun onTabReselect(position: Int) {

                }

            })
        }


    }

    private var pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
        }

        // Position 1 is the owner page and any other position is the all-comments page. The
        // selected page is refreshed and the hot/newest strip resets to its first tab.
        override fun onPageSelected(position: Int) {
            if (position == 1) {
                ownerCommonCommentFragment?.refreshData()
            } else {
                allCommonCommentFragment?.refreshData()
            }
            stl_hot?.currentTab = 0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tabChangeEvent(eventMessage: EventMessage){
        // Sets the hot/newest strip to the tab index carried in the event's type.
        if (eventMessage.msg == "commentCurrentTab"){
            stl_hot?.currentTab = eventMessage.type
        }
    }

    /**
     * This is a nested class with no reference to the fragment. It logs the string passed from
     * page script and forwards it to JavaScriptUtils.imgGet.
     */
    class InJavaScript {
        @JavascriptInterface
        fun get(data: String?) {
            LogUtils.i("xiaoming",data)
            JavaScriptUtils.imgGet(data)
        }
    }

    /**
     * Adjusts the cached count locally after a like request: a digg_num of "7" with b true sets
     * is_digg to "1" and digg_num to "8". The icon and badge are then redrawn from the updated
     * bean.
     */
    override fun showDigg(b: Boolean) {
        var diggNum = 0
        if(experienceInfoBean!=null){
            if (experienceInfoBean!!.digg_num!=null){
                diggNum = experienceInfoBean!!.digg_num!!.toInt()
            }
            if(b){
                experienceInfoBean!!.set_digg("1")
                diggNum++
            }else{
                experienceInfoBean!!.set_digg("0")
                diggNum--
            }
            experienceInfoBean!!.digg_num = diggNum.toString()
        }
        refreshDiggIcon()

    }

    /**
     * An is_digg of "0" gives the gray icon and any other value gives the red one. The like badge
     * becomes visible as soon as the bean exists, with its text formatted from digg_num.
     */
    private fun refreshDiggIcon() {
        if (experienceInfoBean != null) {
            if ("0" == experienceInfoBean?.is_digg()) {
                SkinManager.get().setViewBackground(iv_more_e, R.drawable.icon_zan_gray)
            } else {
                SkinManager.get().setViewBackground(iv_more_e, R.drawable.icon_zan_red)
            }
            round_btn_digg_num?.visibility = View.VISIBLE
            experienceInfoBean?.digg_num?.apply {
                round_btn_digg_num?.text = FormatUtils.formatCommentNum(this)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //重新布局
        gzhDialog?.apply {
            if (this.isShowing){
                gzhDialog?.resetLayoutParams()
            }
        }

        // A showing popup is dismissed, rebuilt at the new screen width and shown again under the
        // title bar.
        mSettingPopupWindow?.apply {
            if (this.isShowing){
                mSettingPopupWindow?.dismiss()
                initPopWindow()
                mSettingPopupWindow?.showAsDropDown(mActivity.findViewById(R.id.rl_title_layout), 0, 0)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(enum: com.lorlezo.lib_model.Event.EventEnum){
        LogUtils.d("xiaoming", this, "ExperienceItemDetailsFragment.onEvent", "收到事件")
        when(enum){
            // value must be the list of image URLs and value2 the tapped index as a string. The
            // preview opens only while the fragment has a view, and a failed parse or cast is
            // caught and printed.
            EventEnum.EXPERIENCE_IMG_CLICK -> {
                if (enum.value!=null && enum.value2!=null) {
                    if(enum.value is MutableList<*> && enum.value2 is String && view!=null){
                        try {
                            ImageShowUtils.showPreviewImg(mActivity,  requireView(),
                                    enum.value as MutableList<String>,  Integer.parseInt(enum.value2.toString()),false,false)
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        //考虑到键盘问题，此处得判断下，是否需要显示回复对话框，如果需要，判断当前键盘状态，需要更新
        if(replyUserCommentDialog!=null && replyUserCommentDialog?.isShowing == true){
            KeyboardUtils.showSoftInput()
        }
    }
}
