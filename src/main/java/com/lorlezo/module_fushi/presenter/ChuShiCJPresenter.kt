/*
 * Fetches, for one app id and type, how many people are viewing and whether the user has already
 * entered a score. From the same response it builds the share/unlock data. setAppIdType should be
 * called first and getLookNum before toNext or shareChuShi. Until getLookNum succeeds,
 * isFillInScore stays false and unLockBean stays uninitialised. refresh does nothing.
 */
package com.lorlezo.module_fushi.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_fushi.contract.ChuShiCJContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ChuShiCJPresenter : BasePresenter<ChuShiCJContract.View>(), ChuShiCJContract.Presenter {
    val mUserModel: UserModel = AllModelSingleton.getUserModel()
    var appId = ""
    var appType = ""
    var isFillInScore = false
    /**
     * This is assigned only inside a successful getLookNum response, so shareChuShi has to check
     * isInitialized before using it.
     */
    lateinit var unLockBean: ChuShiUnlockBean

    override fun setAppIdType(appId: String?, appType: String?) {
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
    }

    override fun refresh() {}

    override fun getLookNum() {
        val disposable =
            mUserModel.getPeopleIsRankingInfo(appId, appType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { bean ->
                    mView.showLookNum(bean.people_num)
                    // The flag is true only when is_ranking is exactly the string "1"; any other
                    // value leaves the user on the materials route.
                    isFillInScore = bean.is_ranking == "1"
                    // Each successful response rebuilds the bean. A null share_img is stored as an
                    // empty string.
                    unLockBean = ChuShiUnlockBean(
                        "0",
                        "1",
                        unlock_title = bean.share_title,
                        unlock_head = bean.share_header,
                        unlock_share_url = bean.share_url,
                        appId = appId,
                        appType = appType,
                        unlock_mode = bean.unlock_mode,
                        service_prompt_title = bean.service_prompt_title,
                        unlock_img = bean.share_img ?: ""
                    )
                    // min_url is not a constructor argument, so it is copied onto the bean after
                    // construction.
                    unLockBean.min_url = bean.min_url
                }, Consumer {
                    // errors are ignored
                })
        addDispose(disposable)
    }

    override fun toNext() {
        // If the user is not logged in, nothing happens at all.
        if (UserUtils.isLogin()) {
            // A user who has entered a score goes to the ranking screen with rank_type 1. Everyone
            // else goes to the materials screen, and both routes carry appId and appType.
            if (isFillInScore) {
                //走排名流程
                ARouter.getInstance()
                    .build("/find/NewRankActivity")
                    .withInt("rank_type", 1)
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .navigation()
            } else {
                //走查看资料的流程
                ARouter.getInstance()
                    .build("/module_fushi/ChuShiMaterialActivity")
                    .withString("app_id", appId)
                    .withString("app_type", appType)
                    .navigation()
            }
        }
    }

    override fun shareChuShi() {
        // Before a successful getLookNum, sharing silently does nothing.
        if (this::unLockBean.isInitialized){
            mView.shareChuShi(unLockBean)
        }
    }
}
