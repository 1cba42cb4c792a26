/*
 * Drives a forum circle detail screen: setBundle reads the circle id, a mode number and app
 * identifiers from the Bundle, then either renders JSON passed in for preview or loads the detail
 * from the line model. The follow, comment, reaction and detail requests use the circleId, appType
 * or appID that setBundle stored, so setBundle must run before them. Each request runs on the IO
 * scheduler, is observed on the main thread and is registered with addDispose. Results go back
 * through the view, and most failures appear as a toast built by WebManager.setThrowable.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.TiKuLineUploadModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.contract.CircleItemDetailsContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import top.zibin.luban.Luban

class CircleItemDetailsPresenter : BasePresenter<CircleItemDetailsContract.View>(), CircleItemDetailsContract.Presenter {
    /**
     * Both models come from AllModelSingleton when the presenter is created; mLineModel serves
     * every circle request and mUploadModel only the image upload.
     */
    var mUploadModel: TiKuLineUploadModel =AllModelSingleton.getTiKuLineUploadModel()
    var mLineModel: TiKuLineModel =AllModelSingleton.getIiKuLineModel()
    /**
     * Empty until setBundle runs; every circle request sends this value as the circle id.
     */
    var circleId=""

    /**
     * Read from the "form_type" key; -1 means the key was absent, and 10 selects preview mode.
     */
    var fromType=-1
    var appType=""
    var appID=""
    override fun refresh() {
    }

    /** A guest (not logged in) is sent to log in instead of seeing the images. */
    fun isTempUser(): Boolean = !UserUtils.isLogin()

    /**
     * A null bundle skips everything, so no detail is shown or loaded and circleId stays empty.
     */
    override fun setBundle(b: Bundle?) {
        b?.apply {
            this@CircleItemDetailsPresenter.circleId=getString("circle_id","")
            fromType=getInt("form_type",-1)
            appType=getString("app_type","")
            appID=getString("app_id","")
            // preview mode: the circle content is passed in as JSON instead of being loaded
            if(fromType== 10){
                var gson= Gson()
                // Preview reads "json_content" and maps it to CircleBean.ListBean with Gson;
                // nothing is fetched, so the view shows exactly the passed-in content.
                val bean=gson.fromJson<CircleBean.ListBean>(b.getString("json_content"),object : TypeToken<CircleBean.ListBean>() {}.type)
                mView.showDetailData(bean)
                mView.setTitle("预览")
                mView.setPreview(true)
            }else {
                // Uses the circleId stored just above; the wait dialog is opened inside
                // getCircleDetail.
                getCircleDetail(circleId)
                mView.setPreview(false)
            }

        }

    }

    override fun addFollow(toUserId: String) {
        // Targets toUserId within the current circle, tagged "circle", and also sends the user id
        // looked up for appID.
        addDispose(mLineModel.concernCircleUser(toUserId,circleId,"","circle",appType,appID,UserUtils.getUserIDByAppId(appID?:""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showFollowSuccess("addFollow")
                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    override fun delFollow(toUserId: String) {
        // Same request and arguments as addFollow; only the tag handed to showFollowSuccess
        // differs, so the view decides which follow state results.
        addDispose(mLineModel.concernCircleUser(toUserId,circleId,"","circle",appType,appID,UserUtils.getUserIDByAppId(appID?:""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showFollowSuccess("delFollow")
                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    override fun addComment(comment_id: String, content: String, to_user_id: String,commentImg:String) {
        addDispose(mLineModel.addCircleComment(circleId,comment_id,content,to_user_id,commentImg,appType,appID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When the response arrives as Gson's untyped map, a "code" other than the
                    // string "200" (for example "500") shows its "message" and skips
                    // showDataPushComment; any other response type counts as success.
                    if(it is LinkedTreeMap<*, *>){
                        if(it["code"]!="200"){
                            ToastUtils.showShort(it["message"] as String)
                            return@subscribe
                        }
                    }
                    mView.showDataPushComment()

                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }



    /**
     * Each known type string maps to one call and is echoed back to showDataIcon on success; any
     * other type sends nothing. Only the opposition call passes appType and appID.
     */
    override fun getCircleIcon(type: String) {
        if (type=="circle_opposition"){
            addDispose(mLineModel.opposCircle(circleId,appType,appID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                       mView.showDataIcon(type)
                    },{
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    }))
        }else if (type=="circle_give_up"){
            addDispose(mLineModel.diggCircle(circleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.showDataIcon(type)
                    },{
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    }))

        }else if (type=="circle_collection"){
            addDispose(mLineModel.collectionCircle(circleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.showDataIcon(type)
                    },{
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    }))
        }

    }

    override fun uploadCirclePics(imgUrl: String,content:String) {

        // subscribeOn(Schedulers.io()) applies upstream, so the Luban compression of the image at
        // imgUrl and the multipart upload both run off the main thread.
        addDispose(Observable.just(imgUrl)
                .map {
                    return@map Luban.with(BaseApplication.context()).load(it).get()
                }
                .flatMap {
                    return@flatMap mUploadModel.addCircleImg(TiKuOnLineHelper.fileToMultipartBody(it))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The upload result is turned into a string and handed back with the unchanged
                    // content; no dialog is closed on this path.
                    mView.showUploadPics("$it",content)
                },{
                    // On any failure, compression included, the view gets "202" in place of the
                    // upload result, together with the same content.
                    mView.hideDialog()
                    mView.showUploadPics("202",content)
                }))

    }

    override fun getCircleDetail(circle_id: String) {
        // The wait dialog is closed on both outcomes; a failure also shows a toast and then calls
        // loadFailed.
        mView.showWaitDialog("加载中")
        addDispose(mLineModel.getCircleDetail(circle_id,appType?:"",appID?:"",UserUtils.getUserIDByAppId(appID?:""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    mView.showDetailData(it)
                },{
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    mView.loadFailed()
                }))

    }


}
