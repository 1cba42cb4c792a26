/*
 * Shows one question as HTML in a WebView, with a two-column option grid that opens only after the
 * submit text is tapped, plus an explanation panel and a top video area. The presenter is fed the
 * question and the mode flags through refreshData, and the show and hide methods here toggle the
 * matching views. initView, reload, see-mode changes and night-mode changes all repeat that
 * refreshData call. Picking an option marks it selected and submits it through the presenter, and
 * addExamAnswer records answers in the shared viewModel collections. The explanation panel can
 * start a photo picker for notes, whose result comes back through onActivityResult and the
 * one-shot noteImgResult callback.
 */
package com.lorlezo.module_tiku_online.fragment.detail.child

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.widget.VideoPlayer
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.load
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.FillInOptionsAdapter
import com.lorlezo.module_tiku_online.contract.TiKuDetailFillBlanksContract
import com.lorlezo.module_tiku_online.fragment.detail.BaseTiKuDetailMaterialFragment
import com.lorlezo.module_tiku_online.presenter.TiKuDetailFillBlanksPresenter
import com.lorlezo.module_tiku_online.widget.detail.ExplainLayout
import com.lorlezo.module_tiku_online.widget.detail.ExplainTopLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.zhihu.matisse.Matisse

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

/**
 * Every view is looked up again through view!! on each call, so these methods must only run while
 * the fragment view exists; setUserVisibleHint is the only override here that allows a null view.
 */
class TiKuDetailFillBlanksMaterialFragment : BaseTiKuDetailMaterialFragment<String, TiKuDetailFillBlanksContract.View, TiKuDetailFillBlanksContract.Presenter>(), TiKuDetailFillBlanksContract.View {

