/*
 * Pairs a View and a Presenter for the per-subject screen. The Presenter declares requests for
 * data, the search record, unlocking and school selection. The View declares the callbacks that
 * show chapters, records, ads, school info and the unlock result.
 */
package com.lorlezo.module_tiku_online.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean

/**
 * description :分科目对接接口
 */
interface SubjectContract{
    interface View : com.lorlezo.lib_model.base.interfaces.IBaseView {
        fun loadFailed()
        fun setListEmptyView(style: Int)
        fun showChapterList(chapterList: java.util.ArrayList<com.lorlezo.lib_model.bean.online.OnLineChapterBean>)
        /**
         * The return type is nullable, so code that reads arguments from it must handle a missing
         * Bundle.
         */
        fun getIntent(): Bundle?
        fun showTopAD(adImgUrl:String)
        fun showQuestionRecord(record:OnlineUserAnswerCacheBean)
        fun showSchoolSearch(schoolName:String,tabKey:String)
        fun unlockSuccess()
    }
    interface Presenter : IPresenter<View> {
        fun getData()
        fun getTiKuSearchRecord()
        /**
         * The unlock request takes both a type String and the UnlockBean item.
         */
        fun requestUnlock(type:String,item: UnlockBean)
        fun goToSchoolSelect()
    }
}
