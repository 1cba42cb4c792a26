/*
 * Fetches the group-buy members of one goods item for the app id and type held in
 * TiKuOnLineHelper, on the io scheduler. On success the view gets the person count as a title plus
 * the member list; on any error it gets an empty title and list. refresh does nothing.
 */
package com.lorlezo.module_course.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_course.contract.CourseShopDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseShopDetailPresenter : BasePresenter<CourseShopDetailContract.View>(), CourseShopDetailContract.Presenter {
    override fun refresh() {
    }

    override fun getGroupBuyMemberList(goods_id: String, marketId: String) {
        addDispose(AllModelSingleton.getIiKuLineModel().getGroupBuyMemberList(TiKuOnLineHelper.currentAppId,TiKuOnLineHelper.currentAppType, goods_id, marketId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showGroupBuyMemberTitle(it.person_num)
                mView.showGroupBuyMemberList(it.list)
            }, {
                mView.showGroupBuyMemberTitle("")
                mView.showGroupBuyMemberList(arrayListOf())
            }))
    }


}
