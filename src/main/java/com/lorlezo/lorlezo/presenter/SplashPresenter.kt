/*
 * Splash-screen presenter: it fetches startup data into MMKV and decides where the app goes after
 * the splash. goToMain sends logged-in users, and guests who have tourist question banks, to the
 * home page, and sends everyone else to login with from_type_ set to "welcome". Each navigation
 * finishes the splash activity only in NavCallback.onArrival, once the target route has been
 * reached. When the view has no context, it navigates home without finishing anything.
 */
package com.lorlezo.lorlezo.presenter

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.lorlezo.lorlezo.contract.SplashContract
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.MmkvKey
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SplashPresenter:BasePresenter<SplashContract.View>(),SplashContract.Presenter{

    /**
     * The model is taken once from the shared model singleton when the presenter is created.
     */
    val mModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun refresh() {
        getStartData()
    }

    override fun getStartData() {
        // The start data is kept as JSON where Constants reads it; the subscription is not added
        // for disposal.
        mModel.getStartData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result overwrites whatever is stored under APP_START_DATA; on failure
                    // the earlier stored value stays in place.
                    MMKV.defaultMMKV().encode(MmkvKey.APP_START_DATA, GsonUtils.toJson(it))
                }, {
                    it.printStackTrace()
                })
    }

    override fun goToMain() {
        if (mView.getContext()!=null){
            if (UserUtils.isOnlyLogin()){
                ARouter.getInstance()
                        .build("/app/HomePageActivity").navigation(mView.getContext(),object : NavCallback(){
                            override fun onArrival(postcard: Postcard) {
                                // The splash closes only after the route arrives; if the route is
                                // not found, onArrival is not called and the splash stays open.
                                mView.finishActivity()
                            }
                        })
            }else{
                val touristsTiKu = TiKuOnLineHelper.getTouristsTiKu()
                // A null or an empty tourist list sends a guest to login rather than home.
                if (touristsTiKu!=null&&touristsTiKu.isNotEmpty()){
                    ARouter.getInstance()
                            .build("/app/HomePageActivity").navigation(mView.getContext(),object : NavCallback(){
                                override fun onArrival(postcard: Postcard) {
                                    mView.finishActivity()
                                }
                            })
                }else{
                    ARouter.getInstance().build("/lib_model/LoginActivity")
                            .withString("from_type_","welcome")
                            .navigation(mView.getContext(),object : NavCallback(){
                                override fun onArrival(postcard: Postcard) {
                                    mView.finishActivity()
                                }
                            })
                }
            }
        }else{
            // This navigation has no context and no callback, so the splash activity is not
            // finished here.
            ARouter.getInstance()
                    .build("/app/HomePageActivity").navigation()
        }
    }

    override fun toExamine() {}

}
