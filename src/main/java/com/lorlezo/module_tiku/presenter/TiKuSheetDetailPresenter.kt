/*
 * Drives a question-sheet detail screen: refresh reads sheet_id and sheet_type from the view's
 * intent, loads the sheet info on an IO thread and hands its fields to the view on the main
 * thread, keeping the result in sheetInfo, is_level and sheetTypeId. Collecting, clearing answers,
 * clearing a lock and counting learners send requests with the same sheet id plus appId and
 * appType. Clearing answers and clearing a lock both reload the screen by calling refresh again.
 * The navigation methods pass the kept id, type and level on to other screens, so setAppIdType
 * should run before refresh.
 */
package com.lorlezo.module_tiku.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.TiKuSheetDetailContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class TiKuSheetDetailPresenter : BasePresenter<TiKuSheetDetailContract.View>(), TiKuSheetDetailContract.Presenter {

    val mainModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    private var mSheetId: String? = ""
    private var sheetTypeId: String = ""
    var sheetInfo: SheetInfoNewBean? = null
    var is_level: String? = null
    /**
     * Added to the server's comment count in showContent; the sum is capped for display, so 95
     * from the server plus 5 here gives "99+".
     */
    var addCommentCount: Int = 0
    var appId = ""
    var appType = ""

    private fun showContent(bean: SheetInfoNewBean) {
        if (bean.sheet_title != null)
            mView.showTitle(bean.sheet_title!!)
        // Fills an empty export file name with the title, changing the bean before refresh stores
        // it in sheetInfo.
        if (checkEmpty(bean.export_file_name)) {
            bean.export_file_name = bean.sheet_title
        }
        mView.showExport(checkNotEmpty(bean.export_file_url))
        if (bean.desc != null)
            mView.showDesc(bean.desc!!)
        if (bean.nickname != null)
            mView.showAuthor(bean.nickname!!)
        if (bean.img_url != null)
            mView.showHeaderImg(bean.img_url!!)
        else
            mView.showHeaderImg("")
        if (bean.img_url != null)
            mView.showHeaderBg(bean.img_url!!)
        else
            mView.showHeaderBg("")
        // The count arrives as text; a negative value is clamped to 0 before addCommentCount is
        // added.
        var commentCount = checkNullOrEmptyReturn0(bean.comment_count)
        var num = commentCount.toInt()
        if (num < 0) {
            num = 0
        }
        if (addCommentCount + num > 99) {
            mView.showCommentCount("99+")
        } else {
            mView.showCommentCount((num + addCommentCount).toString())
        }
        mView.showCacheUserNum(checkNullOrEmptyReturn0(bean.cache_user_num) + "人已学习")
    }

    override fun setAppIdType(appId: String, appType: String) {
        this.appId = detailAppId(appId)
        this.appType = detailAppType(appType)
    }

    override fun refresh() {
        // A failure while reading the extras is only logged, so mSheetId can stay null and the
        // block below then makes no request.
        try{
            mSheetId = mView.getIntent().getStringExtra("sheet_id")
            sheetTypeId = mView.getIntent().getStringExtra("sheet_type") ?: ""
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
        mSheetId?.let {
            addDispose(mainModel.getSheetListInfo(it, sheetTypeId,appId,appType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                it.appId = appId
                it.appType = appType
                showContent(it)
                // Stored only after the view has been filled, so sheetInfo holds the bean whose
                // export name showContent may have filled in.
                sheetInfo = it
                if (checkNotEmpty(it.is_level)) {
                    is_level = it.is_level
                }
                // A non-empty sheet_type from the server replaces the intent value, so later
                // comment and note routes use the server's type.
                if (checkNotEmpty(it.sheet_type)) {
                    sheetTypeId = it.sheet_type?:""
                }
                mView.showDetailData(it)
            }, Consumer<Throwable> {
                it.printStackTrace()
            }))
        }
    }

    override fun addCollect() {
        if (StringUtils.isEmpty(mSheetId)) {
            return
        }
        // Sends the current is_coll, or "0" before any detail has loaded, and stores the returned
        // value; the "sheet_coll" event lets other subscribers react.
        mainModel.addSheetCollection(mSheetId!!, sheetInfo?.is_coll ?: "0",appId,appType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    sheetInfo?.is_coll = it
                    EventBus.getDefault().post("sheet_coll")
                }, Consumer<Throwable> {
                    it.printStackTrace()
                })
    }

    override fun goToComment() {
        // Same call as goToAllComment except for the fifth argument, "my" here and "sheet" there.
        ARouterUtils.goToCommentListActivity(appType,appId, "sheet", "100", "my", "", UserUtils.getUserIDByAppId(
            TiKuOnLineHelper.getCurrentAppId() ?: ""), mSheetId
                ?: "", sheetTypeId, mSheetId ?: "")
    }

    override fun goToAllComment() {
        ARouterUtils.goToCommentListActivity(appType,appId, "sheet", "100", "sheet", "", UserUtils.getUserIDByAppId(
            TiKuOnLineHelper.getCurrentAppId() ?: ""), mSheetId
                ?: "", sheetTypeId, mSheetId ?: "")
    }

    override fun goToDes() {
        sheetInfo?.let {
            mView.showDes(it)
        }
    }

    /**
     * level is null unless a loaded detail carried a non-empty is_level.
     */
    override fun goToWrong() {
        ARouter.getInstance().build("/module_tiku/TiKuSheetWrongActivity")
            .withString("sheet_id", mSheetId)
            .withString("sheet_type", sheetInfo?.sheet_type?:"")
            .withString("level",is_level)
            .withString("sheet_category", "default").withString("app_id",appId).withString("app_type",appType).navigation()
    }

    override fun goToCollect() {
        ARouter.getInstance().build("/module_tiku/TiKuSheetCollectActivity").withString("sheet_id", mSheetId).withString("sheet_category", "default")
                .withString("sheet_type", sheetInfo?.sheet_type ?:"").withString("level",is_level)
            .withString("app_id",appId).withString("app_type",appType).navigation()
    }

    override fun clearAnswerRecord(sheetQuestionBean: SheetQuestionBean?) {
        val list = sheetQuestionBean?.list
        if(list != null){
            // With no sheet id the view is just updated and no request is sent.
            if (StringUtils.isTrimEmpty(mSheetId)) {
                mView.updateView()
                return
            }
            var questionsId = StringBuffer()
            // Joins question ids with commas and no trailing separator; ids 3, 7 and 9 give
            // "3,7,9".
            for (index in 0 until list.size){
                if (index == 0) questionsId.append(list[index].question_id) else questionsId.append(",${list[index].question_id}")
            }
            mView.showWaitDialog("加载中")
            // The wait dialog is hidden on both paths; success reloads the detail, and failure
            // shows a toast instead.
            mainModel.clearSheetQuestionAnswer(mSheetId!!, UserUtils.getUserIDByAppId(appId),sheetInfo?.sheet_type?:"" ,questionsId.toString(),appId,appType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                mView.hideDialog()
                refresh()
            }, {
                mView.hideDialog()
                ToastUtils.showShort("连接失败，请稍后重试")
            })

        }

    }

    override fun goToNote() {
        ARouterUtils.goToNoteListActivity("100", "我的笔记", "default", mSheetId
                ?: "", sheetTypeId, "sheet", app_id = appId, app_type = appType)
    }

    override fun clearLock(type: String) {
        // Expects mSheetId to be set by an earlier refresh, since the !! throws on null; the
        // detail is reloaded once the lock is cleared.
        addDispose(mainModel.clearLock(mSheetId!!, type,appId,appType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            refresh()
        }, Consumer<Throwable> {
            it.printStackTrace()
        }))
    }

    override fun addSheetUserNum() {
        // The success callback does nothing, and errors are only logged.
        addDispose(mainModel.addSheetUserNum(mSheetId!!,appId,appType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
        }, Consumer<Throwable> {
            it.printStackTrace()
        }))
    }

}
