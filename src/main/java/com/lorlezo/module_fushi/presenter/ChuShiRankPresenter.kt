/*
 * Loads one ranking list from launch arguments. setArgument copies the bundle extras into fields
 * and then calls getAllRanking right away. getAllRanking asks getUserRanking for the data and
 * gives the total and the list to the view.
 */
package com.lorlezo.module_fushi.presenter

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_fushi.contract.ChuShiRankContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChuShiRankPresenter : BasePresenter<ChuShiRankContract.View>(), ChuShiRankContract.Presenter {
    override fun refresh() {

    }

    //排名类型
    var rankType = 0
    private var mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    //学校id
    var schoolId: String? = ""
    //医院id
    var hospitalId: String? = ""
    //专业id
    var majorId: String? = ""
    //头部描述
    var rankDes:String = ""
    var appId = ""
    var appType = ""

    override fun setArgument(bundle: Bundle?) {
        // A null bundle or a missing key both give rankType 0.
        rankType = bundle?.getInt("rank_type",0)?:0
        // Missing extras set these ids to null, replacing the "" defaults.
        schoolId = bundle?.getString("school_id")
        hospitalId = bundle?.getString("hospital_id")
        majorId = bundle?.getString("major_id")
        rankDes = bundle?.getString("rank_des") ?: ""
        appId = bundle?.getString("app_id").detailAppId()
        appType = bundle?.getString("app_type").detailAppType()
        // The fetch runs inside setArgument, so each call triggers a new request.
        getAllRanking()
    }

    private fun getAllRanking() {
        mView?.showWaitDialog("")
        val disposable = mLineModel.getUserRanking(
            if (rankType != 0) rankType.toString() else "",
            schoolId,
            hospitalId,
            majorId,
            appId,
            appType
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // checkNullOrEmptyReturn0 converts the total, and a null list becomes an empty
                // one, so the view never receives null.
                mView?.showTitleAndCount(rankDes, it.total.checkNullOrEmptyReturn0())
                mView?.showRankingList(it.list ?: arrayListOf())
                mView?.hideDialog()
            }, {
                mView?.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }
}
