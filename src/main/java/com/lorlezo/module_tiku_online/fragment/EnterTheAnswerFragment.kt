/*
 * Loads the chapter's questions the first time the fragment becomes visible and lists them in an
 * expandable adapter. Two buttons submit, and one of them also asks to go on to the analysis. When
 * the book needs activating, a dialog offers the convert centre or the book's purchase page. A
 * redeemed code posts "pay_sucess", which reruns the first-visible load.
 */
package com.lorlezo.module_tiku_online.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.online.EnterAnswerChapterBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.tree.EnterAnswerExpandAdapter
import com.lorlezo.module_tiku_online.contract.EnterTheAnswerContract
import com.lorlezo.module_tiku_online.presenter.EnterTheAnswerPresenter
import com.kongzue.dialog.util.BaseDialog
import kotlinx.android.synthetic.main.fragment_enter_the_answer.*

/**
 * Entering a book chapter's answers: the chapter's questions grouped by section, each with its
 * option keys; submitting sends them, optionally going on to the answer card with the analysis.
 */
class EnterTheAnswerFragment : RealVisibleHintBaseFragment<String,
        EnterTheAnswerContract.View,
        EnterTheAnswerContract.Presenter>(), EnterTheAnswerContract.View {
    val mPresenter = EnterTheAnswerPresenter()
    // Starts without data; showQuestionList replaces the whole list on each load.
    private val mAdapter = EnterAnswerExpandAdapter(null)

    override fun getPresenter(): IPresenter<EnterTheAnswerContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_enter_the_answer

    override fun initView() {
        rv_enter_answer.linear().adapter(mAdapter)
        // false only submits, while true also asks the presenter to go on to the analysis.
        tv_commit.clickWithTrigger { mPresenter.addAnswer(false) }
        tv_commit_exp.clickWithTrigger { mPresenter.addAnswer(true) }
    }

    override fun onFragmentFirstVisible() {
        mPresenter.getQuestionList(arguments)
    }

    override fun showQuestionList(list: MutableList<EnterAnswerChapterBean>) {
        mAdapter.setList(list)
    }

    override fun showChildTitle(title: String) {
        tv_child_title.text = title
    }

    override fun showLastNum(num: String) {
        tv_last_num.text = getString(R.string.enter_answer_last_num, num)
    }

    override fun showNeedActivateDialog() {
        DialogHelper.showNeedActivateDialog(mActivity, {
            // Opens the convert centre with form_type 1002 to redeem an activation code.
            ARouter.getInstance().build("/my/ConvertCenterActivity")
                    .withInt("form_type", 1002)
                    .navigation()
        }, {
            val detailLink = mPresenter.bookInfo?.and_url
            // A null or empty and_url on the presenter's bookInfo shows a failure toast instead of
            // opening the purchase page.
            if (detailLink.isNullOrEmpty()) {
                ToastUtils.showShort("获取商品失败")
            } else {
                ADJumpUtils.jumpActivityNew(detailLink, "1", mActivity)
            }
        }, {
            // Closing the dialog while the book is still not activated leaves the screen.
            if (mPresenter.isDialogShow) finishActivity()
        })
    }

    override fun hideNeedActivateDialog() {
        BaseDialog.unloadAllDialog()
    }

    override fun receiveEvent(selectTagEvent: String) {
        // An activation code redeemed in the convert centre posts this; the list is then reloaded.
        if (selectTagEvent == "pay_sucess") {
            postEventResume()
        }
    }

    // Reloading reuses the first-visible path, so the whole question list is fetched again from
    // the arguments.
    override fun onEventResume() {
        onFragmentFirstVisible()
    }
}
