/*
 * Declares both sides of the textbook chapter list: the presenter takes the arguments bundle and
 * the view's calls, and answers through the view's show methods with the count, title, export
 * flag, chapter list, learning progress and collected state.
 */
package com.lorlezo.module_tiku.contract

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksBean

/**
 * Contract between the textbook (通关教材) chapter list and its presenter.
 */
interface CustomsClearanceTextbooksContract {
    interface View : IBaseView {
        fun getIntent(): Intent
        fun initRecyclerView(isCollect: Boolean)
        fun showNum(num: String?)
        fun showTitle(title: String?)
        fun showExport(isShow: Boolean)
        /**
         * Both the list and its items are nullable, so the view must handle a missing list and
         * empty rows.
         */
        fun showTextBooksList(list: MutableList<ItemTextBooksBean?>?)
        fun showLearningProgress(progress: Float)
        fun showIsColl(isColl: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun setArguments(bundle: Bundle?)
        fun goMyComment()
        fun goMyCollect()
        fun getCollectList(list: List<MultiItemEntity>?): List<ItemTextBooksBean>
        fun getLearningProgress(totalCount: String)
        fun addCollection()
        fun toLock(item: ItemTextBooksBean, context: Context, fragment: Fragment)
    }
}
