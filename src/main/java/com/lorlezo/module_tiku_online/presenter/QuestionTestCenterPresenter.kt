/*
 * Presenter that records test-center answers, either in the local cache database or through a
 * remote submission. addAnswerToLocal fills in the QuestionBean's answer fields and stores a
 * converted cache record. addUserAnswer wraps TiKuOnLineHelper's submission in the view's wait
 * dialog and reports the outcome back to the view.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.QuestionTestCenterContract

@Suppress("unused")
class QuestionTestCenterPresenter : BasePresenter<QuestionTestCenterContract.View>(), QuestionTestCenterContract.Presenter {

    override fun refresh() {
    }

    /**
     * Only questions with options are saved; for any other question a toast with the
     * answer_submit_tip string is shown. Any exception is printed and swallowed.
     */
    override fun addAnswerToLocal(bean: QuestionBean, isRight: Boolean, tabKey: String) {
        try {
            when {
                !bean.option.isNullOrEmpty() -> {
                    if (!isRight) {
                        // The reset matters: if every option key equals the correct answer,
                        // user_answer stays "". For example, with options A, B, C and answer A, a
                        // wrong result stores "B".
                        bean.user_answer = ""
                        // a wrong answer is stored as the first option that is not the correct one
                        for (option in bean.option) {
                            if (option.key != bean.answer) {
                                bean.user_answer = option.key
                                break
                            }
                        }
                    } else {
                        bean.user_answer = bean.answer
                    }
                    // is_right is stored as the string "1" or "0".
                    bean.is_right = "${if (isRight) 1 else 0}"
                    val questionBean = TransUtils.questionBeanToOnlineCacheBean(bean, tabKey)
                    // The conversion can return null, and in that case nothing is written.
                    if(questionBean!=null){
                        // insertOrReplace overwrites an existing cache row with the same key, so
                        // saving the same question again keeps only the latest answer.
                        SqLiteHelper.getTiKuOnlineDaoSession().onlineUserAnswerCacheBeanDao.insertOrReplace(questionBean)
                    }
                }
                else -> ToastUtils.showShort(BaseApplication.instance!!.application.resources.getString(R.string.answer_submit_tip))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun addUserAnswer(appId: String?
                               , questionTiType: String?
                               , userId: String?
                               , tabKey: String?
                               , tabType: String?
                               , chapter_id: String?
                               , chapter_parent_id: String?
                               , sheet_type_id: String?
                               ,removeQuestionIds:List<String>?){
        // The dialog is shown before the submission, and the callback hides it on both outcomes
        // before telling the view which one happened.
        mView.showWaitDialog("提交答题记录")
        TiKuOnLineHelper.submitTestCenterUserAnswer(appId, questionTiType, userId, tabKey, tabType, chapter_id, sheet_type_id) {
            if (it) {
                mView.hideDialog()
                mView.addUserAnswerSuccess()
            } else {
                mView.hideDialog()
                mView.addUserAnswerFailed()
            }
        }
    }

}
