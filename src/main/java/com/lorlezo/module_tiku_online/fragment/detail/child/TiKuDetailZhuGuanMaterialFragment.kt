/*
 * Displays one subjective question inside a paged question-detail screen and passes user actions
 * to TiKuDetailZhuguanPresenter. The presenter calls back through the contract View methods to
 * show the title, options, explanation, comment count and top video. The page index travels in the
 * fragment arguments set by getInstance. initView builds the option grid and listeners, then asks
 * the presenter to refresh with the current see, exam, review, quick-answer and test flags.
 * Submitted answers are recorded in the shared viewModel collections, and images picked for notes
 * come back through a stored callback.
 */
package com.lorlezo.module_tiku_online.fragment.detail.child

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView

import com.blankj.utilcode.util.LogUtils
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
import com.lorlezo.module_tiku_online.contract.TiKuDetailZhuguanContract
import com.lorlezo.module_tiku_online.fragment.detail.BaseTiKuDetailMaterialFragment
import com.lorlezo.module_tiku_online.helper.RTEditorMovementMethod
import com.lorlezo.module_tiku_online.presenter.TiKuDetailZhuguanPresenter
import com.lorlezo.module_tiku_online.widget.detail.ExplainSpanCreator
import com.trello.rxlifecycle2.components.support.RxFragment
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_zhuguan_question.*

import org.greenrobot.eventbus.Subscribe

/**
 * @Description 主观题题目详情Fragment
 */
