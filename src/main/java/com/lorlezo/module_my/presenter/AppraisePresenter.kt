/*
 * Submits a goods review, with or without images. uploadImgs is the entry point. With no images it
 * posts the comment at once with an empty image field. Otherwise it compresses the files, uploads
 * them as one multipart body, and then calls addGoodsComment with the data returned by the upload
 * as the image value. On both paths the nickname sent is the current user name, success ends in
 * appraiseSuccess on the view, and errors only show a toast.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.AppraiseContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import top.zibin.luban.Luban
import java.util.ArrayList

class AppraisePresenter : BasePresenter<AppraiseContract.View>(),AppraiseContract.Presenter {
    private var uploadModel: UploadModel = AllModelSingleton.getPayUploadModel()
    private var findModel: FindModel = AllModelSingleton.getFindModel()

    override fun refresh() {

    }

    override fun addGoodsComment(content: String, goods_id: String, order_id: String, star: String, img: String, nickname: String) {
        val disposable = findModel.addGoodsComment(content, goods_id, order_id, star, img, nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.appraiseSuccess()
                }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
        addDispose(disposable)
    }

    override fun uploadImgs(mList: ArrayList<String>, content: String, goods_id: String, order_id: String, star: String, img: String, nickname: String) {
        // An empty list skips compression and upload entirely, and the comment is posted with ""
        // as its image value.
        if (mList.isEmpty()) {
            val disposable = findModel.addGoodsComment(content, goods_id, order_id, star, "", UserUtils.getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.appraiseSuccess()
                    }, {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
            addDispose(disposable)
        } else {
            // Because subscribeOn comes after map and flatMap, both the Luban compression and the
            // upload request run on the io scheduler, not on the caller's thread.
            val disposable = Observable.just(mList)
                    .map {
                        // Luban get() compresses every path in the list and blocks until it
                        // returns the resulting files, so this step has to stay off the main
                        // thread.
                        Luban.with(BaseApplication.context()).load(it).get()
                    }
                    .flatMap {
                        uploadModel.uploadGoodsCommentImg(TiKuOnLineHelper.fileToMultipartBody(it))
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The second request starts on the main thread once the upload emits, and
                        // addGoodsComment registers its own disposable for it.
                        addGoodsComment(content, goods_id, order_id, star, it.data, UserUtils.getUserName())
                    }, {
                        ToastUtils.showShort( WebManager.setThrowable(it))
                    })
            addDispose(disposable)
        }
    }
}
