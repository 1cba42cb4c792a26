/*
 * Shows the detail page of one question sheet: a blurred header background, title, description,
 * user count, comment count and a pager of SheetDetailItemFragment pages, plus buttons that open
 * wrong questions, notes, collections and comments. The fragment acts as the View of
 * TiKuSheetDetailContract: it forwards clicks to TiKuSheetDetailPresenter, and the presenter calls
 * back into the show* methods to fill the screen. State is shared through the activity-scoped
 * SheetDetailViewModel: showDetailData stores the sheet there, unlockSheet reads it back, and the
 * redo dialog reads the per-tab question beans. initView must run first, because it creates the
 * presenter's app id/type, the view model and the pager adapter that later callbacks rely on.
 */
package com.lorlezo.module_tiku.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.palette.graphics.Palette
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.dialog.SheetDescDialog
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.SheetExportHelper
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.BlurTransformation
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.TiKuSheetDetailsActivity
import com.lorlezo.module_tiku.contract.TiKuSheetDetailContract
import com.lorlezo.module_tiku.presenter.TiKuSheetDetailPresenter
import com.lorlezo.module_tiku.viewmodel.SheetDetailViewModel
import kotlinx.android.synthetic.main.fragment_tiku_sheet_detail.*
import java.util.concurrent.TimeUnit