class TiKuDetailZhuGuanMaterialFragment : BaseTiKuDetailMaterialFragment<String,
        TiKuDetailZhuguanContract.View, TiKuDetailZhuguanContract.Presenter>(),
        TiKuDetailZhuguanContract.View {
    /**
     * Created with the fragment and handed to the base class through getPresenter, so the base
     * class and this fragment share one presenter.
     */
    val mPresenter = TiKuDetailZhuguanPresenter()
    var explainSpanCreator: ExplainSpanCreator? = null
    var mOptionAdapter: FillInOptionsAdapter? = null
    /**
     * Set by the note image picker callback in showExplain and read in onActivityResult, so a
     * picked image reaches the note only after that callback has run.
     */
    private var isNoteSelectPhoto = false
    /**
     * Holds the note's image callback between opening the picker and receiving its result; it is
     * cleared after one use.
     */
    private var noteImgResult: ((path:String) -> Unit)? = null

    companion object {
        /**
         * Stores the page index under "position", which getCurrentPosition reads back.
         */
        fun getInstance(pos: Int): TiKuDetailZhuGuanMaterialFragment {
            val fragment = TiKuDetailZhuGuanMaterialFragment()
            val bundle = Bundle()
            bundle.putInt("position", pos)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getPresenter(): IPresenter<TiKuDetailZhuguanContract.View> {
        return mPresenter
    }

    override fun initQuestionLayoutId(): Int = R.layout.fragment_zhuguan_question

    override fun getCurrentPosition(): Int {
        // Falls back to 0 when there are no arguments or the key is missing.
        return arguments?.getInt("position", 0) ?: 0
    }

    override fun initView() {
        super.initView()
        bean?.let { bean ->
            explainSpanCreator = ExplainSpanCreator(mActivity as AppCompatActivity)
            // Lays the options out in two columns and keeps the adapter in mOptionAdapter, which
            // addListener and the font-size handling use afterwards.
            other_option.grid(2).adapter(FillInOptionsAdapter(bean.answer, _getChange()).apply { mOptionAdapter = this })
            // Must run after the adapter is assigned, because it registers the item click on
            // mOptionAdapter; with a null adapter no option clicks would be handled.
            addListener()
            mPresenter.refreshData(position, bean, _getIsSee(), _getIsExam(), _getIsReview(),_isQuickAnswerModel(),_isTestAnswerModel())
        }
    }

    private fun addListener() {
        // throttleFirst keeps only the first tap in each 300 ms window, so a double tap does not
        // run the reveal twice.
        addDispose(RxView.clicks(tv_other_submit).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            bean?.let {
                showTopExplain(it)
            }
            tv_other_submit.visibility = View.GONE
            other_option.visibility = View.VISIBLE
        })
        // Hides the grid, marks every option "2" and the tapped one "1", then submits through the
        // presenter; if the adapter data is not an OptionBean list, nothing is submitted.
        mOptionAdapter?.setOnItemClickListener { adapter, _, i ->
            other_option.visibility = View.GONE
            val lists = adapter.data as? MutableList<OptionBean>
            if (lists != null) {
                lists.forEach {
                    it.isSelect = "2"
                }
                lists[i].isSelect = "1"
                bean?.let {
                        mPresenter.submitAnswer(it, _getIsExam(),_isTestAnswerModel(),_getIsReview())
                }
            }
        }
        tv_question_comment_num.clickWithTrigger {
            // Each missing viewModel or bean value becomes an empty string. The last argument to
            // the comment screen is true only when is_comment is "1".
            val appType = viewModel?.appType?:""
            val appID = viewModel?.appID?:""
            val tabKey = viewModel?.tabKey?:""
            val tabType = viewModel?.tabType?:""
            val questionId = bean?.question_id?:""
            val passportId = UserUtils.getUserIDByAppId(viewModel?.appID?:"")
            val sheetId = viewModel?.sheetID?:""
            val sheetTypeId = viewModel?.sheetTypeId?:""
            val localChapterId = viewModel?.getAdChapterId(bean)?:""
            ARouterUtils.goToCommentListActivity(appType,appID,tabKey,tabType,
                    "question",questionId, passportId,sheetId,
                    sheetTypeId,localChapterId,bean?.is_comment == "1")
        }
        tv_top_j_c.clickWithTrigger {
            val questionId = bean?.question_id?:""
            // A sheet id is sent only for the "sheet" and "man_machine" tab keys; other tab keys
            // send an empty string.
            val sheetId = if (viewModel?.tabKey == "sheet"||viewModel?.tabKey == "man_machine") {viewModel?.sheetID?:""} else{""}
            val userId = viewModel?.appID
            val appType = viewModel?.appType
            val questionType = viewModel?.tabKey
            ARouterUtils.goToErrorCorrectionActivity(questionId,sheetId,userId,appType,questionType)
        }
        // Hides the cover image and the play button, then has the explanation layout play its
        // video inside rl_player_top.
        tv_play_top.clickWithTrigger {
            iv_video_top.gone()
            iv_video_top_cover.gone()
            tv_play_top.gone()
            explain_layout.playTopLayout(rl_player_top as ViewGroup, bean)
        }
        // When the explanation layout starts its own playback, the top cover is restored and the
        // reported view is removed from rl_player_top if it is a child there.
        explain_layout.setExplainVideoPlayListener {
            iv_video_top.visible()
            iv_video_top_cover.visible()
            tv_play_top.visible()
            if ((rl_player_top as ViewGroup).indexOfChild(it as View) != -1) {
                rl_player_top.removeView((it as View))
            }
        }
    }

    override fun onFragmentResume() {
        // && binds tighter than ||, so this runs for an exam that is not in review, or for any
        // test-answer mode.
        if (_getIsExam()&&!_getIsReview()||_isTestAnswerModel()) {
            val model = viewModel?:return
            val b = bean?:return
            // The presenter is asked to submit only while this question has no stored user answer,
            // so an answer recorded earlier is not sent again.
            val answer = model.examAnswerList[b.question_id]
            if (TextUtils.isEmpty(answer?.user_answer)) {
                mPresenter.submitAnswerOnResume(b, _isTestAnswerModel())
            }
        }
    }


    override fun onIsSeeChanged(isSee: Boolean) {
        reload()
    }


    override fun onFontSizeChanged(rate: Float) {
        // The base sizes are multiplied by rate and TextView treats them as sp; for example, rate
        // 1.25 gives a 20sp title and a 15sp comment count.
        tv_question_title.textSize = 16f*rate
        top_answer_analysis.textSize = 11f*rate
        tv_top_j_c.textSize = 12f*rate
        tv_top_explain.textSize = 16f*rate
        tv_question_comment_num.textSize = 12f*rate
        tv_other_submit.textSize = 15f*rate
        explain_layout?.setFontSize(rate)
        explain_top_zg?.setFontSize(rate)
        mOptionAdapter?.applyFontSizeChange(rate)
    }

    /**
     * Shows the description and hides the submit row, only when a question is bound.
     */
    override fun showIgnoreTipsLayout() {
        if (bean != null) {
            tv_question_des.visibility = View.VISIBLE
            ll_other_submit.visibility = View.GONE
        }
    }

    override fun showTopVideoLayout(mediaImg: String) {
        rl_player_top.visible()
        Glide.with(iv_video_top).load(mediaImg).apply(GlideHelp.caseVideoDefault()).into(iv_video_top)
        var paddingParams = rl_player_top.layoutParams as LinearLayout.LayoutParams
        // Uses the screen width minus 30dp at a 345:190 ratio, with integer division; for example,
        // width 1080 and 90px margin give 990*190/345 = 545px.
        paddingParams.height = ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190) / 345
        rl_player_top.layoutParams = paddingParams
    }

    override fun hideTopVideoLayout() {
        rl_player_top.gone()
    }

    override fun showQuestionType(typeStr: String) {
            // Passes empty index strings when there is no viewModel.
            explain_top_zg.init(typeStr, viewModel?.getCurrentIndex(position) ?: "", viewModel?.getMaxIndex() ?: "")
    }

    override fun showContent(content: String) {
        tv_question_title.text = content
    }

    override fun showCommentNum(commentCount: String) {
        tv_question_comment_num.visibility = View.VISIBLE
        // An empty count is shown as zero.
        if (commentCount.isNotEmpty()) {
            tv_question_comment_num.text = commentCount + " 条评论"
        } else {
            tv_question_comment_num.text = "0 条评论"
        }
    }

    override fun showExplain(bean: QuestionBean) {
        explain_layout.visibility = View.VISIBLE
        tv_other_submit.visibility = View.GONE
        ll_other_submit.visibility = View.GONE
        // The layout is initialised only once; later calls just reload it, so the callbacks passed
        // here stay in place.
        if (!explain_layout.isInit) {
            explain_layout.init(position, bean, this as RxFragment, viewModel?.sheetID?:"",
                    viewModel?.sheetTypeId?:"",viewModel?.tabKey?:"",viewModel?.tabType?:"", true, false, false, _getTagList(),viewModel?.appID, viewModel?.appType, {
                        // The note editor supplies a callback that receives a picked image path.
                        // It is stored, and a one-image picker is opened from this fragment so the
                        // result comes back to onActivityResult.
                        isNoteSelectPhoto = true
                        noteImgResult = it
                        ImageShowUtils.selectPhotos(mActivity as Activity, this, 1, false)
                    })
        } else {
            explain_layout.reload()
        }
    }

    override fun showTopExplain(bean: QuestionBean) {

        LogUtils.d("zhangsan",this,"TiKuDetailZhuGuanMaterialFragment.showTopExplain")
        ll_top_details.visibility = View.VISIBLE
        tv_top_explain.visibility = View.VISIBLE
        LogUtils.d("zhangsan",this,"TiKuDetailZhuGuanMaterialFragment.showTopExplain","允许解析复制",TiKuOnLineHelper.isAllowAnswerCopy)
        // Text selection follows the global copy permission each time the explanation is shown.
        if (TiKuOnLineHelper.isAllowAnswerCopy) {
            tv_top_explain.setTextIsSelectable(true)
        }else{
            tv_top_explain.setTextIsSelectable(false)
        }
        // Builds the answer text as spans from the question through ExplainSpanCreator; if
        // initView has not created the creator, the text is set to null.
        tv_top_explain.text = explainSpanCreator?.getSpanBuilderAnswer(bean, 0, false)
        tv_top_explain.movementMethod = RTEditorMovementMethod.getInstance()
    }

    override fun hideTopExplain() {
        tv_top_explain.visibility = View.GONE
        ll_top_details.visibility = View.GONE
    }

    override fun canScrollToNote(): Boolean {
        if (explain_layout.visibility == View.VISIBLE) {
            // Scrolls the outer scroll view to the explanation's top plus the note offset it
            // reports. The method returns false, and does not scroll, while the explanation is
            // hidden.
            mView.findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, explain_layout.top + explain_layout.getNoteScrollY())
            return true
        }
        return false
    }

    override fun showOption(userAnswer: String?, answer: String?, options: MutableList<OptionBean>) {
        mOptionAdapter?.setList(options)
    }

    override fun checkNext() {
        viewModel?.apply {
            // Advances when the viewModel is in exam mode, or in quick-answer mode when the stored
            // user answer equals the correct answer.
            if (isExam||_isQuickAnswerModel()&&bean?.answer==bean?.user_answer){
                _onNext()
            }
        }
    }

    override fun hideComment() {
        tv_question_comment_num.visibility = View.GONE
    }

    override fun getPlayerScreenModeFull(): Boolean {
        // Returns false when the explanation layout is absent.
        return explain_layout?.getPlayerScreenModeFull() == true
    }

    override fun onChangeConfiguration(isPortrait: Boolean, isReverse: Boolean) {
        if (explain_layout != null) {
            val params = rl_player_top
            // The top video height is recomputed only when the player is not full screen; the
            // change is then always forwarded to the explanation layout.
            if (!getPlayerScreenModeFull()) {
                var paddingParams = params.layoutParams as LinearLayout.LayoutParams
                paddingParams.height = ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190) / 345
                params.layoutParams = paddingParams
            }
            explain_layout.onChangeConfiguration(isPortrait, isReverse)
        }
    }

    override fun onNightModeChanged(isNight: Boolean) {
        // Reloads the button fill from the skin manager so it matches the active theme.
        top_answer_analysis.setBtnSolidColor(SkinManager.get().getColor(R.color.color_E6F0FF))
    }

    override fun showTitleImage(titleImg: String?, isBig: Boolean) {
        if (titleImg != null) {
            // Small images are limited to the app width minus 40dp by 100dp; large ones go through
            // the load extension. A null image leaves the view unchanged.
            if (!isBig) {
                Glide.with(mActivity).load(titleImg).apply(RequestOptions().override(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(40f), SizeUtils.dp2px(100f))).into(tv_question_title_img)
            } else {
                tv_question_title_img.load(titleImg)
            }
            tv_question_title_img.visibility = View.VISIBLE
            tv_question_title_img.applyNightMode()
            tv_question_title_img.clickWithTrigger {
                ConvertImgUtils.showPreviewImg(mActivity, it, titleImg)
            }
        }
    }

    override fun hideTitleImage() {
        tv_question_title_img.visibility = View.GONE
    }

    override fun addExamAnswer(cache: OnlineUserAnswerCacheBean) {
        viewModel?.apply {
            // Entries are keyed by question id, so a repeat answer replaces the earlier one.
            // Correct answers are also added to clearQuestionList, and in test-answer mode the id
            // goes to examCacheAnswerList.
            examAnswerList.put(cache.question_id, cache)
            if (cache.right_answer == cache.user_answer) {
                clearQuestionList.add(cache.question_id)
            }
            if (_isTestAnswerModel()) {
                examCacheAnswerList.add(cache.question_id)
            }
        }
    }

    override fun setIsSee(isSee: Boolean) {
    }
    override fun hideExplain() {
        explain_layout.visibility = View.GONE
        tv_other_submit.visibility = View.VISIBLE
        ll_other_submit.visibility = View.VISIBLE
    }

    override fun setFontSize(change: Float) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint is passed on to the explanation layout.
        explain_layout?.setUserVisibleHint(isVisibleToUser)
    }

    override fun reload() {
        bean?.let {
            mPresenter.refreshData(position,it,_getIsSee(),_getIsExam(),_getIsReview(),_isQuickAnswerModel(),_isTestAnswerModel())
        }
    }

    override fun onTagListInit(list: List<TiKuQuestionTagBean>) {
        // Tags are applied only after the explanation layout has been initialised.
        if (explain_layout!=null&&explain_layout.isInit){
            explain_layout.loadTagList(list)
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // On pause, the cover and play button come back and VideoPlayer children are taken out of
        // the top area, so the next visit starts from the cover.
        if (rl_player_top.visibility == View.VISIBLE){
            iv_video_top.visible()
            iv_video_top_cover.visible()
            tv_play_top.visible()
            val childCount = rl_player_top.childCount
            for (i in 0 until childCount) {
                val childAt = rl_player_top.getChildAt(i)
                if (childAt is VideoPlayer) {
                    rl_player_top.removeView(childAt)
                }
            }
        }
    }

    @Subscribe
    fun receiveEnumEvent(event: EventEnum) {
        when (event) {
            // Note lists are refreshed only for events that carry this question's id and when the
            // helper's note-size check passes.
            EventEnum.REFRESH_QUESTION_NOTE -> {
                if (event.value as String ==bean?.question_id&&
                        TiKuOnLineHelper.isNoteOutSize(detailAppType(""))){
                    explain_layout?.refreshNoteList()
                }
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only a successful result is handled. The first returned path goes to the stored note
            // callback once, and an empty result shows an image-selection-failed toast.
            1202->{
                if (resultCode == Activity.RESULT_OK) {
                    val list: List<String> = Matisse.obtainPathResult(data)
                    if (list.size > 0) {
                        if (isNoteSelectPhoto) {
                            noteImgResult?.invoke(list[0])
                            noteImgResult = null
                        }
                    } else {
                        ToastUtils.showShort("图片选择失败")
                    }
                }
            }
        }
    }
}
