/*
 * Shows one choice question, taken from the fragment's position argument, with its title, optional
 * image, top video, options, comment count and explanation, and lets the user pick and submit
 * answers. initView builds the option adapter, wires the listeners and hands the question and the
 * mode flags (see, exam, review, quick, test) to the presenter; the View methods below are the
 * contract callbacks through which results reach the screen. Option taps change isSelect on the
 * shared OptionBean list, and in exam, quick or test mode some question types are submitted at
 * once. Picking a note photo is a round trip: the explanation panel's callback is stored, and
 * onActivityResult later hands it the chosen path.
 */
package com.lorlezo.module_tiku_online.fragment.detail.child

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorlezo.aliyunplayer.widget.VideoPlayer
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.adapter.TiKuOptionsAdapter
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.load
import com.lorlezo.lib_model.extensions.waitMillsUI
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.TiKuDetailChoiceContract
import com.lorlezo.module_tiku_online.fragment.detail.BaseTiKuDetailMaterialFragment
import com.lorlezo.module_tiku_online.helper.DetailUtils
import com.lorlezo.module_tiku_online.presenter.TiKuDetailChoicePresenter
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.fragment_choice_question.*

import org.greenrobot.eventbus.Subscribe

/**
 *
 * @description 选择题详情的子Fragment
 *
 */