    companion object {
        /**
         * The position is stored in the arguments bundle under "position", which is the key
         * getCurrentPosition reads back.
         */
        fun getInstance(pos: Int): TiKuDetailFillBlanksMaterialFragment {
            val fragment = TiKuDetailFillBlanksMaterialFragment()
            val bundle = Bundle()
            bundle.putInt("position", pos)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Falls back to 0 when no arguments were set, and getInt also returns 0 when the key is
     * missing.
     */
    override fun getCurrentPosition(): Int {
        val args = arguments
        return if (args != null) {
            args.getInt("position")
        } else 0
    }

    /*
    *    设置控制器
    */
    val mPresenter = TiKuDetailFillBlanksPresenter()
    /**
     * Returns the same presenter instance that was created when the field was initialised, so the
     * base class and this fragment share it.
     */
    override fun getPresenter(): IPresenter<TiKuDetailFillBlanksContract.View> {
        return mPresenter
    }

    override fun initQuestionLayoutId(): Int {
        return R.layout.fragment_fill_blanks_question
    }

    /**
     * Assigned only in initView and only when bean is non-null; while it is null, the ?. calls
     * below do nothing.
     */
    var mOptionAdapter: FillInOptionsAdapter? = null

    override fun initView() {
        super.initView()
        bean?.let {
            // The adapter gets the question's correct answer and the change flag, and it is stored
            // in mOptionAdapter before addListener runs, because addListener attaches the
            // item-click handler to that field.
            view!!.findViewById<RecyclerView>(R.id.other_option).grid(2).adapter(FillInOptionsAdapter(it.answer,_getChange()).apply {
                mOptionAdapter = this
            })
            addListener()
            // The same refresh with the same flags is repeated by reload, so changing the flags
            // passed here means changing both places.
            mPresenter.refreshData(this.position, it, _getIsSee(), _getIsExam(), _getIsReview(), _isQuickAnswerModel(), _isTestAnswerModel())
        }
        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not start.
        view!!.findViewById<WebView>(R.id.web_view).setOnLongClickListener {
            return@setOnLongClickListener true
        }
    }

    fun addListener() {
        // throttleFirst lets through only the first click in each 300 ms window, so a quick double
        // tap reveals the options once.
        addDispose(RxView.clicks(view!!.findViewById<TextView>(R.id.tv_other_submit)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({ v ->
            bean?.let {
                mPresenter.showAnswerTitle(it, true, _getIsSee())
            }
            view!!.findViewById<TextView>(R.id.tv_other_submit).gone()
            view!!.findViewById<RecyclerView>(R.id.other_option).visible()
        }))
        // Hides the grid, marks every option "2" and the tapped one "1", so exactly one stays
        // selected; tapping index 1 of three options gives "2", "1", "2". Then the answer is
        // submitted.
        mOptionAdapter?.setOnItemClickListener { adapter, _, position ->
            view!!.findViewById<RecyclerView>(R.id.other_option).gone()
            (adapter.data as? MutableList<OptionBean>)?.run {
                forEach {
                    it.isSelect = "2"
                }
                get(position).isSelect = "1"
                bean?.let {
                    mPresenter.submitAnswer(it, _getIsExam(), _isTestAnswerModel(), _getIsReview())
                }
            }
        }
        // Every missing viewModel value falls back to an empty string, and the last flag is true
        // only when the question's is_comment equals "1".
        view!!.findViewById<TextView>(R.id.tv_question_comment_num).clickWithTrigger {
            ARouterUtils.goToCommentListActivity(viewModel?.appType?:"",
                    viewModel?.appID?:"",viewModel?.tabKey?:"",viewModel?.tabType?:"",
                    "question", bean?.getQuestion_id()?:"",
                    UserUtils.getUserIDByAppId(viewModel?.appID ?: ""),viewModel?.sheetID?:"",
                    viewModel?.sheetTypeId?:"", viewModel?.getAdChapterId(bean)?:"",
                    (bean?.getIs_comment() == "1"))
        }
        // Hides the thumbnail, its cover and the play label before the explanation layout starts
        // playback inside rl_player_top.
        view!!.findViewById<TextView>(R.id.tv_play_top).clickWithTrigger {
            view!!.findViewById<RoundedImageView>(R.id.iv_video_top).gone()
            view!!.findViewById<RoundedImageView>(R.id.iv_video_top_cover).gone()
            view!!.findViewById<TextView>(R.id.tv_play_top).gone()
            view!!.findViewById<ExplainLayout>(R.id.explain_layout).playTopLayout(view!!.findViewById<RelativeLayout>(R.id.rl_player_top), bean)
        }
        // Restores the thumbnail controls when playback reports back, and removes the reported
        // view from the top container only if indexOfChild finds it there (not -1).
        view!!.findViewById<ExplainLayout>(R.id.explain_layout).setExplainVideoPlayListener {
            view!!.findViewById<RoundedImageView>(R.id.iv_video_top).visible()
            view!!.findViewById<RoundedImageView>(R.id.iv_video_top_cover).visible()
            view!!.findViewById<TextView>(R.id.tv_play_top).visible()
            if(view!!.findViewById<RelativeLayout>(R.id.rl_player_top).indexOfChild(it) != -1){
                view!!.findViewById<RelativeLayout>(R.id.rl_player_top).removeView(it)
            }
        }
    }

    override fun onFragmentResume() {
        // && binds tighter than ||, so this reads as (exam and not review) or test-answer mode.
        if (_getIsExam() && !_getIsReview() || _isTestAnswerModel()) {
            viewModel?.let {
                bean?.let { q ->
                    val answerBean = it.examAnswerList[q.question_id]
                    // TextUtils.isEmpty treats null as empty, so a missing cache entry and an
                    // empty stored answer both lead to the resume submit.
                    if (TextUtils.isEmpty(answerBean?.user_answer)) {
                        mPresenter.submitAnswerOnResume(q, _isTestAnswerModel())
                    }
                }
            }

        }
    }

    override fun onIsSeeChanged(isSee: Boolean) {
        reload()
    }

    /**
     * textZoom is a percentage, so fontChange 1.2 gives 120, and the submit text becomes 15 × 1.2
     * = 18 sp.
     */
    override fun onFontSizeChanged(fontChange: Float) {
        view!!.findViewById<WebView>(R.id.web_view).settings.apply {
            //支持缩放
            builtInZoomControls = true
            textZoom = (100 * fontChange).toInt()
        }
        view!!.findViewById<TextView>(R.id.tv_other_submit).textSize = (fontChange * 15)
        mOptionAdapter?.applyFontSizeChange(fontChange)
        view!!.findViewById<ExplainLayout>(R.id.explain_layout).setFontSize(fontChange)
        view!!.findViewById<ExplainTopLayout>(R.id.explain_top_blank).setFontSize(fontChange)
    }

    override fun onNightModeChanged(isNight: Boolean) {
        reload()
    }

    override fun hideTopExplain() {}

    override fun showTopExplain(bean: QuestionBean) {}

    override fun showQuestionType(typeStr: String) {
        // Both index strings fall back to an empty string when viewModel is null.
        view!!.findViewById<ExplainTopLayout>(R.id.explain_top_blank).init(typeStr, viewModel?.getCurrentIndex(position)?:"", viewModel?.getMaxIndex()?:"")
    }

    override fun setFontSize(change: Float) {}

    override fun setIsSee(isSee: Boolean) {}

    override fun showContent(content: String) {
        // The presenter's HTML is rendered as UTF-8 text/html with no base URL.
        view!!.findViewById<WebView>(R.id.web_view).loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    /**
     * An empty count still shows the label with "0", and "12" becomes "12 条评论".
     */
    override fun showCommentNum(commentCount: String) {
        view!!.findViewById<TextView>(R.id.tv_question_comment_num).visible()
        if (commentCount.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_question_comment_num).text = commentCount + " " + "条评论"
        } else {
            view!!.findViewById<TextView>(R.id.tv_question_comment_num).text = "0" + " " + "条评论"
        }
    }

    /**
     * Despite the name, this makes the submit row visible and refreshes the answer title with
     * false; showFillInTypeLayout does the reverse. Both do nothing when bean is null.
     */
    override fun hideFillInTypeLayout() {
        bean?.let {
            mPresenter.showAnswerTitle(it, false, _getIsSee())
            view!!.findViewById<WebView>(R.id.web_view).visible()
            view!!.findViewById<LinearLayout>(R.id.ll_other_submit).visible()
        }

    }

    override fun showFillInTypeLayout() {
        bean?.let {
            mPresenter.showAnswerTitle(it, true, _getIsSee())
            view!!.findViewById<WebView>(R.id.web_view).visible()
            view!!.findViewById<LinearLayout>(R.id.ll_other_submit).gone()
        }

    }

    /**
     * Shows the description text and hides the submit row; nothing changes when bean is null.
     */
    override fun showIgnoreTipsLayout() {
        bean?.let {
            view!!.findViewById<TextView>(R.id.tv_question_des).visible()
            view!!.findViewById<LinearLayout>(R.id.ll_other_submit).gone()
        }
    }

    override fun showTopVideoLayout(mediaImg: String) {
        view!!.findViewById<RelativeLayout>(R.id.rl_player_top).visible()
        // The thumbnail is loaded into the top video area before its height is set.
        Glide.with(view!!.findViewById<RoundedImageView>(R.id.iv_video_top)).load(mediaImg).apply(GlideHelp.caseVideoDefault()).into(view!!.findViewById<RoundedImageView>(R.id.iv_video_top))
        val layoutParams = view!!.findViewById<RelativeLayout>(R.id.rl_player_top).layoutParams as LinearLayout.LayoutParams
        // Height keeps a 345:190 ratio of the screen width minus 30 dp. For example, 1080 px minus
        // 90 px is 990, and 990 × 190 / 345 = 545 after integer division. The cast needs the
        // container's layout params to be LinearLayout.LayoutParams.
        layoutParams.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190 / 345
        view!!.findViewById<RelativeLayout>(R.id.rl_player_top).layoutParams = layoutParams
    }

    override fun hideTopVideoLayout() {
        view!!.findViewById<RelativeLayout>(R.id.rl_player_top).gone()
    }

    /**
     * Only options is used here; userAnswer and answer are ignored.
     */
    override fun showOption(userAnswer: String?, answer: String?, options: MutableList<OptionBean>) {
        mOptionAdapter?.run {
            setList(options)
        }
    }

    /**
     * A null path changes nothing, not even visibility. A small image is sized to screen width
     * minus 40 dp by 100 dp, a big one goes through the load extension, and tapping either opens a
     * preview.
     */
    override fun showTitleImage(titleImg: String?, isBig: Boolean) {
        if (titleImg != null) {
            if (!isBig) {
                Glide.with(mActivity).load(titleImg).apply(RequestOptions().override(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(40f), SizeUtils.dp2px(100f))).into(view!!.findViewById<ImageView>(R.id.tv_question_title_img))
            } else {
                view!!.findViewById<ImageView>(R.id.tv_question_title_img).load(titleImg)
            }
            view!!.findViewById<ImageView>(R.id.tv_question_title_img).visible()
            view!!.findViewById<ImageView>(R.id.tv_question_title_img).applyNightMode()
            view!!.findViewById<ImageView>(R.id.tv_question_title_img).clickWithTrigger {
                ConvertImgUtils.showPreviewImg(mActivity, it, titleImg)
            }
        }
    }

    override fun hideTitleImage() {
        view!!.findViewById<ImageView>(R.id.tv_question_title_img).gone()
    }

    /**
     * Scrolls to the explanation panel's top plus its note offset, and returns false without
     * scrolling while the panel is not visible.
     */
    override fun canScrollToNote(): Boolean {
        if (view!!.findViewById<ExplainLayout>(R.id.explain_layout).visibility == View.VISIBLE) {
            mView.findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, view!!.findViewById<ExplainLayout>(R.id.explain_layout).top + view!!.findViewById<ExplainLayout>(R.id.explain_layout).getNoteScrollY())
            return true
        }
        return false
    }

    /**
     * Exam mode always advances. Quick-answer mode outside an exam advances only when the stored
     * answer equals the user answer; with a null bean both sides are null and it still advances.
     * Any other mode does nothing.
     */
    override fun checkNext() {
        viewModel?.let {
            if (it.isExam || _isQuickAnswerModel()) {
                if (!it.isExam) {
                    if (bean?.answer != bean?.user_answer) {
                        return
                    }
                }
                _onNext()
            }
        }
    }

    override fun reload() {
        bean?.let {
            mPresenter.refreshData(position, it, _getIsSee(), _getIsExam(), _getIsReview(), _isQuickAnswerModel(), _isTestAnswerModel())
        }
    }

    /**
     * Overwrites any earlier entry for the same question id, adds the id to clearQuestionList when
     * the right and user answers match, and in test mode also adds it to examCacheAnswerList.
     */
    override fun addExamAnswer(cache: OnlineUserAnswerCacheBean) {
        viewModel?.let {
            it.examAnswerList[cache.question_id] = cache
            if (cache.right_answer == cache.user_answer) {
                it.clearQuestionList.add(cache.question_id)
            }
            if (_isTestAnswerModel()) {
                it.examCacheAnswerList.add(cache.question_id)
            }
        }
    }

    override fun hideComment() {
        view!!.findViewById<TextView>(R.id.tv_question_comment_num).gone()
    }

    /**
     * The explanation panel is initialised once and only reloaded afterwards.
     */
    override fun showExplain(bean: QuestionBean) {
        view!!.findViewById<ExplainLayout>(R.id.explain_layout).visible()
        view!!.findViewById<TextView>(R.id.tv_other_submit).gone()
        view!!.findViewById<RecyclerView>(R.id.other_option).gone()
        if (!view!!.findViewById<ExplainLayout>(R.id.explain_layout).isInit) {
            view!!.findViewById<ExplainLayout>(R.id.explain_layout).init(
                    position,bean,this, viewModel?.sheetID?:"", viewModel?.sheetTypeId?:""
                    , viewModel?.tabKey?:"", viewModel?.tabType?:"", true, false, false,_getTagList(),
                    viewModel?.appID, viewModel?.appType){
                // The note-photo callback is saved and a single-photo picker is opened; the chosen
                // path arrives in onActivityResult.
                isNoteSelectPhoto = true
                noteImgResult = it
                ImageShowUtils.selectPhotos(mActivity, this, 1, false)
            }
        } else {
            view!!.findViewById<ExplainLayout>(R.id.explain_layout).reload()
        }
    }

    /**
     * The option grid is hidden too and the submit text comes back, so the options need another
     * tap on submit before they show.
     */
    override fun hideExplain() {
        view!!.findViewById<RecyclerView>(R.id.other_option).gone()
        view!!.findViewById<ExplainLayout>(R.id.explain_layout).gone()
        view!!.findViewById<TextView>(R.id.tv_other_submit).visible()
    }

    /**
     * Set when a note photo is requested, and never reset in this class.
     */
    private var isNoteSelectPhoto = false
    /**
     * Cleared right after it is invoked, so one picker result reaches it at most once.
     */
    private var noteImgResult:((path:String)->Unit)? = null

    override fun getPlayerScreenModeFull(): Boolean {
        return view!!.findViewById<ExplainLayout>(R.id.explain_layout)?.getPlayerScreenModeFull() ?: false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 视图未创建时也可能被调用
        view?.findViewById<ExplainLayout>(R.id.explain_layout)?.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The top-area height is recomputed with the same formula as showTopVideoLayout, but only when
     * the player is not full screen. The orientation change is always forwarded.
     */
    override fun onChangeConfiguration(isPortrait: Boolean, isReverse: Boolean) {
        if (view!!.findViewById<ExplainLayout>(R.id.explain_layout) != null) {
            if (!getPlayerScreenModeFull()) {
                val layoutParams = view!!.findViewById<RelativeLayout>(R.id.rl_player_top).layoutParams as LinearLayout.LayoutParams
                layoutParams.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190 / 345
                view!!.findViewById<RelativeLayout>(R.id.rl_player_top).layoutParams = layoutParams
            }
            view!!.findViewById<ExplainLayout>(R.id.explain_layout).onChangeConfiguration(isPortrait, isReverse)
        }
    }

    /**
     * Tags are pushed only into an already initialised panel; before that, showExplain passes
     * _getTagList() when it initialises the panel.
     */
    override fun onTagListInit(list: List<TiKuQuestionTagBean>) {
        if (view!!.findViewById<ExplainLayout>(R.id.explain_layout) != null && view!!.findViewById<ExplainLayout>(R.id.explain_layout).isInit) {
            view!!.findViewById<ExplainLayout>(R.id.explain_layout).loadTagList(list)
        }
    }
    /**
     * If the top video area is showing, the thumbnail controls come back and VideoPlayer children
     * are removed from the container.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        if(view!!.findViewById<RelativeLayout>(R.id.rl_player_top).visibility == View.VISIBLE){
            view!!.findViewById<RoundedImageView>(R.id.iv_video_top).visible()
            view!!.findViewById<RoundedImageView>(R.id.iv_video_top_cover).visible()
            view!!.findViewById<TextView>(R.id.tv_play_top).visible()
            for (i in 0 until view!!.findViewById<RelativeLayout>(R.id.rl_player_top).childCount) {
                val childAt = view!!.findViewById<RelativeLayout>(R.id.rl_player_top).getChildAt(i)
                if(childAt is VideoPlayer){
                    view!!.findViewById<RelativeLayout>(R.id.rl_player_top).removeView(childAt)
                }
            }
        }
    }

    @Subscribe
    fun receiveEnumEvent(event: EventEnum){
        // Only REFRESH_QUESTION_NOTE is handled, and only for this question's id and when
        // isNoteOutSize returns true; every other event is ignored.
        when(event){
            EventEnum.REFRESH_QUESTION_NOTE -> {
                val questionId = event.value as String
                if(questionId == bean?.question_id && TiKuOnLineHelper.isNoteOutSize(detailAppType(""))){
                    view!!.findViewById<ExplainLayout>(R.id.explain_layout)?.refreshNoteList()
                }
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1202 with RESULT_OK is handled; any other result leaves a pending note
        // callback in place.
        if (requestCode == 1202 && resultCode == Activity.RESULT_OK) {
            val mSelectedImagePath = Matisse.obtainPathResult(data)
            // An empty result shows a failure toast; otherwise only the first path is passed to
            // the note callback.
            if (mSelectedImagePath.size > 0) {
                if (isNoteSelectPhoto) {
                    noteImgResult?.invoke(mSelectedImagePath[0])
                    noteImgResult = null
                }
            } else {
                ToastUtils.showShort("图片选择失败")
            }
        }
    }
}
