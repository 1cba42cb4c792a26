/*
 * Pairs a ranking screen with its presenter, which fetches college, postgraduate and overall ranks
 * or a user rank by two ids, while the view gives the exam id and shows results or an edit-info
 * prompt.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.RankItemData
import com.lorlezo.lib_model.bean.find.UserRankData

interface RankContract {
    interface Presenter: IPresenter<View> {
        fun getUserCollegesRank()
        fun getUserPostgraduateRank()
        fun getAllRank()
        fun getUserRank(collegeID:String,postGraduateID:String)
    }
    interface View: IBaseView {
        fun getCurrentExamID():String
        fun setRankData(rankDataList:ArrayList<RankItemData>)
        fun setUserRank(userRank:UserRankData)
        fun showNeedEditUserInfo()
    }
}
