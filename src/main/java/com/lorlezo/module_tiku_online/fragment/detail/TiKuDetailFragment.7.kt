package com.lorlezo.module_tiku_online.fragment.detail

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.dialog.ReplyCommentDialog
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.util.DateHelper
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.TiKuDetailContract
import com.lorlezo.module_tiku_online.presenter.TiKuDetailPresenter
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import java.util.ArrayList
import java.util.LinkedHashMap

class TiKuDetailFragment : BasePresenterFragment<String, TiKuDetailContract.View, TiKuDetailContract.Presenter>(), TiKuDetailContract.View, ReplyCommentSendListener {
    private var title: String? = null
    private var mPresenter = TiKuDetailPresenter()
    private var tab_type = ""
    private var tab_key = ""
    private var sheet_type_id = ""

    val TYPE_COMMIT = 1
    val TYPE_BACK = 0
    val TYPE_AUTO = 2

    private var chapter_parent_id:String? = null
    private var chapter_id = ""
    private var book_id:String? = null
    private var haveAnswerModel = false
    private var isFirstInitBackEvent = true

    private var app_id = ""
    private var app_type = ""
    private var user_id = ""
    private var replyUserCommentDialog: ReplyCommentDialog? = null

    // 存在缓存答案时提交模考答案，否则直接关闭页面
    private fun addTestModelAnswer(){
        // A null viewModel or cache list counts as zero cached answers, so the page closes without
        // submitting.
        val size = viewModel?.examCacheAnswerList?.size?:0
        if(size>0){
            // Null viewModel collections are replaced with empty ones so the presenter always
            // receives non-null arguments.
            mPresenter.addTestModelUserAnswer(app_id,app_type,user_id,tab_key,tab_type,chapter_id,chapter_parent_id,sheet_type_id,book_id,viewModel?.list?:ArrayList(),viewModel?.examAnswerList?:LinkedHashMap(),viewModel?.examCacheAnswerList?:ArrayList())
        }else{
            finishActivity()
        }
    }

