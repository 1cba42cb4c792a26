/*
 * The presenter is configured from a nullable Bundle instead of an app id and type setter. The
 * view receives a ranking list plus a description and count, both as non-null strings.
 */
package com.lorlezo.module_fushi.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.AllUserRankingBean

interface ChuShiRankContract {
    interface Presenter : IPresenter<View> {
        fun setArgument(bundle: Bundle?)
    }

    interface View : IBaseView {
        fun showRankingList(list: MutableList<AllUserRankingBean>)
        fun showTitleAndCount(des: String, count: String)
    }
}