class TiKuDetailChoiceMaterialFragment :
    BaseTiKuDetailMaterialFragment<String, TiKuDetailChoiceContract.View, TiKuDetailChoiceContract.Presenter>(),
    TiKuDetailChoiceContract.View {

    companion object {
        /**
         * Stores the pager position in the arguments so it survives fragment re-creation;
         * getCurrentPosition reads it back.
         */
        fun getInstance(pos: Int): TiKuDetailChoiceMaterialFragment {
            val fragment = TiKuDetailChoiceMaterialFragment()
            val bundle = Bundle()
            bundle.putInt("position", pos)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set when the explanation panel asks for a note photo, so onActivityResult knows the picked
     * image belongs to a note.
     */
    private var isNoteSelectPhoto = false
    /**
     * One-shot callback from the explanation panel; it is cleared after it receives the first
     * picked path.
     */
    private var noteImgResult: ((String) -> Unit)? = null

    val mPresenter = TiKuDetailChoicePresenter()
    override fun getPresenter(): IPresenter<TiKuDetailChoiceContract.View> {
        return mPresenter
    }

    override fun initQuestionLayoutId(): Int {
        return R.layout.fragment_choice_question
    }

    override fun getCurrentPosition(): Int {
        // With no arguments or no "position" key, the position is 0.
        return arguments?.getInt("position", 0) ?: 0
    }

    /**
     * Created only in initView when bean is non-null, so showOption and setFontSize rely on
     * initView having run with a question.
     */
    lateinit var optionAdapter: TiKuOptionsAdapter
    override fun initView() {
        super.initView()
        // With a null bean nothing is set up: no adapter, no listeners and no presenter refresh.
        bean?.let {
            optionAdapter = TiKuOptionsAdapter()
            recyclerView.linear().adapter(optionAdapter)
            setListener()
            mPresenter.refreshData(
                position,
                it,
                _getIsSee(),
                _getIsExam(),
                _getIsReview(),
                _isQuickAnswerModel(),
                _isTestAnswerModel()
            )
        }
    }

    private fun setListener() {
        tv_question_comment_num.setOnClickListener {
            // When viewModel is null, every id and type passed on is replaced by an empty string.
            val userId = UserUtils.getUserIDByAppId(viewModel?.appID ?: "")
            // The final argument is true only when the question's is_comment equals "1".
            ARouterUtils.goToCommentListActivity(
                viewModel?.appType ?: "",
                viewModel?.appID ?: "",
                viewModel?.tabKey ?: "",
                viewModel?.tabType ?: "",
                "question",
                bean?.question_id ?: "",
                userId, viewModel?.sheetID ?: "",
                viewModel?.sheetTypeId ?: "",
                viewModel?.getAdChapterId(bean) ?: "",
                bean?.is_comment == "1"
            )
        }

        tv_submit.setOnClickListener {
            bean?.let {
                mPresenter.submitAnswer(
                    it,
                    _getIsExam(),
                    _isTestAnswerModel(),
                    _getIsReview()
                )
            }
        }
        // Tapping play hides the thumbnail, cover and play button and lets explain_layout put its
        // player into the top container.
        tv_play_top.clickWithTrigger {
            iv_video_top.gone()
            iv_video_top_cover.gone()
            tv_play_top.gone()
            explain_layout.playTopLayout(rl_player_top, bean)
        }
        explain_layout.setExplainVideoPlayListener {
            // When explanation playback starts while the top video area is shown, the top player
            // view is removed and the thumbnail, cover and play button come back. indexOfChild
            // returns -1 when the view is not in the container.
            if (rl_player_top.visibility == View.VISIBLE) {
                iv_video_top.visible()
                iv_video_top_cover.visible()
                tv_play_top.visible()
                if (rl_player_top.indexOfChild(it) != -1) {
                    rl_player_top.removeView(it)
                }
            }
        }
    }

    override fun showQuestionType(typeStr: String) {
        explain_top.init(typeStr, viewModel?.getCurrentIndex(position) ?: "", viewModel?.getMaxIndex() ?: "")
    }

    override fun showContent(content: String) {
        tv_question_title.text = content
    }

    override fun showTopVideoLayout(mediaImg: String) {
        rl_player_top.visible()
        Glide.with(iv_video_top)
            .load(mediaImg).apply(GlideHelp.caseVideoDefault()).into(iv_video_top)
        val layoutParams = rl_player_top.layoutParams as LinearLayout.LayoutParams
        val mar = SizeUtils.dp2px(30f)
        // Keeps a 345:190 aspect over the screen width minus 30dp. For example, a 1080px screen at
        // density 3 gives (1080 - 90) * 190 / 345 = 545px. Multiplying before dividing keeps the
        // integer result precise.
        layoutParams.height = (ScreenUtils.getScreenWidth() - mar) * 190 / 345
        rl_player_top.layoutParams = layoutParams
    }

    override fun hideTopVideoLayout() {
        rl_player_top.gone()
    }

    override fun showTitleImage(titleImg: String?, isBig: Boolean) {
        if (!isBig) {
            // Small images are loaded at a fixed size of the screen width minus 40dp by 100dp; big
            // ones go through the load extension.
            Glide.with(mActivity as FragmentActivity).load(
                titleImg
            ).apply(
                RequestOptions().override(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(40f), SizeUtils.dp2px(100f))
            ).into(tv_question_title_img)
        } else {
            tv_question_title_img.load(titleImg)
        }
        tv_question_title_img.visibility = View.VISIBLE
        tv_question_title_img.applyNightMode()
        tv_question_title_img.clickWithTrigger {
            ConvertImgUtils.showPreviewImg(mActivity, it, titleImg)
        }
    }

    override fun hideTitleImage() {
        tv_question_title_img.visibility = View.GONE
        // Replaces the preview click handler with an empty one, so a hidden image no longer opens
        // a preview.
        tv_question_title_img.setOnClickListener { }
    }

    override fun showCommentNum(commentCount: String) {
        tv_question_comment_num.visibility = View.VISIBLE
        // An empty count is shown as "0 条评论" instead of a bare suffix.
        if (commentCount.isNotEmpty()) {
            tv_question_comment_num.text = "$commentCount 条评论"
        } else {
            tv_question_comment_num.text = "0 条评论"
        }
    }

    override fun showOption(userAnswer: String?, answer: String?, options: MutableList<OptionBean>) {
        viewModel?.let {
            // The font scale defaults to 1.0 when the view model has no value yet.
            optionAdapter.setData(
                userAnswer, answer, it.change.value ?: 1.0f, _getIsSee(), it.isReview,
                it.isExam, options
            )
            changeCommitBtnStatus()
            optionAdapter.setOnItemClickListener { adapter, _, position ->
                if (position < options.size && (userAnswer.isNullOrEmpty() || it.isExam || _isQuickAnswerModel()) && !it.isReview && !_getIsSee()) {
                    // isSelect uses "1" for selected and "2" for not selected, and null is treated
                    // as not selected. Type "2" toggles one option, and any other type clears
                    // every option before marking the tapped one.
                    if (bean!!.type == "2") {
                        //多选
                        options[position].isSelect = if (options[position].isSelect == "2" || options[position].isSelect == null) {
                            "1"
                        } else {
                            "2"
                        }
                    } else {
                        //单选
                        for (item in options) {
                            item.isSelect = "2"
                        }
                        options[position].isSelect = "1"
                    }
                    // The whole list is redrawn because single choice can change every row.
                    adapter.notifyDataSetChanged()
                    if (_getIsExam() || _isQuickAnswerModel() || _isTestAnswerModel()) {
                        // For types "1" and "3" in exam, quick or test mode, the choice is
                        // submitted at once; other types only refresh the submit button and wait
                        // for tv_submit.
                        if (bean!!.type == "1" || bean!!.type == "3") {
                            //如果是模拟考试或者测验模式，单选、判断题回答完后直接判断对错并发送
                            bean?.let { bean ->
                                if (_isQuickAnswerModel() && !_getIsExam() && checkNotEmpty(bean.user_answer)) {
                                    return@let
                                }
                                mPresenter.submitAnswer(
                                    bean,
                                    _getIsExam(),
                                    _isTestAnswerModel(),
                                    _getIsReview()
                                )
                            }
                        } else {
                            changeCommitBtnStatus()
                        }
                    } else {
                        changeCommitBtnStatus()
                    }
                }
            }
        }
    }

    override fun showExplain(bean: QuestionBean) {
        explain_layout.visibility = View.VISIBLE
        tv_submit.visibility = View.GONE
        // The panel is built only on first display; later calls just reload it with its current
        // data.
        if (!explain_layout.isInit) {
            explain_layout.init(
                position,
                bean,
                this,
                viewModel?.sheetID ?: "",
                viewModel?.sheetTypeId ?: "",
                viewModel?.tabKey ?: "",
                viewModel?.tabType ?: "",
                false,
                false,
                false,
                _getTagList(),
                viewModel?.appID, viewModel?.appType
            ) {
                // The panel's image callback is kept until the picker returns through
                // onActivityResult.
                isNoteSelectPhoto = true
                noteImgResult = it
                //选择上传的图片
                ImageShowUtils.selectPhotos(mActivity as Activity, this, 1, false)
            }
        } else {
            explain_layout.reload()
        }
    }

    override fun canScrollToNote(): Boolean {
        if (explain_layout.visibility == View.VISIBLE) {
            // Scrolls so that the panel's note section is at the top: the panel's offset in the
            // scroll view plus the note's offset inside the panel.
            mView.findViewById<NestedScrollView>(R.id.scroll_view)
                .scrollTo(0, explain_layout.top + explain_layout.getNoteScrollY())
            return true
        }
        // Returns false without scrolling when the explanation is hidden.
        return false
    }

    override fun hideExplain() {
        explain_layout.visibility = View.GONE
        tv_submit.visibility = View.VISIBLE
    }

    override fun hideSubmitBtn() {
        tv_submit.visibility = View.GONE
    }

    override fun checkNext() {
        viewModel?.let {
            // Moves to the next question after 50 ms in exam or test mode, and in quick mode only
            // when the stored user_answer equals the answer. The delay is registered with
            // addDispose so it can be disposed together with the fragment's other tasks.
            if ((it.isExam || _isTestAnswerModel()) || (_isQuickAnswerModel() && bean?.answer == bean?.user_answer)) {
                addDispose(
                    waitMillsUI(50L) {
                        _onNext()
                    }
                )
            }
        }
    }

    override fun addExamAnswer(cache: OnlineUserAnswerCacheBean) {
        viewModel?.let {
            // Keyed by question_id, so answering the same question again replaces the earlier
            // cache entry.
            it.examAnswerList[cache.question_id] = cache
            if (_isTestAnswerModel()) {
                it.examCacheAnswerList.add(cache.question_id)
            }
            // A question goes into clearQuestionList only when the cached user answer matches the
            // right answer exactly.
            if (cache.right_answer == cache.user_answer) {
                it.clearQuestionList.add(cache.question_id)
            }
        }
    }

    override fun hideComment() {
        tv_question_comment_num.visibility = View.GONE
    }

    override fun reload() {
        bean?.let {
            mPresenter.refreshData(
                position,
                it,
                _getIsSee(),
                _getIsExam(),
                _getIsReview(),
                _isQuickAnswerModel(),
                _isTestAnswerModel()
            )
        }
    }

    override fun onIsSeeChanged(isSee: Boolean) {
        LogUtils.d("devtag","TiKuDetailChoiceMaterialFragment.onIsSeeChanged",
        "收到消息","isSee",isSee,this)
        // The received flag is passed on to setIsSee, which reloads.
        setIsSee(isSee)
    }

    private fun changeCommitBtnStatus() {
        bean?.option?.let {
            // The submit button is highlighted only while DetailUtils.getAnswer yields a non-empty
            // answer from the options. Nothing changes when bean or its options are null.
            if (checkNotEmpty(DetailUtils.getAnswer(it))) {
                tv_submit.background =
                    SkinManager.get().getDrawable(R.drawable.questions_submit_answer_select_bg)
                tv_submit.setTextColor(SkinManager.get().getColor(R.color.blue_3982f7))
            } else {
                tv_submit.background =
                    SkinManager.get().getDrawable(R.drawable.questions_submit_answer_bg)
                tv_submit.setTextColor(SkinManager.get().getColor(R.color.color_999999))
            }
        }
    }

    override fun onNightModeChanged(isNight: Boolean) {
        explain_layout?.onNightModeChanged(isNight)
    }

    override fun onFontSizeChanged(rate: Float) {
        setFontSize(rate)
    }

    override fun setFontSize(change: Float) {
        // Base sizes in sp are scaled by the factor; for example, a change of 1.2 makes the title
        // 19.2.
        tv_question_title.textSize = 16 * change
        tv_question_comment_num.textSize = 12 * change
        tv_submit.textSize = 15 * change
        explain_top.setFontSize(change)
        explain_layout.setFontSize(change)
        optionAdapter.applyFontSizeChange(change)
    }

    override fun setIsSee(isSee: Boolean) {
        // The flag is not stored here: reload passes _getIsSee() to the presenter again.
        reload()
    }

    @Subscribe
    fun receiveEnumEvent(event: EventEnum) {
        when (event) {
            EventEnum.REFRESH_QUESTION_NOTE -> {
                // Note lists refresh only for an event about this question and only when
                // TiKuOnLineHelper.isNoteOutSize holds for the app type.
                if (event.value as String == bean?.question_id && TiKuOnLineHelper.isNoteOutSize(
                        detailAppType("")
                    )
                ) {
                    explain_layout?.refreshNoteList()
                }
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result under request code 1202 is handled; any other result is passed
        // to super and ignored here.
        if (requestCode == 1202 && resultCode == Activity.RESULT_OK) {
            val list = Matisse.obtainPathResult(data)
            if (list.size > 0) {
                // A path is delivered only if a note asked for the photo. Clearing the callback
                // stops a later pick from reaching the same note twice.
                if (isNoteSelectPhoto) {
                    noteImgResult?.invoke(list[0])
                    noteImgResult = null
                }
            } else {
                // An OK result with no paths is reported to the user as a failed pick.
                ToastUtils.showShort("图片选择失败")
            }
        }
    }

    override fun hideTopExplain() {
    }

    override fun showTopExplain(bean: QuestionBean) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Passes visibility to the explanation panel, and the safe call skips this when the view
        // is not created.
        explain_layout?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onChangeConfiguration(isPortrait: Boolean, isReverse: Boolean) {
        explain_layout?.let {
            // The top player height is recalculated with the same 345:190 rule as
            // showTopVideoLayout unless the player is full screen, because a rotation changes the
            // screen width.
            if (!getPlayerScreenModeFull()) {
                val layoutParams = rl_player_top.layoutParams as LinearLayout.LayoutParams
                val mar = SizeUtils.dp2px(30f)
                layoutParams.height = (ScreenUtils.getScreenWidth() - mar) * 190 / 345
                rl_player_top.layoutParams = layoutParams
            }
            // The panel receives the new orientation even when the player is full screen.
            it.onChangeConfiguration(isPortrait, isReverse)
        }
    }

    override fun getPlayerScreenModeFull(): Boolean {
        return explain_layout?.getPlayerScreenModeFull() ?: false
    }

    override fun onTagListInit(list: List<TiKuQuestionTagBean>) {
        explain_layout?.let {
            // Tags load only into a panel that is already built; an unbuilt panel gets them from
            // _getTagList when init runs in showExplain.
            if (it.isInit) {
                it.loadTagList(list)
            }
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // On pause the top area goes back to its thumbnail state, and VideoPlayer children are
        // taken out of the top container.
        if (rl_player_top.visibility == View.VISIBLE) {
            iv_video_top.visible()
            iv_video_top_cover.visible()
            tv_play_top.visible()
            for (i in 0 until rl_player_top.childCount) {
                val child = rl_player_top.getChildAt(i)
                if (child is VideoPlayer) {
                    rl_player_top.removeView(child)
                }
            }
        }
    }
}
