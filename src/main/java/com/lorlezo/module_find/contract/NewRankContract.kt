/*
 * Pairs a ranking screen with its presenter: getRankData takes a sheet id, an Int rank type and
 * the app id and type. The view shows the header scores, the overall, major and hospital ranks,
 * the bottom layout flags and the unlock results.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.NewRandBean

interface NewRankContract {
    interface Presenter : IPresenter<View> {
        /**
         * Every id here is a nullable String, while rankType is an Int.
         */
        fun getRankData(sheetId: String?, rankType: Int, appId: String?, appType: String?)
        fun goOtherRank()
        fun goShop()
        /**
         * goRanking and unlockOther take their type as a String, unlike the Int rankType above.
         */
        fun goRanking(type: String)
        fun unlockOther(type: String)
    }

    interface View : IBaseView {
        fun showTopHeaderData(total: String?, highScore: String?, myScore: String?)
        fun showBottomLayout(showBottom: Boolean, showRight: Boolean)
        fun showChiShiTopHeaderData(score1: String?, score2: String?, score3: String?, score4: String?)
        fun showAllData(title: String?, name: String, myRank: String?, total: String?)
        fun showMajorData(title: String?, name: String, myRank: String?, total: String?, myId: String?)
        fun showHospitalData(title: String?, name: String, myRank: String?, total: String?, myId: String?)
        /**
         * Same name as the presenter's unlockOther, but it takes the result bean instead of a type
         * string.
         */
        fun unlockOther(bean: NewRandBean)
    }

}
