/*
 * The presenter is configured from a nullable Bundle. The view gets a ranking list, a nullable
 * title with description and count, and showMyScore, which takes an isShow flag alongside score,
 * ranking and totalNum, all passed as Strings.
 */
package com.lorlezo.module_fushi.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.AllUserRankingBean

interface MocKaoRankContract {
    interface Presenter : IPresenter<View> {
        fun setBundle(bundle: Bundle?)
    }

    interface View : IBaseView {
        fun showRankingList(list: MutableList<AllUserRankingBean>)
        fun showTitleAndCount(title: String?, des: String, count: String)
        fun showMyScore(isShow: Boolean, score: String ,ranking: String,totalNum:String)
    }
}
