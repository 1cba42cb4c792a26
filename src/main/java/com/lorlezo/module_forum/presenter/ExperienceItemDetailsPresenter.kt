/*
 * Drives the detail screen for one experience item by sending the item's requests to the line and
 * upload models and passing the results to the view. setBundle fills experienceId, appId and
 * appType, and each later request sends those fields with the user ID looked up for appId. Calls
 * made before setBundle therefore send empty strings. Every request runs on the io scheduler,
 * delivers on the main thread and registers its disposable through addDispose. uploadPics
 * compresses and uploads an image, then hands the upload result to addComment as the image URL.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.TiKuLineUploadModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.ExperienceItemDetailsContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import top.zibin.luban.Luban

class ExperienceItemDetailsPresenter : BasePresenter<ExperienceItemDetailsContract.View>(), ExperienceItemDetailsContract.Presenter {
    private var uploadMode: TiKuLineUploadModel = AllModelSingleton.getTiKuLineUploadModel()
    var mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    var experienceId = ""
    var appId = ""
    var appType = ""


    /**
     * With a null Bundle all three fields keep their current values, which start as empty strings;
     * a missing experience_id also falls back to an empty string.
     */
    override fun setBundle(b: Bundle?) {
        if (b != null) {
            experienceId = b.getString("experience_id","")
            appId = b.getString("app_id").detailAppId()
            appType = b.getString("app_type").detailAppType()
        }
    }


    override fun refresh() {}


    override fun experienceCollection() {
        // On success the event string collect_ex_update is posted on the default EventBus for any
        // subscriber, and the view gets "200"; on failure the view gets "202" and no event is
        // posted.
        val disposable = mLineModel.experienceCollection(experienceId,appId, appType, UserUtils.getUserIDByAppId(appId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    EventBus.getDefault().post("collect_ex_update")
                    mView.showData("200")
                }, {
                    mView.showData("202")
                })
        addDispose(disposable)
    }

    override fun experienceInfo() {
        // When offline no request is made; the view gets a retry lambda that calls experienceInfo
        // again, so connectivity is checked anew on each retry.
        if (!NetworkUtils.isConnected()) {
            mView.showLoadDataNetError { experienceInfo() }
        } else {
            mView.showWaitDialog("加载中")
            val disposable = mLineModel.experienceInfo(experienceId,appId, appType, UserUtils.getUserIDByAppId(appId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.hideDialog()
                        // The response object gets this presenter's appId and appType written into
                        // it before the view receives it.
                        it.appId=appId
                        it.appType=appType
                        mView.showExperienceInfo(it)
                        mView.showLoadDataNetSuccess()

                    }, {
                        mView.hideDialog()
                        ToastUtils.showShort(WebManager.setThrowable(it))
                        // A failed load shows the error text and then closes the screen.
                        mView.finishActivity()

                    })
            addDispose(disposable)
        }
    }

    override fun addComment(commentID: String, commentContent: String, toUserID: String, imgUrl: String) {
        val disposable = mLineModel.addExperienceComment(experienceId,commentID, imgUrl, toUserID, commentContent,appType, appId, UserUtils.getUserIDByAppId(appId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a LinkedTreeMap response has its code field checked; a code other than
                    // "200" shows the map's message instead of refreshing comments, and any other
                    // response type counts as success.
                    if (it is LinkedTreeMap<*, *>) {
                        if (it["code"] != "200") {
                            ToastUtils.showShort(it["message"] as String)
                        } else {
                            mView.showCommentData()
                        }
                    }else{
                        mView.showCommentData()
                    }
                }, {
                    ToastUtils.showShort("发布失败")
                })
        addDispose(disposable)
    }

    override fun uploadPics(imgUrl: String, content: String) {
        val disposable = Observable.just(imgUrl)
                .map {
                    // Compression runs synchronously inside map, so subscribeOn(Schedulers.io())
                    // keeps it off the main thread.
                    Luban.with(BaseApplication.context()).load(it).get()
                }
                .flatMap {
                    uploadMode.addCircleImg(TiKuOnLineHelper.fileToMultipartBody(it))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // The upload result becomes imgUrl for a new top-level comment, with empty
                    // commentID and toUserID.
                    addComment("", content,"",it)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)

    }

    override fun experienceShare(share_type: String?) {
        // Unlike the other requests, the user ID is passed before appId and appType here.
        val disposable = mLineModel.experienceShare(experienceId, share_type, UserUtils.getUserIDByAppId(appId),appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showDataShare()
                }, {
                    // A failed share closes the screen before showing the error text.
                    mView.finishActivity()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun diggExperience(id: String, digg: Boolean) {
        // The id parameter is used here in place of experienceId, and the view receives the digg
        // flag from the caller rather than any value from the response.
        val disposable = mLineModel.diggExperience(id,appId, appType, UserUtils.getUserIDByAppId(appId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showDigg(digg)
                }, { throwable ->
                    ToastUtils.showShort(WebManager.setThrowable(throwable))
                })
        addDispose(disposable)
    }


}
