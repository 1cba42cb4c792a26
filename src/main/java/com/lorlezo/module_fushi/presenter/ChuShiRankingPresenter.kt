/*
 * Keeps state for the ranking screen: normalized app id and type, a total, a sort type, and unlock
 * data that shareClick hands to the view for sharing.
 */
package com.lorlezo.module_fushi.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.module_fushi.contract.ChuShiRandkingContract

class ChuShiRankingPresenter : BasePresenter<ChuShiRandkingContract.View>(), ChuShiRandkingContract.Presenter {

    val mUserModel: UserModel = AllModelSingleton.getUserModel()
    //总人数
    var totalNum:String = "0"
    //排行类型
    var sortType:String = "1"
    var appId = ""
    var appType = ""
    //解锁信息，用于分享
    lateinit var unLockBean:ChuShiUnlockBean
    override fun refresh() {
        mView?.showWaitDialog("")
    }

    override fun setAppIdType(appId: String?, appType: String?) {
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
    }

    override fun shareClick() {
        // The isInitialized check turns a click before assignment into a no-op instead of an
        // UninitializedPropertyAccessException.
        if (::unLockBean.isInitialized) mView?.shareMaterial(unLockBean)
    }
}
