package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.ItemBookBean

/**
 * Contract of the book list (BookListFragment / BookListPresenter): the bank's books or the books
 * bought by scanning a code, and opening a book's chapters.
 */
interface BookListContract {
    interface Presenter : IPresenter<View> {
        fun getBookList(appId: String, appType: String, isScanCode: Boolean)
        fun getBookDetails(bookId: String, appId: String, appType: String, formType: Int)
    }

    interface View : IBaseView {
        fun showBookList(list: MutableList<ItemBookBean>, isScanCode: Boolean)
    }
}
