/*
 * Loads one book's details and either sends the user to another screen or fills the details page,
 * then can prepare a video source for playback. getBookDetails fetches the book on an IO thread
 * and handles the result on the main thread. Unlocked "sheet" and "muster" entries are sent to
 * their own screens. Every other result fills the page and stores its video_url in videoId.
 * getVidSts reads that field, so it only has a video to request after getBookDetails has reached
 * the details branch. Each subscription is passed to addDispose.
 */
package com.lorlezo.module_tiku_online.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.BookDetailsBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.BookDetailsContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BookDetailsPresenter : BasePresenter<BookDetailsContract.View>(),
    BookDetailsContract.Presenter {

    /**
     * Holds the last successful response; it is set before branching, so it is kept even when the
     * screen redirects.
     */
    var bookDetails: BookDetailsBean? = null
    val mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun getBookDetails(bookId: String, appId: String, appType: String) {
        // The wait dialog is hidden in both the success and the error callback.
        mView.showWaitDialog("")
        val data = mLineModel.getBookInfo(
            appId,
            appType,
            UserUtils.getUserIDByAppId(appId),
            bookId
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.hideDialog()
                bookDetails = it
                // Routing needs is_unlock "1" and a matching type; for example is_unlock "0" with
                // type "sheet" falls through to the details page and shows the unlock layout.
                if ("1" == it.is_unlock && "sheet" == it.type) {
                    ARouterUtils.goSheetDetail(
                        it.details_id,
                        it.sheet_type,
                        it.app_id,
                        it.app_type,
                        it.sheet_level
                    )
                    // Closes this screen right after navigating, so the target screen replaces it.
                    mView.finishActivity()
                } else if ("1" == it.is_unlock && "muster" == it.type) {
                    ARouter.getInstance().build("/online/MockaoGroupActivity")
                        .withString("category_id", it.details_id).navigation()
                    mView.finishActivity()
                } else {
                    // Read later by getVidSts as the VidSts vid.
                    videoId = it.video_url
                    mView.showBookName(it.title)
                    mView.showBookDes(it.intro)
                    mView.showBookImage(it.cover_img_url)
                    mView.showChildTitle(it.reco_title)
                    mView.showChildDes(it.reco)
                    if ("1" == it.is_unlock) {
                        mView.showAlreadyUnlockLayout()
                    } else {
                        mView.showUnlockLayout()
                    }
                    // The video area depends on video_url, while the preview image shown is the
                    // separate video_img_url.
                    if (checkNotEmpty(it.video_url)) {
                        mView.showVideoImage(it.video_img_url)
                    } else {
                        mView.hideVideoLayout()
                    }
                }
            }, {
                mView.hideDialog()
                // Falls back to the throwable's toString when it has no message.
                ToastUtils.showShort(it.message ?: it.toString())
            })
        addDispose(data)
    }

    /**
     * Starts empty, so getVidSts shows its toast until getBookDetails has filled this in.
     */
    var videoId: String? = ""
    override fun getVidSts() {
        if (checkNotEmpty(videoId)) {
            addDispose(
                AllModelSingleton.getIMModel().getVidSts()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                               // Takes the credentials of the response as the credential
                               // holder.
                               val data = it.credentials
                                val vidSts = VidSts()
                                // Pairs the stored video id with the temporary credentials from
                                // this response.
                                vidSts.vid = videoId
                                vidSts.accessKeyId = data.accessKeyId
                                vidSts.securityToken = data.securityToken
                                vidSts.accessKeySecret = data.accessKeySecret
                                mView.setVidSts(vidSts)
                    }, {
                    })
            )
        } else {
            ToastUtils.showShort("视频链接为空")
        }
    }


    override fun refresh() {

    }
}
