/*
 * Pairs a presenter that loads a book's chapters from a possibly null Bundle with a view that
 * receives the resulting chapter list.
 */
package com.lorlezo.module_tiku_online.contract

import android.os.Bundle

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.BookChapterBean

interface BookSubjectContract {
    interface Presenter : IPresenter<View> {
        fun getBookChapter(bundle:Bundle?)
    }

    interface View : IBaseView {
        fun showChapterList(chapterList:List<BookChapterBean>)

    }
}
