/*
 * Handles writing a circle post: it chooses a category, shows a local preview, and publishes. The
 * category comes from the bundle, then the default-category request, then the first followed
 * category. Publishing compresses and uploads the chosen images, then calls addCircle with the id
 * the upload returns. cateId and cateName are shared state that those steps write and addCircle
 * reads, so a category must be resolved before publishing or an empty cateId is sent.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.online.TImage
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.TiKuLineUploadModel
import com.lorlezo.lib_model.util.UMEventUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.SendCircleDetailsContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import top.zibin.luban.Luban

class SendCircleDetailsPresenter : BasePresenter<SendCircleDetailsContract.View>(), SendCircleDetailsContract.Presenter {

    override fun refresh() {


    }

    override fun setBundle(b: Bundle?) {
        if (b != null){
            // Missing keys give empty strings, which makes getDefaultCate fetch a category instead
            // of using these.
            cateId = b.getString("attention_id","")
            cateName = b.getString("name","")
        }
    }

    var mUploadModel: TiKuLineUploadModel = AllModelSingleton.getTiKuLineUploadModel()
    val lineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    var cateId = ""
    var cateName = ""

    override fun getDefaultCate() {
        // A network lookup happens only when the bundle gave no category; otherwise the cached
        // name is shown right away.
        if (TextUtils.isEmpty(cateId)){
            mView.showWaitDialog("")
            addDispose(lineModel.getDefaultCate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    cateId = it.id
                    cateName = it.title
                    mView.showDetailCateName(cateName)
                    mView.hideDialog()
                },{
                    // On failure the wait dialog stays open and this fallback request closes it
                    // when it finishes.
                    getConcernCateList()
                })
            )
        }else{
            mView.showDetailCateName(cateName)
        }
    }

    override fun getConcernCateList() {
        addDispose(lineModel.getConcernCateList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // An empty list leaves cateId and cateName unchanged, so a later post may go out
                // with no category.
                if (it.size>0){
                    cateId = it[0].id
                    cateName = it[0].title
                    mView.showDetailCateName(cateName)
                }
                mView.hideDialog()
            },{
                mView.hideDialog()
            })
        )
    }

    /**
     * Builds a post bean that is only shown locally, not sent, from the current user's profile and
     * the draft.
     */
    override fun goToPreview(imgUrl: List<TImage>, content: String) {
        val listBean = CircleBean.ListBean()
        listBean.setAuthor(UserUtils.getUserName())
        listBean.setAvatar(UserUtils.getUserIcon())
        listBean.setPostgraduate_name(UserUtils.getUserPostgraduateName())
        listBean.setContent(content)
        val urlList = arrayListOf<String>()
        imgUrl.forEach {
            // Images whose fromType is OTHER are skipped; every other image adds one path, which
            // emptyWithDefault picks from its compressed and original paths.
            if (it.fromType != TImage.FromType.OTHER){
                urlList.add(emptyWithDefault(it.compressPath,it.originalPath))
            }
        }
        listBean.setImg_url(urlList)
        // All counters start at "0" so the preview looks like a new post with no likes, favourites
        // or comments.
        listBean.setIs_digg("0")
        listBean.setDigg_count("0")
        listBean.set_coll("0")
        listBean.setComment_count("0")
        ARouter.getInstance().build("/module_forum/CircleItemDetailsActivity")
            .withInt("form_type",10)
            .withString("json_content", Gson().toJson(listBean))
            .withString("app_type", TiKuOnLineHelper.getCurrentAppType())
            .withString("app_id", TiKuOnLineHelper.getCurrentAppId())
            .navigation()
    }

    override fun uploadImages(imgUrl: List<TImage>, content: String) {
        mView.showWaitDialog("正在发布帖子...")
        val urlList = arrayListOf<String>()
        imgUrl.forEach {
            if (it.fromType != TImage.FromType.OTHER){
                urlList.add(emptyWithDefault(it.compressPath,it.originalPath))
            }
        }
        if (urlList.size > 0){
            // fromArray gets one ArrayList here, so it emits the whole list as a single item: one
            // Luban call compresses every file and one addCircleImg request uploads them all.
            // addCircle then runs for each value that request emits.
            addDispose(Observable.fromArray(urlList)
                .map {
                    return@map Luban.with(BaseApplication.context())
                        .load(it)
                        .get()
                }.flatMap {
                    return@flatMap mUploadModel.addCircleImg(TiKuOnLineHelper.fileToMultipartBody(it))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({imgId->
                    addCircle(cateName, content, imgId)
                },{
                    // A compression or upload error stops publishing; the post is not sent without
                    // its images.
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
        }else{
            // With no uploadable images the post is sent at once with an empty id string.
            addCircle(cateName, content, "")
        }
    }

    /**
     * uploadImages passes cateName as the title, while the category id is read from cateId, not
     * from a parameter.
     */
    override fun addCircle(title: String, content: String, img_ids: String) {
        addDispose(lineModel.addCircle(cateId, title, content, img_ids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                //友盟自定义事件
                UMEventUtils.onEvent("user_publish_circle", HashMap())
                ToastUtils.showShort("发布成功")
                // Sends a plain string event that other screens can use to reload the circle list.
                EventBus.getDefault().post("refresh_circle_detail_add")
                mView.hideDialog()
                // The screen closes only after a successful publish; on error it stays open so the
                // draft is kept.
                mView.finishActivity()
            },{
                ToastUtils.showShort(WebManager.setThrowable(it))
                mView.hideDialog()
            })
        )
    }
}
