/*
 * Declares the contract for a question sheet's detail screen. The View renders header images,
 * sheet info, collection state and counts. The Presenter handles navigation, collecting, lock
 * clearing and resetting answer records. Here setAppIdType takes non-null strings, unlike the
 * nullable form in the other contracts of this package.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean

interface TiKuSheetDetailContract {
    interface View : IBaseView {
        fun showHeaderBg(bg: String)
        fun showHeaderImg(img: String)
        /**
         * showDetailData accepts null but showDes does not, so only the former can be called
         * without loaded sheet info.
         */
        fun showDetailData(info: SheetInfoNewBean?)
        fun showDes(sheetMoreBean: SheetInfoNewBean)
        fun updateView()
        fun getIntent(): Intent
        fun showIsColl(isColl: Boolean)
        fun showCommentCount(count: String)
        /**
         * The sheet's fields as loaded.
         */
        fun showCacheUserNum(cacheUserNum: String)
        fun showTitle(title: String)
        fun showAuthor(author: String)
        fun showDesc(desc: String)
        fun unlockSheet()
        fun showExport(isShow: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun goToWrong()
        fun goToCollect()
        fun goToDes()
        fun addCollect()
        fun clearLock(type: String)
        fun clearAnswerRecord(sheetQuestionBean: SheetQuestionBean?)
        fun addSheetUserNum()
        fun goToAllComment()
        fun goToComment()
        fun goToNote()
        fun setAppIdType(appId: String, appType: String)
    }
}
