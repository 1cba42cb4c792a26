/*
 * Submits a new experience tab using the app id and type read from the launching bundle. setBundle
 * must run before addExperienceTab, or both values stay empty strings. On success it posts the
 * string event "EventBus_Tab" on the default EventBus so that subscribers can reload, then closes
 * the screen. On failure it also closes and shows a toast with the message from
 * WebManager.setThrowable.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.CategoryBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.EditingExperienceTabContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class EditingExperiencePresenter : BasePresenter<EditingExperienceTabContract.View>(), EditingExperienceTabContract.Presenter {
    var mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    var appId = ""
    var appType = ""

    /**
     * Stays null unless the bundle holds a serializable under "mCategoryBean", which is cast to
     * CategoryBean.
     */
    var mCategoryBean : CategoryBean? = null

    override fun refresh() {

    }

    override fun setBundle(b: Bundle?) {
        if (b != null) {
            appId = b.getString("app_id","")
            appType = b.getString("app_type","")
            val bean = b.getSerializable("mCategoryBean")
            if(bean != null){
                mCategoryBean = bean as CategoryBean
            }
        }
    }
    override fun addExperienceTab(content : String) {
        // The user id is looked up by appId, so it also depends on setBundle having run first.
        val disposable = mLineModel.addExperienceTab(appId,appType,content,UserUtils.getUserIDByAppId(appId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    EventBus.getDefault().post("EventBus_Tab")
                    mView.finishActivity()
                }, {
                    // The screen closes on both paths; here the toast is shown after the finish
                    // request.
                    mView.finishActivity()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }
}
