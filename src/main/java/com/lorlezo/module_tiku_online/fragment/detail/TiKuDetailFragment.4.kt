package com.lorlezo.module_tiku_online.fragment.detail

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.dialog.ReplyCommentDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.TiKuDetailContract
import com.lorlezo.module_tiku_online.presenter.TiKuDetailPresenter
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import com.lorlezo.module_tiku_online.widget.ViewPagerCompat

class TiKuDetailFragment: BasePresenterFragment<String, TiKuDetailContract.View, TiKuDetailContract.Presenter>(),
        TiKuDetailContract.View, ReplyCommentSendListener {
    private var isFirstInitBackEvent = true
    private var mPresenter: TiKuDetailPresenter = TiKuDetailPresenter()
    private var position = 0
    private var viewModel: TiKuQuestionDetailViewModel? = null
    lateinit var ll_find_answer: LinearLayout
    lateinit var ll_find_answer_n: LinearLayout
    lateinit var ll_del: LinearLayout
    lateinit var ll_del_n: LinearLayout
    lateinit var ll_card: LinearLayout
    lateinit var ll_comment: LinearLayout
    lateinit var ll_comment_n: LinearLayout
    lateinit var ll_b_j: LinearLayout
    lateinit var ll_b_j_n: LinearLayout
    lateinit var ll_s_c_n: LinearLayout
    lateinit var ll_s_c: LinearLayout
    lateinit var ll_s_c_e: LinearLayout
    lateinit var commit_paper: TextView
    lateinit var layout_write_comment: LinearLayout
    private var replyUserCommentDialog: ReplyCommentDialog? = null
    var tab_type = ""
    var tab_key = ""
    var sheet_type_id = ""
    var chapter_id = ""
    var app_id = ""
    var app_type = ""
    private var user_id = ""
    var haveAnswerModel = false
    private var isBackClick = false
    private fun addListener() {
        viewModel?.night?.observe(this, Observer {
            changeNightModel(it)
        })
        ll_find_answer.clickWithTrigger {
            viewModel?.apply {
                // Hides the answer if it is showing; otherwise shows it only when answer mode is
                // off or see-answer mode is not active, so in that mode the toggle stays off.
                isSee.postValue(!(isSee.value?:false) && (!this@TiKuDetailFragment.haveAnswerModel || !TiKuOnLineHelper.isSeeAnswerModel()))
            }
        }
        ll_find_answer_n.clickWithTrigger {
            ll_find_answer.performClick()
        }
        ll_del.clickWithTrigger {
            showDelDialog()
        }
        ll_del_n.clickWithTrigger {
            ll_del.performClick()
        }
        // Needs the fragment view to exist, so this must be called after the view is created.
        view!!.findViewById<ViewPagerCompat>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Every page change is published as the current position, which the collect,
                // comment and card actions read to pick the question.
                viewModel?.currentPosition?.postValue(position)
            }

        })
        ll_s_c.clickWithTrigger {
            collectClick()
        }
        ll_s_c_n.clickWithTrigger {
            collectClick()
        }
        ll_s_c_e.clickWithTrigger {
            collectClick()
        }
        ll_b_j.clickWithTrigger {
            showCommitDialog(TYPE_COMMIT)
        }
        ll_b_j_n.clickWithTrigger {
            ll_b_j.performClick()
        }
        layout_write_comment.clickWithTrigger {
            replyUserCommentDialog = ReplyCommentDialog(mActivity, false)
            replyUserCommentDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            replyUserCommentDialog?.show()
            // The listener is set after show(); sent replies come back to this fragment through
            // ReplyCommentSendListener.
            replyUserCommentDialog?.setOnReplyCommentListener(this)

        }
        ll_card.clickWithTrigger {
            ARouter.getInstance().build("/online/ExamCardActivity")
                .withBoolean("test_model", haveAnswerModel && TiKuOnLineHelper.isTestAnswerModel())
                .withString("test_model_question", GsonUtils.toJson(viewModel?.examCacheAnswerList?: arrayListOf<String>())).navigation()
        }
        // Exam mode takes precedence; otherwise the submit button is wired only in test answer
        // mode, and in any other case it gets no click handler.
        if(viewModel?.isExam == true){
            commit_paper.clickWithTrigger {
                showCommitDialog(TYPE_COMMIT)
            }
        }else if(haveAnswerModel && TiKuOnLineHelper.isTestAnswerModel()){
            commit_paper.clickWithTrigger {
                // Clears any pending back intent so submitting from this button is not treated as
                // leaving the page.
                isBackClick = false
                showCommitDialog(TYPE_COMMIT)
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_question_back).clickWithTrigger {
           onBack()
        }
        // Must run after the back layout listener is set; the flag is cleared right after so later
        // calls can tell the first registration apart.
        registerBackBtnEvent()
        isFirstInitBackEvent = false
        ll_comment.clickWithTrigger {
            viewModel?.apply {
                (currentPosition.value?:0).apply {
                    // Guards against a stale or default position beyond the loaded list, so an
                    // empty list is a no-op rather than an index error.
                    if (list.size > this) {
                        val bean = list[this]
                        val fragment = this@TiKuDetailFragment
                        ARouterUtils.goToCommentListActivity(fragment.app_type?:"", fragment.app_id?:"", fragment.tab_key?:"", fragment.tab_type?:"",
                                "question_my", bean.question_id, UserUtils.getUserIDByAppId(fragment.app_id?:""),fragment.chapter_id?:"", fragment.sheet_type_id?:"",
                                fragment.viewModel?.getAdChapterId(bean)?:"")
                    }
                }
            }
        }
        ll_comment_n.clickWithTrigger {
            ll_comment.performClick()
        }
    }

    /**
     * Toggles the collect state of the question at the current page.
     */
    private fun collectClick() {
        viewModel?.apply {
            (currentPosition.value?:0).apply {
                // An unset current position falls back to the first question; an empty or shorter
                // list makes the click do nothing.
                if (list.size > this) {
                    val bean = list[this]
                    val fragment = this@TiKuDetailFragment
                    // Tab type "100" routes through the sheet collect request, which takes this
                    // fragment's chapter and sheet type rather than the bean's own tab key and
                    // chapter.
                    if(fragment.tab_type == "100"){
                        // The last flag asks for the opposite of the current state, so "1"
                        // (collected) requests removal and anything else requests collecting.
                        fragment.mPresenter.requestSheetCollect(bean.app_id, bean.questionTiType, fragment.chapter_id, bean.user_id, bean.question_id,!("1" == bean.is_collect), fragment.sheet_type_id)
                    }else{
                        fragment.mPresenter.requestCollect(bean.app_id, bean.questionTiType, bean.user_id, bean.question_id, !("1" == bean.is_collect), bean.tab_key, bean.chapter_id)
                    }
                }
            }
        }
    }

}
