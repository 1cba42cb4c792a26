/*
 * Declares the contract for a sheet's wrong questions. It has the same members as the
 * collected-questions contract plus hideRecycler and showThreeList, which takes MultiItemEntity
 * rows from the BaseRecyclerViewAdapterHelper library for a list mixing item types. Here
 * goToQuestionDetail needs an ArrayList and goToAnswerCardTwo a read-only List.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean
import com.lorlezo.lib_model.bean.tiku.SheetChapter

interface TiKuSheetWrongContract {
    interface View : IBaseView {
        fun getIntent(): Intent
        fun showOnList(list: MutableList<OnlineQuestionBean>)
        fun showTwoList(list: ArrayList<ItemSheetQuestionTwoBean>)
        fun showChapterList(list: MutableList<SheetChapter>)
        fun hideRecycler()
        fun showThreeList(list: java.util.ArrayList<MultiItemEntity>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(sheet_id: String)
        fun getChapter()
        fun getQuestionData()
        fun clearAnswerRecord(list: MutableList<OnlineQuestionBean>)
        /**
         * Requires an ArrayList, so a caller holding some other MutableList implementation must
         * convert it before the call.
         */
        fun goToQuestionDetail(position: Int, questionList: java.util.ArrayList<OnlineQuestionBean>)
        fun goToAnswerCardTwo(title: String, chapter_id: String, questionList: List<OnlineQuestionBean>)
        fun goToAnswerCardThree(title: String, chapter_id: String, chapter_parent_id: String)
        fun update()
        fun checkLockType(title: String, chapter_id: String, chapter_parent_id: String)
    }
}
