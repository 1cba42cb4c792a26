/*
 * Defines a searchable, paged note list. The presenter can read the view's keywords and its
 * nullable Intent. The view has callbacks for new data, finished paging, no further data, a
 * finished refresh and a one-row update by position.
 */
package com.lorlezo.module_tiku_online.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import java.util.ArrayList

interface NoteListContract {
    interface View : IBaseView {
        fun getKeyWords(): String
        fun getIntent(): Intent?

        fun setRightTitle()

        fun setSearchVisibility(isVisibility: Boolean)

        fun showNoteData(mList: ArrayList<NoteListBean>)

        fun loadMoreSuccess()

        fun finishLoadMoreWithNoData()

        fun refreshSuccess()

        /**
         * Takes a list position, the same kind of index that goToQuestionDetail and
         * getQuestionDetail receive.
         */
        fun refreshAdapter(position: Int)


    }

    interface Presenter : IPresenter<View> {

        fun loadMore()
        fun goToQuestionDetail(position: Int, type: String)

        /**
         * goToQuestionDetail carries only a position and type. This call also names the sheet, the
         * question and the NoteListBean, which gives the callee everything it needs to fetch the
         * detail and update that row.
         */
        fun getQuestionDetail(sheetId: String,
                              questionId: String,
                              position: Int,
                              type: String,
                              noteBean: NoteListBean)
    }
}
