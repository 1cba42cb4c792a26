/*
 * Shows the subject question-bank collection screen, backed by a TikuCollPresenter that
 * getPresenter hands to the base fragment. initData asks the presenter to load the collection, and
 * results return through the TikuCollContract.View callbacks.
 */
package com.lorlezo.module_my.fragment

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.ExamPointChapterListData
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.TikuCollContract
import com.lorlezo.module_my.presenter.TikuCollPresenter

/**
 * 题库
 */
class SubjectQuestionCollFragment : BasePresenterFragment<String, TikuCollContract.View, TikuCollContract.Presenter>(), TikuCollContract.View {
    override fun getPresenter(): IPresenter<TikuCollContract.View> {
        return mPresenter
    }

    var mPresenter = TikuCollPresenter()
    override fun initLayoutId(): Int {
        return R.layout.fragment_subject_question_coll
    }

    override fun initData() {
        mPresenter.getTikuSubjectColl()

    }

    override fun setExamPointData(mList: ArrayList<ExamPointChapterListData>) {

    }

}