    fun showCommitDialog(type:Int){
        viewModel?.let {
            var leftTestTxt = ""
            var rightTestTxt = ""
            var contentTxt = ""
            // tab_type "1" selects the random branch and "100" the test branch; any other value
            // falls to the last branch.
            val isRandomModel = tab_type == "1"
            val isTestModel = tab_type == "100"
            //当前题总数
            val count = it.list.size
            val answerList = it.examAnswerList
            val answerList2 = LinkedHashMap<String,OnlineUserAnswerCacheBean>()
            // Only answers with a non-empty user_answer count as answered, so an entry kept in
            // examAnswerList with a blank answer still leaves its question in the unanswered
            // count.
            answerList.filter {b->
                !b.value.user_answer.isNullOrEmpty()
            }.map {
                it.key to it.value
            }.toMap(answerList2)
            //已答题目数
            val alreadyAnswerCount = answerList2.size
            //是否都已答完
            val isFinish = count - alreadyAnswerCount == 0
            //剩余未答数
            val leftAnswer = count - alreadyAnswerCount

            val cancel = StringUtils.getString(R.string.cancel)
            val commitTxt = StringUtils.getString(R.string.commit_paper)
            val randomCommitTxt = StringUtils.getString(R.string.leave_random)
            val randomContinueTxt = StringUtils.getString(R.string.continue_answer)
            val leaveTxt = StringUtils.getString(R.string.leave)

            val exam_back_random_finish = StringUtils.getString(R.string.exam_back_random_finish)
                    .replace("随机组题",title.toString())
            val exam_back_random_unfinish2 = StringUtils.getString(R.string.exam_back_random_unfinish)
                    .replace("%",leftAnswer.toString()).replace("随机组题",title.toString())

            val exam_back_finish = StringUtils.getString(R.string.exam_back_finish)
            val exam_back_finish_wish = StringUtils.getString(R.string.exam_back_finish_wish)
            val exam_back_unfinish = StringUtils.getString(R.string.exam_back_unfinish)
                    .replace("%",leftAnswer.toString())
            val exam_back_finish2 = StringUtils.getString(R.string.exam_back_finish)
            val exam_back_unfinish2 = StringUtils.getString(R.string.exam_back_unfinish)
                    .replace("%",leftAnswer.toString())

            val exam_commit_unfinish_mokao = StringUtils.getString(R.string.exam_commit_unfinish_mokao)
                .replace("%",leftAnswer.toString())
            val exam_commit_finish_mokao = StringUtils.getString(R.string.exam_commit_finish_mokao)

            // The answer-model branch takes precedence over tab_type, so in that mode the random
            // and test tab variants are never consulted, and every type shows cancel on the left
            // and commit on the right.
            if(haveAnswerModel&&TiKuOnLineHelper.isTestAnswerModel()){   //如果是模考模式下答题
                when(type){
                    TYPE_BACK -> {
                        if(isFinish){
                            contentTxt = exam_back_finish2
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }else{
                            contentTxt  = exam_commit_unfinish_mokao
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }
                    }
                    TYPE_COMMIT -> {
                        if(isFinish){
                            contentTxt = exam_back_finish2
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }else{
                            contentTxt = exam_commit_unfinish_mokao
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }
                    }
                    TYPE_AUTO -> {
                        if(isFinish){
                            contentTxt = exam_back_finish2
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }else{
                            contentTxt = exam_commit_unfinish_mokao
                            leftTestTxt = cancel
                            rightTestTxt = commitTxt
                        }
                    }
                }
            }else{
                if(isRandomModel){
                    when(type){
                        TYPE_BACK -> {
                            if(isFinish){
                                contentTxt = exam_back_random_finish
                                leftTestTxt = randomCommitTxt
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_back_random_unfinish2
                                leftTestTxt = randomCommitTxt
                                rightTestTxt = randomContinueTxt
                            }
                        }
                        TYPE_COMMIT -> {
                            if(isFinish){
                                contentTxt = exam_back_finish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_back_unfinish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                        TYPE_AUTO -> {
                            if(isFinish){
                                contentTxt = exam_back_finish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_back_random_unfinish2
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                    }
                }else if(isTestModel){
                    when(type){
                        TYPE_BACK -> {
                            if(isFinish){
                                contentTxt = exam_back_finish2
                                leftTestTxt = commitTxt
                                rightTestTxt = randomCommitTxt
                            }else{
                                contentTxt = exam_back_unfinish2
                                leftTestTxt = commitTxt
                                rightTestTxt = randomCommitTxt
                            }
                        }
                        TYPE_COMMIT -> {
                            if(isFinish){
                                contentTxt = exam_commit_finish_mokao
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_commit_unfinish_mokao
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                        TYPE_AUTO -> {
                            if(isFinish){
                                contentTxt = exam_commit_finish_mokao
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_commit_unfinish_mokao
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                    }
                }else{
                    when(type){
                        TYPE_BACK -> {
                            if(isFinish){
                                contentTxt = exam_back_finish_wish
                                leftTestTxt = commitTxt
                                rightTestTxt = leaveTxt
                            }else{
                                contentTxt = exam_back_unfinish
                                leftTestTxt = commitTxt
                                rightTestTxt = leaveTxt
                            }
                        }
                        TYPE_COMMIT -> {
                            if(isFinish){
                                contentTxt = exam_back_finish
                                leftTestTxt = randomCommitTxt
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_back_unfinish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                        TYPE_AUTO -> {
                            if(isFinish){
                                contentTxt = exam_back_finish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }else{
                                contentTxt = exam_back_unfinish
                                leftTestTxt = cancel
                                rightTestTxt = commitTxt
                            }
                        }
                    }
                }
            }
            // The click action is chosen by comparing button labels, not by type or mode, so two
            // buttons that share a label text trigger the same branch; whenever the right button
            // reads the commit label, the paper is submitted regardless of mode or type.
            DialogHelper.showDialog(mActivity, contentTxt, leftTestTxt, rightTestTxt,false,0) {
                if (TextUtils.equals(rightTestTxt, commitTxt)) {
                    mPresenter.submitTestPaper(title.toString(),tab_type,chapter_id, sheet_type_id,chapter_parent_id,book_id,false)
                }else if(TextUtils.equals(leftTestTxt, randomCommitTxt)){
                    mPresenter.submitTestPaper(title.toString(),tab_type,chapter_id, sheet_type_id,chapter_parent_id,book_id,false)
                }else if(TextUtils.equals(rightTestTxt, leaveTxt)){
                    finishActivity()
                }else if(TextUtils.equals(rightTestTxt, StringUtils.getString(R.string.continue_answer))){
                    if(type == TYPE_AUTO){
                        mPresenter.submitTestPaper(title.toString(),tab_type,chapter_id, sheet_type_id,chapter_parent_id,book_id,false)
                    }
                }
            }
        }
    }

    override fun albumSelected() {
        // Clearing this flag marks the picked photo as meant for the comment reply rather than for
        // a note.
        isNoteSelectPhoto = false
        ImageShowUtils.selectPhotos(mActivity,1,false)
    }

    /**
     * 回复评论
     * @param content
     * @param img_url
     */
    override fun replyComment(content: String, img_url: String?) {
        val viewModel = viewModel ?: return
        // With no current position yet, the comment targets the first question; the size check
        // skips the reply when the list is empty or the position is past its end.
        val position = viewModel.currentPosition.value ?: 0
        if (viewModel.list.size > position) {
            val bean = viewModel.list[position]
            // Without an image the plain comment call is used with an empty image string; with
            // one, the image variant receives the path to handle.
            if (img_url.isNullOrEmpty()) {
                mPresenter.addComment(bean.question_id ?: "",content,img_url ?: "","",chapter_id,sheet_type_id,"")
            } else {
                mPresenter.addCommentImg(img_url,bean.question_id ?: "",content,"",chapter_id,sheet_type_id,"")
            }
        }
    }

    internal var isNoteSelectPhoto = false
    internal var isPause = false
    internal var viewModel: TiKuQuestionDetailViewModel? = null
    private var left_time = 0L

    /**
     * These only toggle the flag; the countdown code elsewhere reads isPause to decide whether to
     * tick.
     */
    internal fun pauseCountDown() {
        this.isPause = true
    }

    internal fun notifyCountDown() {
        this.isPause = false
    }

    override fun onResume() {
        super.onResume()
        // The first registration is skipped here; on later resumes the key listener and focus are
        // set again, since the root view may have lost focus while paused.
        if(!isFirstInitBackEvent){
            registerBackBtnEvent()
        }
        // A reply dialog still open after resuming needs its soft keyboard shown again.
        if(replyUserCommentDialog?.isShowing == true){
            KeyboardUtils.showSoftInput()
        }
    }

    private fun registerBackBtnEvent(){
        val rootView = view
        if (rootView != null) {
            // The root view must be focusable and hold focus, or it will not receive the back key
            // events.
            rootView.isFocusableInTouchMode = true
            rootView.requestFocus()
            rootView.setOnKeyListener(object : View.OnKeyListener{
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Acting only on ACTION_UP runs onBack once per press, while returning
                        // false for the DOWN event lets it pass on.
                        if (event?.action == KeyEvent.ACTION_UP) {
                            onBack()
                            return true
                        }
                    }
                    return false
                }
            })
        }
    }

    private fun refreshExamTime() {
        // left_time is handed over as a string of seconds, and a null result from secToTime shows
        // as empty text.
        val time = DateHelper.secToTime("${left_time}")
        // view!! throws if called before the view exists or after it is destroyed.
        view!!.findViewById<TextView>(R.id.tv_one_title).text = time ?: ""
    }
}
