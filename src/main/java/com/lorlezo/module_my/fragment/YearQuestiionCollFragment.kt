/*
 * Collected past-year questions screen that uses the same layout and presenter type as the subject
 * collection screen. It supplies its TikuCollPresenter to the base fragment through getPresenter
 * and does not override initData.
 */
package com.lorlezo.module_my.fragment

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.ExamPointChapterListData
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.TikuCollContract
import com.lorlezo.module_my.presenter.TikuCollPresenter

class YearQuestiionCollFragment : BasePresenterFragment<String, TikuCollContract.View, TikuCollContract.Presenter>(), TikuCollContract.View {
    var mPresenter = TikuCollPresenter()

    override fun getPresenter(): IPresenter<TikuCollContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_subject_question_coll
    }

    /**
     * The chapter list delivered here is not shown, because the body is empty.
     */
    override fun setExamPointData(mList: ArrayList<ExamPointChapterListData>) {

    }
}
