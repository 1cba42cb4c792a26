/*
 * Fetches book lists for a list screen and opens a book's chapter screen. getBookList sends list
 * type "2" for scanned-code books and "1" otherwise. It always answers the view through
 * showBookList, with an empty list when the request fails. getBookDetails requests the book's info
 * only to read its title and tab_key, then routes to the chapter screen with those values and the
 * caller's ids.
 */
package com.lorlezo.module_tiku_online.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.BookListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class BookListPresenter : BasePresenter<BookListContract.View>(),
    BookListContract.Presenter {

    val mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun getBookList(appId: String, appType: String, isScanCode: Boolean) {
        // isScanCode true becomes type "2" and false becomes "1"; the same flag is passed back to
        // the view with the result.
        val data = mLineModel.getBookList(if(isScanCode){"2"}else{"1"}, appId,appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showBookList(it.toMutableList(), isScanCode)
            }, {
                // On failure the view still gets a list, empty, with the same scan flag.
                mView.showBookList(ArrayList(), isScanCode)
            })
        addDispose(data)
    }

    override fun getBookDetails(bookId: String, appId: String, appType: String, formType: Int) {
        mView.showWaitDialog("")
        val data = mLineModel.getBookInfo(
            appId,
            appType,
            UserUtils.getUserIDByAppId(appId),
            bookId
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.hideDialog()
                // wrong_type "default" opens the normal chapter mode. tab_type is derived from
                // tab_key, which defaults to "chapter" when null, while the raw tab_key extra may
                // still be null.
                ARouter.getInstance().build("/online/BookChaptersActivity")
                    .withString("book_id", bookId)
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .withString("title", it.title)
                    .withString("wrong_type", "default")
                    .withString("tab_type",TiKuOnLineHelper.changeTabKeyToType(it.tab_key ?: "chapter"))
                    .withString("tab_key",it.tab_key)
                    .withInt("form_type",formType)
                    .navigation()
            }, {
                mView.hideDialog()
                // The toast text comes from WebManager.setThrowable.
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(data)
    }

    override fun refresh() {

    }
}
