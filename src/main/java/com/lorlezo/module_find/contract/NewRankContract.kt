package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.NewRandBean

/**
 * Rank contract keyed by sheet id, rank type and app id/type.
 */
interface NewRankContract {
    interface Presenter : IPresenter<View> {
        fun getRankData(sheet_id: String, rankType: Int, app_id: String, app_type: String)
        fun goOtherRank()
        fun goShop()
        /**
         * The rank type is a String here, while getRankData takes an Int.
         */
        fun goRanking(type: String)
        fun unlockOther(type: String)
    }

    interface View : IBaseView {
        fun showTopHeaderData(total: String, time: String, rank: String)
        fun showBottomLayout(showBottom: Boolean, showRight: Boolean)
        /**
         * Separate header with four totals, used in place of showTopHeaderData.
         */
        fun showChiShiTopHeaderData(total1: String, total2: String, total3: String, total4: String)
        fun showAllData(total: String, score: String, time: String, rank: String)
        fun showMajorData(total: String, score: String, time: String, rank: String, id: String)
        fun showHospitalData(total: String, score: String, time: String, rank: String, id: String)
        /**
         * Same name as the presenter's unlockOther, but it takes the nullable result bean instead
         * of a type string.
         */
        fun unlockOther(bean: NewRandBean?)
    }

}
