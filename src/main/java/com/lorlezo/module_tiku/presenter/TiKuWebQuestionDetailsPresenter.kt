/*
 * Drives a screen that shows one textbook lecture as a web page and lets the user collect it, open
 * its comment lists, post comments and jump to a single question. refresh() reads the lecture bean
 * from the view's intent into mTextBooksChildBean. Every other action reads that field, and
 * collClick and getCommentCount also change it, so refresh must run first. setAppIdType supplies
 * the app and sheet identifiers that requests and routes carry. Network calls run on the io
 * scheduler and report back on the main thread by updating the view or showing a toast.
 */
package com.lorlezo.module_tiku.presenter

import com.alibaba.android.arouter.utils.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlezo.lib_model.Event.TextBooksCollectEvent
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.model.TiKuLineUploadModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.TiKuWebQuestionDetailsContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import top.zibin.luban.Luban

class TiKuWebQuestionDetailsPresenter : BasePresenter<TiKuWebQuestionDetailsContract.View>(),
    TiKuWebQuestionDetailsContract.Presenter {
    /**
     * Null until refresh() runs. Most actions use safe calls on it, so before then they pass nulls
     * or empty strings; collClick instead shows a toast and returns.
     */
    var mTextBooksChildBean: ItemTextBooksChildBean? = null
    var tikuModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    var mainModel: MainModel = AllModelSingleton.getMainModel()
    private var uploadModel: TiKuLineUploadModel = AllModelSingleton.getTiKuLineUploadModel()
    /**
     * Keeps "70" only until setAppIdType runs. After that, a null argument becomes an empty
     * string, not this default.
     */
    private var sheetTypeId: String = "70"
    private var sheetId = ""
    var appId: String = ""
    var appType: String = ""
    /**
     * Both ids pass through the detailAppId/detailAppType extensions. The sheet values are stored
     * as given, and null becomes "".
     */
    override fun setAppIdType(appId: String?, appType: String?, sheetTypeId: String?, sheetId: String?) {
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
        this.sheetTypeId = sheetTypeId?: ""
        this.sheetId = sheetId?: ""
    }
    override fun refresh() {
        // The cast is to a non-null type, so it throws if the "textbooksBean" extra is missing or
        // is not an ItemTextBooksChildBean.
        mTextBooksChildBean = mView.getIntent().getSerializableExtra("textbooksBean") as ItemTextBooksChildBean
        // The title falls back to lecture_title when title is null or empty.
        mView.showTitle(if (TextUtils.isEmpty(mTextBooksChildBean?.title)) {
            mTextBooksChildBean?.lecture_title
        }else mTextBooksChildBean?.title)
        // Night mode adds the flag with "&", so the url is expected to already hold a query
        // string.
        mView.showWebContent(if (NightModeUtil.isNightMode()){
            "${mTextBooksChildBean?.url}&is_night=1"
        }else{
            mTextBooksChildBean?.url
        })
        mView.showColl(mTextBooksChildBean?.is_collection == "1")
        mView.showCommentCount( if(mTextBooksChildBean?.commentCount.isNullOrEmpty()){
            "0"
        }else{mTextBooksChildBean?.commentCount!!})

        // A null or empty comment flag is shown as "0", the same as the count above.
        mView.isComment(if(mTextBooksChildBean?.is_comment().isNullOrEmpty()){
            "0"
        }else {mTextBooksChildBean?.is_comment()!!})

    }
    override fun collClick() {
        if (mTextBooksChildBean == null) {
            ToastUtils.showShort("收藏失败")
            return
        }
        mView.showWaitDialog("加载中")
        // Uses lecture_id when it is set; if it is null or empty, the bean's own id is used.
        val lecture_id = if(mTextBooksChildBean?.lecture_id.isNullOrEmpty()){
            mTextBooksChildBean!!.id
        }else{
            mTextBooksChildBean?.lecture_id
        }
        addDispose(tikuModel.setLectureCollection(lecture_id,appId, appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseDto> {
                // The cached flag flips between "1" and "0" only on success; on error it stays as
                // it was and only the dialog closes. For example, "1" becomes "0" and the view
                // shows the item as not collected.
                if (mTextBooksChildBean?.is_collection == "1") {
                    mTextBooksChildBean?.set_collection("0")
                }else{
                    mTextBooksChildBean?.set_collection("1")
                }
                mView.showColl(mTextBooksChildBean?.is_collection == "1")
                // Other listeners get the bean's id with the new flag, so they can match the item
                // by id.
                EventBus.getDefault().post(
                    TextBooksCollectEvent(
                        mTextBooksChildBean?.id,
                        mTextBooksChildBean?.is_collection
                    )
                )
                mView.hideDialog()
            },Consumer<Throwable> {
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            }))
    }
    /**
     * Unlike collClick, this prefers id and falls back to lecture_id; if both are missing it
     * passes "". isHaveMyComment is true only when is_comment() returns exactly "1".
     */
    override fun goAllComment() {
        ARouterUtils.goToCommentListActivity(
            appType,
            appId,
            "sheet",
            "100",
            "textbook_for_customs_clearance",
            if(mTextBooksChildBean?.id.isNullOrEmpty()){
                mTextBooksChildBean?.lecture_id
            }else{
                mTextBooksChildBean?.id
            }?:"",
            UserUtils.getUserIDByAppId(appId),
            sheetType = sheetTypeId,
            sheetID = sheetId,
            isHaveMyComment = mTextBooksChildBean?.is_comment() == "1")
    }

    /**
     * Uses the same routing arguments as goAllComment but a different list key, and it does not
     * pass isHaveMyComment.
     */
    override fun goMyComment() {
        ARouterUtils.goToCommentListActivity(
            appType,
            appId,
            "sheet",
            "100",
            "textbook_for_customs_clearance_my",
            if(mTextBooksChildBean?.id.isNullOrEmpty()){
                mTextBooksChildBean?.lecture_id
            }else{
                mTextBooksChildBean?.id
            }?:"",
            UserUtils.getUserIDByAppId(appId),
            sheetType = sheetTypeId,
            sheetID = sheetId)
    }

    /**
     * The cast to a non-null Set throws if nothing is stored under "userAnswerRandom" or the
     * stored object is not a Set.
     */
    override fun getUserAnswerListRandom(): Set<UserAnswerBean> {
        return SharePreferencesUserUtil.getInstance().getObject("userAnswerRandom") as Set<UserAnswerBean>
    }

    /**
     * A blank or whitespace-only id returns null without reading preferences. Otherwise it returns
     * the first stored answer whose question_id matches, or null.
     */
    override fun getUserAnswerRandom(question_id: String): UserAnswerBean? {
        val isTrimEmpty = StringUtils.isTrimEmpty(question_id)
        if (isTrimEmpty){
            return null
        }
        val set = getUserAnswerListRandom()
        if (set.isNotEmpty()){
            for (bean in set) {
                if (bean?.question_id == question_id) {
                    return bean
                }
            }
        }
        return null
    }

    /**
     * Wraps one file in a single-element list, sent as form field "img" under the file's own name.
     */
    private fun filesToMultipartBody(filePath: String):List<MultipartBody.Part> {
        val parts: MutableList<MultipartBody.Part> = ArrayList()
        val file = File(filePath)
        val requestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("img", file.name, requestBody)
        parts.add(part)
        return parts
    }
    override fun addComment(
        position: Int,
        question_id: String,
        comment_id: String,
        to_user_id: String,
        content: String,
        img_url: String,
        province: String,
        city: String,
        xian: String,
        user_id: String
    ) {
        // The user id sent comes from appId, not from the user_id parameter.
        tikuModel.addNewLectureComment(question_id,comment_id,to_user_id,content,img_url,province,city,xian, UserUtils.getUserIDByAppId(appId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // When the body parses to a map, any "code" other than the string "200" shows the
                // server message and skips the update. A body that is not a map counts as success.
                if (it is LinkedTreeMap<*, *>) {
                    val code = it["code"]
                    if (code != "200") {
                        ToastUtils.showShort(it["message"] as String)
                        return@subscribe
                    }
                }
                mView.updateComment(position)
                ToastUtils.showShort("发布成功")
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }

    /**
     * Sends an image in one of three ways before the comment is posted. An http url is reformatted
     * and reused, an empty string posts with no image, and anything else is treated as a local
     * file path.
     */
    override fun uploadImg(
        position: Int,
        question_id: String,
        comment_id: String,
        to_user_id: String,
        content: String,
        img_url: String,
        province: String,
        city: String,
        xian: String,
        user_id: String
    ) {
        val isTrimEmpty = StringUtils.isTrimEmpty(img_url)
        // A remote image is already uploaded, only a local file needs compressing and uploading
        if (!isTrimEmpty && img_url.startsWith("http")) {
            addComment(position,question_id,comment_id,to_user_id,content,FormatUtils.formatCommentImgUrl(img_url),province,city,xian, UserUtils.getUserIDByAppId(appId))
        } else if (img_url.isEmpty()) {
            addComment(position,question_id,comment_id,to_user_id,content,img_url,province,city,xian, UserUtils.getUserIDByAppId(appId))
        } else {
            // Luban's blocking get() compresses the file on the io thread, because subscribeOn
            // covers the whole chain. The upload result becomes img_url for addComment. On any
            // failure no comment is posted, and a generic toast is shown.
            addDispose(Observable.just(img_url)
                .map { t: String ->
                    Luban.with(BaseApplication.context())
                        .load(t)
                        .get()
                }
                .flatMap({
                    return@flatMap uploadModel.addCommentImg(TiKuOnLineHelper.filesToMultipartBodyForComment(it))
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    addComment(position,question_id,comment_id,to_user_id,content,it,province,city,xian,UserUtils.getUserIDByAppId(appId))
                }, {
                    ToastUtils.showShort("连接失败，请稍后重试")
                })
            )
        }
    }
    /**
     * The shown count is the cached count plus one, and the cached value is never written back.
     * For example, "5" shows "6", and a second call still shows "6". A null or empty count counts
     * as 0. When isAdd is false, only the cached comment flag is reset to "0".
     */
    override fun getCommentCount(isAdd: Boolean) {
        val setCount = if (mTextBooksChildBean?.commentCount.isNullOrEmpty()){
            0
        } else {mTextBooksChildBean?.commentCount?.toInt()}!!
        if (isAdd){
            mView.showCommentCount((setCount + 1).toString())
        }else{
            mTextBooksChildBean?.set_comment("0")
        }
    }

    /**
     * Fetches one question by id in "chapter" mode. It stores the converted question list and the
     * materials in QuestionConstants before it starts navigation to the detail route.
     */
    override fun toQuestion(questionId: String) {
        addDispose(tikuModel.getOneQuestion(appId, appType, "chapter", UserUtils.getUserIDByAppId(appId), questionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                QuestionConstants.setQuestionList(
                    TransUtils.getTransQuestionList(
                        appType,
                        appId,
                        UserUtils.getUserIDByAppId(appId),
                        "chapter", "4", it.list
                    )
                )
                QuestionConstants.setMaterial(it.materials_list)
                ARouterUtils.getDetailRoute(
                    "",
                    null,
                    appId,
                    appType,
                    0,
                    "",
                    null,
                    "4",
                    "chapter",
                    "",
                    null,
                    "default"
                ).navigation()
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        )
    }
}
