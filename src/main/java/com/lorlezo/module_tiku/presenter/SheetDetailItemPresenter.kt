/*
 * Drives one sheet-detail view: it loads either a flat question list or a chapter list for a
 * sheet, and it opens the answer-card or question-detail screens. Both loaders show a waiting
 * dialog and run the request on the io scheduler. They deliver results on the Android main thread
 * and register the subscription through addDispose. goToQuestionDetail hands the question list to
 * the next screen through QuestionConstants, not through the route, so the store must be filled
 * before navigating.
 */
package com.lorlezo.module_tiku.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.SheetDetailItemContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SheetDetailItemPresenter : BasePresenter<SheetDetailItemContract.View>(), SheetDetailItemContract.Presenter {
    override fun refresh() {
    }

    override fun getSheetQuestionOrChapterData(sheetId: String, sheetType: String, is_level: String,
                                               from: Int, appId: String, appType: String) {
        // Only the exact string "0" selects the flat question list; "1" and any other value,
        // including an empty string, fall through to the chapter request.
        if ("0" == is_level) {
            //is_level 是否根据章节返回数据,0-否,1-是
            getQuestionData(sheetId, sheetType, from, appId, appType)
        } else {
            getChapter(sheetId, sheetType, from, appId, appType)
        }
    }

    /**
     * 获取试题数据
     */
    fun getQuestionData(sheetId: String, sheetType: String, from: Int, appId: String, appType: String) {
        mView?.showWaitDialog("加载中")
        // from picks two of the request's arguments. For example, from = 1 gives "1" and "0", from
        // = 2 gives "0" and "1", and any other value, such as 0, gives "0" and "".
        val subscribe = AllModelSingleton.getIiKuLineModel().getSheetQuestionList(sheetId, appId, appType, "0",
                (if (from == 1) "1" else "0"), "0", "0", sheetType, if (from == 1) "0" else if (from == 2) "1" else "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView?.hideDialog()
                    mView?.run { showSingleList(it) }
                }, {
                    // On failure the user sees a toast built from the throwable by WebManager, and
                    // the view's list is left as it was.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    mView?.hideDialog()
                })
        addDispose(subscribe)
    }

    /**
     * 获取章节数据
     */
    fun getChapter(sheetId: String, sheetType: String, from: Int, appId: String, appType: String) {
        mView?.showWaitDialog("加载中")
        // This uses the same from mapping as getQuestionData, but this endpoint takes the mapped
        // values in a different position order, ahead of sheetType, appId and appType.
        val subscribe = AllModelSingleton.getIiKuLineModel().getSheetChapter(sheetId, "0"
                , if (from == 1) "1" else "0",
                sheetType, if (from == 1) "0" else if (from == 2) "1" else ""
                , appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView?.hideDialog()
                    mView?.run { showMultiList(it.chapter_list) }
                }, {
                    // Unlike getQuestionData, a failure shows no toast. It pushes an empty chapter
                    // list, so the view drops any chapters it showed before.
                    mView?.hideDialog()
                    mView?.run { showMultiList(arrayListOf()) }
                })
        addDispose(subscribe)
    }

    override fun goToAnswerCardThree(title: String, chapter_id: String, chapter_parent_id: String, sheetId: String,
                                     sheetType: String, appId: String, appType: String, from: Int,
                                     tabKey: String, tabType: String) {
        // from travels as its decimal string in test_type (2 becomes "2"), and sheet_category is
        // always "default".
        ARouter.getInstance().build("/module_tiku/TiKuSheetAnswerCardActivity")
                .withString("sheet_id", sheetId)
                .withString("title", title)
                .withString("chapter_id", chapter_id)
                .withString("sheet_category", "default")
                .withString("sheet_type", sheetType)
                .withString("chapter_parent_id", chapter_parent_id)
                .withString("tab_key", tabKey)
                .withString("tab_type", tabType)
                .withString("app_id", appId)
                .withString("app_type", appType)
                .withString("test_type", from.toString()).navigation()
    }

    /**
     * A null sheetQuestionBean passes a null list to TransUtils and stores an empty material list.
     * A null sheetInfo turns title, id and type into empty strings.
     */
    override fun goToQuestionDetail(position: Int, sheetQuestionBean: SheetQuestionBean?, sheetInfo: SheetInfoNewBean?,
                                    appId: String, appType: String, sheetType: String,
                                    haveTestSee: Boolean) {
        /**
         * 1、转化list
         * 2、清空选项选中状态
         * 3、保存数据源
         * 4、跳转ARouter
         */
        val items = TransUtils.getTransQuestionList(appType, appId, UserUtils.getUserIDByAppId(appId),
                "sheet", "100", sheetQuestionBean?.list)
        // This changes the converted items in place before they are stored, so every option of
        // every question has isSelect set to "2".
        items.forEach { element ->
            element.option.forEach { index -> index.isSelect = "2" }
        }
        // This must run before navigation below, because the route carries only a position and
        // identifiers and not the questions themselves.
        QuestionConstants.setQuestionList(items)
        (sheetQuestionBean?.material ?: arrayListOf()).run { QuestionConstants.setMaterial(this) }
        // The sheet id read here is sent below as chapter_id, while the sheetId parameter of this
        // method plays no part.
        val sheetTitle = sheetInfo?.sheet_title ?: ""
        val sheetId = sheetInfo?.sheet_id ?: ""
        val sheetInfoType = sheetInfo?.sheet_type ?: ""
        // tab_key "sheet" and tab_type "100" match the values passed to TransUtils above, so the
        // route and the converted list agree.
        ARouterUtils.getDetailRoute(
                title = sheetTitle,
                app_id = appId,
                app_type = appType,
                position = position,
                chapter_id = sheetId,
                chapter_parent_id = "",
                tab_type = "100",
                tab_key = "sheet",
                wrong_type = "default",
                exam_type = "default",
                sheet_category = "default",
                sheet_type_id = sheetInfoType,
                total_time = 0L,
                limit_time = 0L,
                chapter_level = "",
                sheetType = sheetType,
                haveTestSeeModel = haveTestSee
        ).navigation()
    }


}
