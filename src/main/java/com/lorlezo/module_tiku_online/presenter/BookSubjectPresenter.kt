/*
 * Loads a book's chapter list from the screen's argument bundle, filtered by the year and video
 * options chosen on the home screen. getBookChapter first turns the selected year into either a
 * single year or a range, and stores the tab key, which decides the three video flags. It then
 * calls the model. In "wrong" mode it sends type "2" and blanks every filter; otherwise it sends
 * type "1". Results are shown with level reset to 0, and a null bundle or a failed request shows
 * an empty list.
 */
package com.lorlezo.module_tiku_online.presenter

import android.os.Bundle
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.BookSubjectContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class BookSubjectPresenter : BasePresenter<BookSubjectContract.View>(),
    BookSubjectContract.Presenter {
    private var mModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * After getBookChapter, at most one of year and maxMinYear is non-empty.
     */
    var year = ""
    var maxMinYear = ""
    var tabKey = "chapter"

    override fun refresh() {

    }

    override fun getBookChapter(b: Bundle?) {
        // Without arguments there is no book to query, so the view gets an empty list at once.
        if (b == null) {
            mView.showChapterList(ArrayList())
            return
        }
        val yearResult = TiKuOnLineHelper.getHomeSelectYear()
        if (yearResult.isNullOrEmpty()) {
            year = ""
            maxMinYear = ""
        } else {
            // A "max-min" range becomes "min,max"
            if (yearResult.contains("-") && !yearResult.startsWith("-")) {
                val result = yearResult.split("-")
                year = ""
                if (result.size>1) {
                    maxMinYear = "${result[1]},${result[0]}"
                }
            }else {
                year = yearResult
                maxMinYear = ""
            }
        }

        // Defaults to "chapter"; it chooses which home-screen video selections apply below.
        tabKey = b.getString("tab_key") ?: "chapter"

        // Arguments are app id, app type, user id, book id, list type, year, the three video flags
        // and the year range, in that order.
        val data = mModel.getBookChapter(
            b.getString("app_id").detailAppId(),
            b.getString("app_type").detailAppType(),
            UserUtils.getUserIDByAppId(b.getString("app_id").detailAppId()),
            b.getString("book_id") ?: "",
            if (b.getString("wrong_type") == "wrong"){
                "2"
            }else{
                "1"
            },
            if (b.getString("wrong_type") == "wrong"){
                ""
            }else{
                year
            },
            if (b.getString("wrong_type") == "wrong"){
                ""
            }else{
                TiKuOnLineHelper.getHomeSelectIsVod(tabKey)
            },
            if (b.getString("wrong_type") == "wrong"){
                ""
            }else{
                TiKuOnLineHelper.getHomeSelectIsCaseVod(tabKey)
            },
            if (b.getString("wrong_type") == "wrong"){
                ""
            }else{
                TiKuOnLineHelper.getHomeSelectIsHighVod(tabKey)
            },
            if (b.getString("wrong_type") == "wrong"){
                ""
            }else{
                maxMinYear
            }

        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                for (item in it) {
                    // Every returned item gets level 0 before display.
                    item.level = 0
                }
                mView.showChapterList(it)
            }, {
                it.printStackTrace()
                // Errors are printed and replaced with an empty list, so the view always receives
                // a result.
                mView.showChapterList(ArrayList())
            })
        addDispose(data)
    }

}