class TiKuSheetDetailFragment :
    BasePresenterFragment<String, TiKuSheetDetailContract.View, TiKuSheetDetailContract.Presenter>(),
    TiKuSheetDetailContract.View {

    companion object {
        /**
         * Puts app_id and app_type into the arguments; null values are stored as null and become
         * empty strings in initView.
         */
        fun getInstance(
            appId: String?,
            appType: String?
        ): TiKuSheetDetailFragment {
            val fragment = TiKuSheetDetailFragment()
            val bundle = Bundle()
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created with the fragment and returned by getPresenter, so the app id and type set in
     * initView belong to this same instance.
     */
    private val mPresenter = TiKuSheetDetailPresenter()
    override fun getPresenter(): TiKuSheetDetailPresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int =
        R.layout.fragment_tiku_sheet_detail

    /**
     * Reading this before initView has run throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SheetDetailViewModel

    private var mViewPagerAdapter: ViewPager2FragmentAdapter? = null
    private var unlockHelper: UnlockHelper? = null
    var exportHelper: SheetExportHelper? = null

    override fun initView() {
        // Scoped to the host activity, so other fragments of the same activity that ask the
        // provider for SheetDetailViewModel get this same instance.
        viewModel = ViewModelProvider(mActivity).get(SheetDetailViewModel::class.java)
        exportHelper = SheetExportHelper(mActivity as AppCompatActivity)
        mPresenter.setAppIdType(arguments?.getString("app_id") ?: "", arguments?.getString("app_type") ?: "")
        (mActivity as TiKuSheetDetailsActivity).setHideDefaultayout()
        unlockHelper = UnlockHelper(mActivity as Context)
        addListener()
        // Must run before showDetailData, which fills the adapter through a safe call and would
        // silently do nothing while the adapter is still null.
        initViewPager()
    }

    private fun addListener() {
        // throttleFirst lets only the first click of each 300 ms window through, so a fast double
        // tap acts once; all the buttons below use the same window.
        RxView.clicks(rl_back!!)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { mActivity.finish() }
        // Each of these actions runs only when a user is logged in; otherwise the click is ignored
        // here.
        RxView.clicks(rl_redo)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { if (UserUtils.isLogin()) showDialog() }
        RxView.clicks(tv_des)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { if (UserUtils.isLogin()) mPresenter.goToDes() }
        RxView.clicks(ll_comment_top)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { if (UserUtils.isLogin()) mPresenter.goToAllComment() }
        RxView.clicks(ll_wrong)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { if (UserUtils.isLogin()) mPresenter.goToWrong() }
        RxView.clicks(ll_note)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { if (UserUtils.isLogin()) mPresenter.goToNote() }
        RxView.clicks(ll_collect)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { if (UserUtils.isLogin()) mPresenter.goToCollect() }
        RxView.clicks(ll_comment)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { if (UserUtils.isLogin()) mPresenter.goToComment() }
        // Export does nothing until the presenter holds sheetInfo.
        tv_print_papers.clickWithTrigger {
            mPresenter.sheetInfo?.let {
                exportHelper?.showExport(it, mPresenter.appId, mPresenter.appType)
            }

        }


    }

    /**
     * Hides the loading dialog once the presenter reports the view updated.
     */
    override fun updateView() {
        hideDialog()
    }

    /**
     * Kept in a field so onBackPressed can close the popup.
     */
    var descDialog : SheetDescDialog?= null

    override fun showDes(sheetMoreBean: SheetInfoNewBean) {
        descDialog = SheetDescDialog(mActivity as Context, sheetMoreBean)
        descDialog?.height = ViewGroup.LayoutParams.MATCH_PARENT
        descDialog?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Shown full screen and centred over layout_all; resetLayoutParams runs only after it is
        // on screen.
        descDialog?.showAtLocation(layout_all, Gravity.CENTER, 0, 0)
        descDialog?.resetLayoutParams()
    }

    override fun showAuthor(author: String) {
    }



    /**
     * Lets the presenter read the extras of the host activity's intent.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun showTitle(title: String) {
        tv_title.text = title
    }

    override fun showExport(isShow: Boolean) {
        if (isShow) {
            tv_print_papers.visible()
        } else {
            tv_print_papers.gone()
        }
    }

    override fun showIsColl(isColl: Boolean) {
    }

    override fun showDesc(desc: String) {
        tv_des!!.text = desc
    }


    override fun showHeaderImg(img: String) {
        Glide.with(mActivity)
            .load(img)
            .apply(GlideHelp.defaultOptions())
            .into(iv_pic)
        // In night mode the header picture is dimmed to half opacity.
        if (NightModeUtil.isNightMode()) {
            iv_pic.alpha = 0.5f
        }else{
            iv_pic.alpha = 1.0f
        }
    }

    override fun showCacheUserNum(cacheUserNum: String) {
        cache_user_num.text = cacheUserNum

    }

    override fun unlockSheet() {
        val sheetInfo = viewModel.sheetInfoNewBean
        // Nothing happens until showDetailData has stored the sheet in the view model.
        if (sheetInfo == null ) return
        // The second argument is true only when is_pay equals "1"; market success sends code "40"
        // and share success sends code "1" to clearLock.
        unlockHelper?.init(sheetInfo, sheetInfo.is_pay == "1")?.listener(object :
            UnlockHelper.Callback {
            override fun onMarketSuccess() {
                mPresenter.clearLock("40")
            }

            override fun onShareSuccess() {
                mPresenter.clearLock("1")
            }
        })?.showUnlock()
    }

    //当前tab所在的page状态
    private var currentState = 0

    @Suppress("UNCHECKED_CAST")
    private fun initViewPager() {
        // Uses childFragmentManager and this fragment's lifecycle, so the page fragments live and
        // die with this fragment.
        mViewPagerAdapter = ViewPager2FragmentAdapter(childFragmentManager,lifecycle)
        view_pager.adapter = mViewPagerAdapter
        view_pager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Position 1 maps to 1 and position 2 to 2; every other position maps to 0.
                // showDialog uses this value to pick which question bean to clear.
                currentState = when (position) {
                    1 -> {
                        1
                    }
                    2 -> {
                        2
                    }
                    else -> {
                        0
                    }
                }
                // Restyles the tab strip so it matches the newly selected page.
                CommonUtils.setTabStyle(tab = sl_tab, position = position)

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    override fun showHeaderBg(bg: String) {
        // With an empty URL no image is loaded, but the night-mode alpha below is still applied.
        if (bg.checkNotEmpty()) {
            val target = object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // The cast works only if Glide delivers a BitmapDrawable. Palette runs
                    // asynchronously and falls back to Color.BLUE when it finds no light muted
                    // swatch, so color is null only if the palette itself is null.
                    Palette.from((resource as BitmapDrawable).bitmap).generate { palette ->
                        val color = palette?.getLightMutedColor(Color.BLUE)
                        if (color != null) {
                            // The same colour tints the page, the collapsing toolbar's content
                            // scrim and its status bar scrim.
                            layout_all?.setBackgroundColor(color)
                            toolbar_layout?.setContentScrimColor(color)
                            toolbar_layout?.setStatusBarScrimColor(color)
                        }
                    }
                }
            }
            // The background is blurred by BlurTransformation before it reaches the target.
            val mRequestOptions = RequestOptions.bitmapTransform(BlurTransformation(context))
            Glide.with(mActivity)
                .load(bg)
                .apply(mRequestOptions)
                .into(target)
        }

        // In night mode the whole app bar drops to half opacity.
        if (NightModeUtil.isNightMode()) {
            app_bar.alpha = 0.5f
        }else{
            app_bar.alpha = 1.0f
        }

    }




    override fun showCommentCount(count: String) {
        tv_top_comment.text = count
    }

    private fun showDialog() {
        DialogHelper.showDialog(
            mActivity,
            StringUtils.getString(R.string.redo_tip),
            StringUtils.getString(
                R.string.cancel
            ), StringUtils.getString(R.string.clear_redo),
            true
        ) {
            // The clear runs only when the dialog callback receives true.
            if (it) {
                // currentState picks the tab's bean: for example, with the second tab selected
                // (currentState 1) only sheetQuestionBean2 is cleared. A null bean is skipped.
                when (currentState) {
                    0 -> {
                        viewModel.sheetQuestionBean1?.let { it1 ->
                            mPresenter.clearAnswerRecord(it1)
                        }
                    }
                    1 -> {
                        viewModel.sheetQuestionBean2?.let { it1 ->
                            mPresenter.clearAnswerRecord(it1)
                        }
                    }
                    2 -> {
                        viewModel.sheetQuestionBean3?.let { it1 ->
                            mPresenter.clearAnswerRecord(it1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes all presenter data whenever a resume event arrives.
     */
    override fun onEventResume() {
        mPresenter.refresh()
    }

    override fun receiveEvent(selectTagEvent: String) {
        // Each listed event name leads to postEventResume, and so to a refresh; any other name is
        // ignored.
        when(selectTagEvent){
            "wx_pay_success","sheet_question_add_comment_success" ->{
                postEventResume()
            }
            "pay_sucess"->{
                postEventResume()
            }
            "sheet_clear_answer_record"-> {
                postEventResume()
            }
            "ADD_USER_ANSWER_SUCCESS"->{
                postEventResume()
            }
            "sheet_question_add_collect_success"->{
                postEventResume()
            }
            "sheet_delete_wrong_question_success"->{
                postEventResume()
            }
        }

    }

    @Suppress("UNCHECKED_CAST")
    override fun showDetailData(info: SheetInfoNewBean?) {
        // A null info changes nothing on screen.
        info?.let {



            // Stored for unlockSheet and for the sibling page fragments that share the view model.
            viewModel.sheetInfoNewBean = it

            // Sheet type "80" gets three pages with filter indexes 0, 1 and 2 and hides
            // ll_header_2. Every other type gets a single page, a hidden tab strip and a visible
            // ll_header_2.
            if ("80" == it.sheet_type){
                ll_header_2.gone()
                val words = arrayListOf("全部", "需复习", "已记住")
                val fragmentlist = arrayListOf<Fragment>()
                // Each page gets the sheet's id, type, unlock and level flags, the presenter's app
                // id and type, and true only when is_test_see equals "1".
                fragmentlist.add(
                    SheetDetailItemFragment.getInstance(
                        0, it.sheet_id,
                        it.sheet_type,
                        it.is_unlock,
                        it.is_level,mPresenter.appId, mPresenter.appType, it.is_test_see == "1"
                    )
                )
                fragmentlist.add(
                    SheetDetailItemFragment.getInstance(
                        1, it.sheet_id,
                        it.sheet_type,
                        it.is_unlock,
                        it.is_level,mPresenter.appId, mPresenter.appType, it.is_test_see == "1"
                    )
                )
                fragmentlist.add(
                    SheetDetailItemFragment.getInstance(
                        2, it.sheet_id,
                        it.sheet_type,
                        it.is_unlock,
                        it.is_level,mPresenter.appId, mPresenter.appType, it.is_test_see == "1"
                    )
                )
                mViewPagerAdapter?.setData(fragmentlist as MutableList<Fragment>)
                // A limit of 3 covers all three pages, so pages already built are kept when the
                // user switches tabs.
                view_pager.offscreenPageLimit = 3
                // Binds the tab titles to the pager in the same order as the page list.
                sl_tab.setViewPager(view_pager, words.toTypedArray())
            }else{
                ll_header_2.visible()
                val words = arrayListOf("全部")
                val fragmentlist = arrayListOf<Fragment>()
                fragmentlist.add(
                    SheetDetailItemFragment.getInstance(
                        0, it.sheet_id,
                        it.sheet_type,
                        it.is_unlock,
                        it.is_level,mPresenter.appId, mPresenter.appType, it.is_test_see == "1"
                    )
                )
                mViewPagerAdapter?.setData(fragmentlist as MutableList<Fragment>)
                view_pager.offscreenPageLimit = 3
                sl_tab.setViewPager(view_pager, words.toTypedArray())
                sl_tab.gone()
            }


            // Redo is offered only when is_level is "0" and is_unlock is "1"; for example, a sheet
            // with is_level "1" never shows it.
            if ("0" == it.is_level && "1" == it.is_unlock) {
                rl_redo.visible()
            } else {
                rl_redo.gone()
            }
        }
    }

    /**
     * Called from outside the fragment to make the presenter record another sheet user.
     */
    fun addSheetUserNum(){
        mPresenter.addSheetUserNum()
    }

    /**
     * Returns false after closing a showing description popup, meaning the back press was used up.
     * It returns true when no popup exists or it is already hidden, so the caller may go on with
     * its own back handling.
     */
    fun onBackPressed(): Boolean {
        if (descDialog != null){
            if (descDialog!!.isShowing){
                descDialog?.dismiss()
                return false
            }else{
                return true
            }
        }
        return true
    }



}
