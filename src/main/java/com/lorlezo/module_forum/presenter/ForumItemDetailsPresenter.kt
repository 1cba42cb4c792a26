/*
 * Drives the detail screen of one forum post: setBundle reads circle_id, stores it in circleId and
 * loads the post. addComment, diggCircle and collCircle send that stored circleId, so setBundle
 * must run first or they send an empty id. Each request runs on the io scheduler and reports back
 * on the main thread, and addDispose registers each subscription with the base presenter.
 * uploadCirclePics compresses one image with Luban, uploads it as multipart and passes the result
 * to the view along with the text content.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle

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
import com.lorlezo.module_forum.contract.ForumItemDetailsContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import top.zibin.luban.Luban

class ForumItemDetailsPresenter : ForumItemDetailsContract.Presenter, BasePresenter<ForumItemDetailsContract.View>() {

    var circleId = ""
    var mUploadModel: TiKuLineUploadModel = AllModelSingleton.getTiKuLineUploadModel()
    var mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    override fun refresh() {
    }

    override fun setBundle(b: Bundle?) {
        // A missing bundle or key gives an empty id, and the detail request still goes out with
        // it.
        circleId = b?.getString("circle_id") ?: ""
        getCircleDetail(circleId)
    }

    override fun addComment(comment_id: String, content: String, to_user_id: String, commentImg: String) {
        addDispose(
                mLineModel.addForumComment(circleId, comment_id, content, to_user_id, commentImg, "".detailAppType(), "".detailAppId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // A response parsed as a Gson LinkedTreeMap whose code entry differs
                            // from "200" shows its message and returns early. Any other response
                            // type counts as success.
                            if (it is LinkedTreeMap<*, *>){
                                if (it["code"] != "200"){
                                    ToastUtils.showShort(it["message"] as String)
                                    return@subscribe
                                }
                            }
                            // Runs for non-map responses and for maps whose code equals "200".
                            mView.showDataPushComment()
                        }, {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
        )
    }
    override fun diggCircle() {
        addDispose(
                mLineModel.forumCircleDigg(circleId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mView.showDiggResult()
                        }, {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
        )
    }
    override fun collCircle() {
        addDispose(
                mLineModel.forumCircleColl(circleId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mView.showCollResult()
                        }, {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
        )
    }

    override fun uploadCirclePics(imgUr: String,content:String) {
        // Luban's get() compresses synchronously inside map, and subscribeOn puts that work on the
        // io scheduler along with the upload.
        addDispose(Observable.just(imgUr)
                .map { paths ->
                    Luban.with(BaseApplication.context())
                            .load(paths)
                            .get()
                }
                .flatMap {
                    mUploadModel.addCircleImg(TiKuOnLineHelper.fileToMultipartBody(it))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showUploadPics(it,content)
                },{
                    // The error path also calls showUploadPics, with "202" and the same content,
                    // so the view handles both outcomes through one method.
                    mView.hideDialog()
                    mView.showUploadPics("202",content)
                })
        )
    }

    override fun getCircleDetail(circle_id:String) {
        /**
         * 加载帖子详细
         */
        mView.showWaitDialog("加载中")
        addDispose(mLineModel.getForumCircleDetail(circle_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    mView.showDetailData(it)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    // Called after the toast so the view can show its failed state once the dialog
                    // is gone.
                    mView.loadFailed()
                })
        )
    }
}
