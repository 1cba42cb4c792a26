/*
 * Pairs a college ranking screen with its presenter, which fetches postgraduate ranks and a user
 * rank by two ids, while the view gives the current exam id and shows ranks, a school name or an
 * edit-info prompt.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.RankItemData
import com.lorlezo.lib_model.bean.find.UserRankData

interface CollegeRankContract {
    interface Presenter: IPresenter<View> {
        fun getUserPostgraduateRank()
        fun getUserRank(colleageID:String,postGraduateID:String)
        fun getPostgraduateRank()
    }
    interface View: IBaseView {
        fun getCurrentExamID():String
        fun setRankData(rankDataList:ArrayList<RankItemData>)
        fun setUserRank(userRank:UserRankData)
        fun showNeedEditUserInfo()
        fun showSchoolName(name:String)
    }
}
