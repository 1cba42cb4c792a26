/*
 * Defines the random-practice setup contract. The Presenter reads its configuration from a Bundle,
 * counts participants, reads choices from flow layouts, requests a question list and handles
 * unlocking. The View shows the flows for chapter, year, topic scope, number, source, mode and
 * type, plus the person count, lock state and fetched list.
 */
package com.lorlezo.module_tiku_online.contract

import android.os.Bundle
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineAnswerCardBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineRandomBean
import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import java.util.ArrayList

interface TiKuOnlineRandomContract {
    interface Presenter : com.lorlezo.lib_model.base.interfaces.IPresenter<View> {
        fun requestAddPersonNumber(appId: String?, appType: String?, userId: String?)
        fun setConfigData(bundle: Bundle?)
        /**
         * Reads from a RandFlowLayout supplied by the caller and returns the result as Strings.
         */
        fun getSelectList(flow: com.lorlezo.lib_model.widget.RandFlowLayout, isType: Boolean): ArrayList<String>
        /**
         * Every filter is a non-null String, so a filter that is not in use must still be passed
         * as some String value.
         */
        fun requestQuestionList(year_id: String, chapter_id: String, question_type: String, type: String, num: String, source: String)
        fun requestUnLock(type: String)
    }

    interface View : com.lorlezo.lib_model.base.interfaces.IBaseView {
        fun showDataSuccess(bean: TiKuOnlineRandomBean)
        /**
         * The chapter and year flows each take a lock flag and a flag about the other list, while
         * the topic-scope flow takes both lists.
         */
        fun showChapterFlow(isNeedLock: Boolean, isHaveYear: Boolean, chapterList: MutableList<com.lorlezo.lib_model.bean.online.OnLineChapterBean>)
        fun showYearFlow(isNeedLock: Boolean, isHaveChapter: Boolean, yearList: MutableList<com.lorlezo.lib_model.bean.online.OnLineChapterBean>)
        fun showTopicScopeFlow(isNeedLock: Boolean, chapterList: MutableList<com.lorlezo.lib_model.bean.online.OnLineChapterBean>, yearList: MutableList<com.lorlezo.lib_model.bean.online.OnLineChapterBean>)
        fun showNumberFlow()
        fun showFromFlow()
        fun showModeFlow()
        fun showTypeFlow()
        fun showReview()
        fun unlockBtnSuccess()
        fun showPersonNumber(personNumber:String)
        fun showQuestionList(bean: TiKuOnlineAnswerCardBean)
        /**
         * The unlock info is nullable, so the View must handle its absence.
         */
        fun showBtnLock(btnUnlockInfo: OnLineChapterBean?)
    }
}
