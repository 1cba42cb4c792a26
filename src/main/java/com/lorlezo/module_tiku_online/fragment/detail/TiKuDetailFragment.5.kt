package com.lorlezo.module_tiku_online.fragment.detail

import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.Event.DelQuestionEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.TiKuDetailFragmentAdapter
import com.lorlezo.module_tiku_online.contract.TiKuDetailContract
import com.lorlezo.module_tiku_online.presenter.TiKuDetailPresenter
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import com.lorlezo.module_tiku_online.widget.ViewPagerCompat
import com.lorlezo.module_tiku_online.widget.detail.AnalyzeDialog
import com.lorlezo.module_tiku_online.widget.detail.SystemSettingPopupWindow2
import com.tencent.mmkv.MMKV
import com.wind.me.xskinloader.SkinManager
import org.greenrobot.eventbus.EventBus

class TiKuDetailFragment :
    BasePresenterFragment<String, TiKuDetailContract.View, TiKuDetailContract.Presenter>(),
    TiKuDetailContract.View, ReplyCommentSendListener {
    private val TYPE_BACK = 0
    private var mAdapter: TiKuDetailFragmentAdapter? = null
    val mPresenter = TiKuDetailPresenter()
    private var title: String? = null
    var book_id: String? = null
    var chapter_parent_id: String? = null
    private var wrong_type: String? = null
    private var sheet_category: String? = null
    private var haveAnswerModel = false
    private var isBackClick = false

    var tab_type = ""
    var tab_key = ""
    var sheet_type_id = ""
    var chapter_id = ""
    var app_id = ""
    var app_type = ""
    var user_id = ""

    var viewModel: TiKuQuestionDetailViewModel? = null
    var systemSettingPopupWindow: SystemSettingPopupWindow2? = null

    private fun getLeftCount(): Int {
        if (viewModel != null) {
            // A question counts as unanswered when user_answer is null or empty.
            val questions = viewModel!!.list.filter { StringUtils.isEmpty(it.user_answer) }
            return questions.size

        } else {
            return 0
        }
    }

    private fun getRightCount(): Int {
        if (viewModel != null) {
            // Questions without a reference answer never count as right, even if user_answer is
            // also empty.
            val questions = viewModel!!.list.filter {
                (if (StringUtils.isEmpty(it.answer)) {
                    false
                } else {
                    (it.user_answer == it.answer)
                })
            }
            return questions.size

        } else {
            return 0
        }
    }

    private fun getTotalCount(): Int {
        if (viewModel != null) {
            return viewModel!!.list.size
        } else {
            return 0
        }
    }

    private fun onBack() {
        // In exam mode leaving always goes through the commit dialog; in test-answer mode the flag
        // makes commitTestModelAnswerSuccess close the screen instead of showing the result
        // dialog.
        if (viewModel != null && viewModel!!.isExam) {
            showCommitDialog(TYPE_BACK)
        } else if (haveAnswerModel && TiKuOnLineHelper.isTestAnswerModel()) {
            isBackClick = true

            addTestModelAnswer()
        } else {
            mPresenter.addUserAnswer(
                app_id, app_type, user_id, tab_key,
                tab_type, chapter_id, chapter_parent_id, sheet_type_id, book_id, getRemoveQuestionIds()
            )
        }

    }


    /**
     * 刷新收藏状态
     */
    override fun refreshCollectState(question_id: String, collect: Boolean) {
        LogUtils.d("devtag", "TiKuDetailFragment.refreshCollectState", "collect", collect)
        if (viewModel != null) {
            viewModel!!.list.forEach {
                if (it.question_id == question_id) {
                    it.is_collect = if (collect) "1" else "0"

                    // Refreshes the bottom bar for the current page on every match, falling back
                    // to page 0 when no position is set.
                    val postion: Int = viewModel!!.currentPosition.value ?: 0
                    setBottomState(postion)
                }
            }
        }
    }

    override fun addUserAnswerSuccess() {
        // 根据 tab_type 确定章节记录的类型
        val sheetTypeId = when (tab_type) {
            "2" -> "4"
            "4" -> "1"
            "5" -> "3"
            else -> ""
        }
        if (viewModel != null && viewModel!!.isWrongQuestionClear) {
            if ("wrong" == wrong_type) {
                // Walks the list from the end so removeAt does not shift the indices still to be
                // checked; only ids in clearQuestionList are dropped, and only for the "wrong"
                // wrong_type.
                for (index in viewModel!!.list.size - 1 downTo 0) {
                    if (viewModel!!.clearQuestionList.contains(viewModel!!.list[index].question_id)) {
                        viewModel!!.list.removeAt(index)
                    }
                }
            }

        }
        // Tab types other than 2, 4 and 5 have no chapter record type, so the screen closes right
        // after the answers are saved; otherwise it closes only in the callback passed to
        // requestAddChapterRecord.
        if (sheetTypeId.isEmpty()) {
            finishActivity()
        } else {
            mPresenter.requestAddChapterRecord(
                app_id,
                app_type,
                tab_key,
                user_id,
                chapter_id,
                chapter_parent_id,
                sheetTypeId,
                viewModel?.examAnswerList
            ) {
                finishActivity()
            }
        }
    }

    override fun addUserAnswerFailed() {
        // No dialog is shown while the activity is already finishing.
        if (!mActivity.isFinishing) {
            DialogHelper.showDialog(
                mActivity,
                "提交答题记录失败，是否重试？", "退出", "重试"
            ) {
                if (it) {
                    // The retry sends an empty list of removed question ids, not
                    // getRemoveQuestionIds() as the back path does.
                    mPresenter.addUserAnswer(
                        app_id,
                        app_type,
                        user_id,
                        tab_key,
                        tab_type,
                        chapter_id,
                        chapter_parent_id,
                        sheet_type_id, book_id,
                        ArrayList()
                    )
                } else {
                    finishActivity()
                }
            }
        }
    }

    private fun showDelDialog() {
        DialogHelper.showDialog(
            mActivity,
            resources.getString(R.string.wrong_del),
            resources.getString(R.string.cancel),
            resources.getString(R.string.remove)
        ) {
            if (it) {
                if (viewModel != null) {
                    val postion: Int = viewModel!!.currentPosition.value ?: 0
                    // Guards against a stale position past the end of the list, so nothing is
                    // deleted then.
                    if (viewModel!!.list.size > postion) {
                        val bean = viewModel!!.list[postion]
                        // Tab types "2" and "3" and sheet tab "100" use their own delete calls;
                        // all others delete through the question's own app_id and type.
                        if (tab_type == "2"
                            || tab_type == "3"
                        ) {
                            mPresenter.delOtherWrongQuestion(tab_key, bean.question_id)
                        } else if (tab_type == "100") {
                            mPresenter.delSheetWrongQuestion(
                                chapter_id ?: "",
                                sheet_type_id,
                                bean.question_id
                            )
                        } else {
                            mPresenter.delWrongQuestion(
                                bean.app_id, bean.questionTiType, bean.question_id, tab_key ?: "", book_id
                            )
                        }

                    }
                }
            }
        }
    }

    override fun showUpdateDel(questionId: String?) {
        if (viewModel != null) {
            EventBus.getDefault().post(DelQuestionEvent(tab_key, questionId))
            // After removing the current question the index is stepped back one if it now points
            // past the end; e.g. deleting item 4 of 5 leaves 4 items and shows item 3.
            var postion: Int = viewModel!!.currentPosition.value ?: 0
            val list =
                viewModel!!.list
            if (list.size > postion) {
                list.removeAt(postion)

            }
            // The last question was deleted, so there is nothing left to show.
            if (list.size == 0) {
                finishActivity()
            } else {
                if (postion >= list.size) {
                    postion = postion - 1
                }
                mAdapter?.notifyDataSetChanged()
                view!!.findViewById<ViewPagerCompat>(R.id.viewPager).setCurrentItem(postion)
            }

        }
    }

    lateinit var iv_comment: ImageView
    lateinit var iv_comment_n: ImageView
    override fun setCommentState() {
        SkinManager.get().setViewBackground(
            iv_comment, R.drawable.ico_my_comment_h
        )
        SkinManager.get().setViewBackground(
            iv_comment_n, R.drawable.ico_my_comment_h
        )
        if (viewModel != null) {
            val postion: Int = viewModel!!.currentPosition.value ?: 0
            if (viewModel!!.list.size > postion) {
                // Marks the current question as commented so its state sticks when paging back.
                viewModel!!.list[postion].is_comment = "1"
            }
        }
    }

    override fun changeRemoveWrongStateSuccess() {
        viewModel?.run {
            // Wrong questions are cleared on answering a right one only outside the two exam sheet
            // categories and when the per-user "right_answer_remove" flag in MMKV is set,
            // defaulting to false.
            viewModel?.isWrongQuestionClear = sheet_category != "exam_gufen"
                    && sheet_category != "exam_default" && MMKV.defaultMMKV()
                .decodeBool("right_answer_remove-${UserUtils.getBigUserID()}", false)
        }
    }

    override fun changeRemoveWrongStateFail() {
        // Called when saving the setting fails, to undo the toggle in the popup.
        systemSettingPopupWindow?.changeRemoveState()
    }

    var analyzeDialog: AnalyzeDialog? = null
    override fun commitTestModelAnswerSuccess() {
        // After a back click the result dialog is skipped; the screen then closes through the
        // chapter-record callback or the fallbacks below instead of the dialog's dismiss listener.
        if (!isBackClick) {
            val leftCount = getLeftCount()
            val totalCount = getTotalCount()
            val rightCount = getRightCount()
            // Answered count is total minus unanswered, clamped at zero; e.g. 10 total, 3 blank
            // gives 7 answered, and with 5 right the wrong count passed is 7 - 5 = 2.
            var stopCount = totalCount - leftCount
            if (stopCount < 0) {
                stopCount = 0
            }
            analyzeDialog?.init(title
                ?: "", "", totalCount, stopCount, rightCount, (stopCount - rightCount),
                object : AnalyzeDialog.OnCloseClickListener {
                    override fun onCloseClick() {
                        analyzeDialog?.dialog?.dismiss()
                    }
                })
            // Dismissing the result dialog, by its close button or otherwise, always ends the
            // activity.
            analyzeDialog?.dialog?.setOnDismissListener {
                finishActivity()
            }
            analyzeDialog?.show()

        }
        // Unlike addUserAnswerSuccess, tab_type "2" maps to no record type here, so for it only
        // the back-click path can finish the screen.
        val sheetTypeId = when (tab_type) {
            "4" -> "1"
            "5" -> "3"
            else -> ""
        }
        try {
            if (sheetTypeId.isNotEmpty()) {
                if (viewModel != null && viewModel?.examCacheAnswerList != null && viewModel?.examCacheAnswerList?.isNotEmpty() == true) {
                    // Only the answer under the last key in examCacheAnswerList is sent, wrapped
                    // in a one-entry LinkedHashMap, not the whole examAnswerList.
                    val key = viewModel?.examCacheAnswerList?.last() ?: ""
                    if (viewModel != null && viewModel?.examAnswerList != null) {
                        val examMap = viewModel?.examAnswerList
                        val map = LinkedHashMap<String, OnlineUserAnswerCacheBean>()
                        // If the key is empty or has no entry in examAnswerList, nothing is sent
                        // and this branch never calls finishActivity, even after a back click.
                        if (key.checkNotEmpty() && examMap?.containsKey(key) == true) {
                            map[key] = examMap?.get(key)!!
                            mPresenter.requestAddChapterRecord(
                                app_id, app_type, tab_key, user_id,
                                chapter_id, chapter_parent_id, sheetTypeId, map
                            ) {
                                if (isBackClick) {
                                    finishActivity()
                                }
                            }
                        }
                    }
                } else {
                    if (isBackClick) {
                        finishActivity()
                    }
                }
            } else {
                if (isBackClick) {
                    finishActivity()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
