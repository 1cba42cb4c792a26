/*
 * Presenter for a textbook chapter screen. It takes the sheet id, sheet type, app id and app type
 * from a bundle. It loads the sheet info and the chapter list on the io scheduler and hands the
 * results to the view on the main thread. In collect mode it shows only the collected sections;
 * otherwise it shows the chapter count and a learning-progress percentage. setArguments must run
 * before refresh, because every request uses the fields it sets. Each subscription goes through
 * addDispose.
 */
package com.lorlezo.module_tiku.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.bean.tiku.TextBooksBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.module_tiku.contract.CustomsClearanceTextbooksContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Des: 通关教材
 */
class CustomsClearanceTextbooksPresenter : BasePresenter<CustomsClearanceTextbooksContract.View>(), CustomsClearanceTextbooksContract.Presenter {
    val mainModel: MainModel = AllModelSingleton.getMainModel()
    var bean: TextBooksBean? = null
    private var mModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    var unlockHelper: UnlockHelper? = null
    var isFromCollect = false
    /**
     * Chapter count as a string from the last successful load outside collect mode; otherwise it
     * stays "0".
     */
    var totalCount = "0"
    var mSheetId = ""
    var sheetTypeId = "70"
    var sheetInfo: SheetInfoNewBean? = null
    /**
     * "1" means the sheet is collected; any other value is treated as not collected.
     */
    var isColl = "0"
    /**
     * With a null bundle, the screen is not in collect mode, the sheet id is empty and the type
     * falls back to "70".
     */
    override fun setArguments(bundle: Bundle?) {
        isFromCollect = bundle?.getBoolean("isCollect", false) ?: false
        mSheetId = bundle?.getString("sheet_id") ?: ""
        sheetTypeId = bundle?.getString("sheet_type") ?: "70"
        appId = detailAppId(bundle?.getString("app_id"))
        appType = detailAppType(bundle?.getString("app_type"))
    }

    var appId: String = ""
    var appType: String = ""

    /**
     * Starts two independent requests with no ordering between them: sheet info and the chapter
     * list. Only the chapter-list request hides the wait dialog, on both success and failure.
     */
    override fun refresh() {
        //状态布局
        mView.initRecyclerView(isFromCollect)
        //对话框
        mView.showWaitDialog("")
        getSheetInfo()
        val disposable = mModel.getLectureChapter(appId, appType, "$mSheetId")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    this.bean = bean
                    // Collect mode skips the chapter count and the progress display.
                    if (isFromCollect) {
                        // getCollectList trims lectureSection on the items it receives, so the
                        // chapters in this.bean are trimmed too.
                        mView.showTextBooksList(getCollectList(bean.list as MutableList<MultiItemEntity>) as MutableList<ItemTextBooksBean?>)
                    } else {
                        //显示章节列表数量
                        mView.showNum(bean.count)
                        mView.showTextBooksList(bean.list)
                        totalCount = bean.count!!
                        getLearningProgress(bean.count!!)
                    }
                    //隐藏对话框
                    mView.hideDialog()
                }, {
                    // On failure the view gets an empty list and zero progress, whatever the mode.
                    mView.showTextBooksList(arrayListOf())
                    getLearningProgress("0")
                    //隐藏对话框
                    mView.hideDialog()
                })
        addDispose(disposable)
    }

    private fun getSheetInfo() {

        // Errors are ignored, so the title, export button and collection flag keep whatever they
        // showed before.
        val disposable = mModel.getSheetListInfo("$mSheetId", sheetTypeId, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    sheetInfo = bean
//篇章名称
                    mView.showTitle(bean.sheet_title)
//导出使用的文件名称
                    if (bean.export_file_name.checkEmpty()) {
                        // The export file name falls back to the sheet title when it is empty.
                        bean.export_file_name = bean.sheet_title
                    }
//是否导出按钮
                    mView.showExport(bean.export_file_url.checkNotEmpty())
//是否显示收藏标志
                    isColl = bean.is_coll
                    mView.showIsColl("1" == isColl)
                }, {

                })
        addDispose(disposable)
    }

    override fun goMyComment() {
        ARouterUtils.goToCommentListActivity(appType, appId, "sheet", "100", "textbook_for_customs_my", sheetID = mSheetId, sheetType = sheetTypeId)
    }

    override fun goMyCollect() {
        // Reopens this same screen with isCollect set to true, passing the current sheet and app
        // values so that setArguments rebuilds the state.
        ARouter.getInstance().build("/tiku/CustomsClearanceTextbooksActivity")
                .withBoolean("isCollect", true)
                .withString("sheet_id", mSheetId)
                .withString("sheet_type", sheetTypeId)
                .withString("app_id", appId)
                .withString("app_type", appType)
                .navigation()
    }

    /**
     * Example: chapter A has sections with is_collection "1" and "0", and chapter B has one
     * section with "0"; the result is A with only its "1" section. Items that are not
     * ItemTextBooksBean, or that have no sections, are dropped.
     */
    override fun getCollectList(list: List<MultiItemEntity>?): List<ItemTextBooksBean> {
        val collList = ArrayList<MultiItemEntity>()
        if (list.isNullOrEmpty()) {
            return collList as List<ItemTextBooksBean>
        } else {
            list.forEach {
                if (it is ItemTextBooksBean) {
                    val bean = it
                    if (bean.lectureSection != null && bean.lectureSection!!.size > 0) {
                        val childList = ArrayList<ItemTextBooksChildBean>()
                        for (child in bean.lectureSection!!) {
                            if (child.is_collection == "1") {
                                childList.add(child)
                            }
                        }
                        if (childList.size > 0) {
                            // Replaces the item's section list in place instead of copying the
                            // item.
                            bean.lectureSection = childList
                            collList.add(it)
                        }
                    }
                }
            }
        }
        return collList as List<ItemTextBooksBean>
    }

    /**
     * Gives learningProgress as a percentage of totalCount. For example, 3 learned out of "12"
     * gives 3 * 100 / 12 = 25f. An empty or "0" total shows 0 and avoids dividing by zero.
     */
    override fun getLearningProgress(totalCount: String) {
        val learningProgress = SharePreferencesUserUtil.getInstance().learningProgress
        if (TextUtils.isEmpty(totalCount) || "0" == totalCount) {
            mView.showLearningProgress(0F)
            LogUtils.d("通关教材学习进度1------->" + 0)
        } else {
            LogUtils.d("通关教材学习进度2------->" + learningProgress * 100F / totalCount.toInt())
            mView.showLearningProgress(learningProgress * 100F / totalCount.toInt())
        }
    }

    override fun addCollection() {
        if (StringUtils.isEmpty(mSheetId)) {
            return
        }
        // Does nothing until the chapter list has loaded successfully at least once.
        if (bean != null) {
            // Sends the current flag. The reply alone sets the new state, and any reply other than
            // "1" counts as not collected. Errors are ignored.
            val disposable = mModel.addSheetCollection("$mSheetId", if ("1" == isColl) "1" else "0", appId, appType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        isColl = if ("1" == data) "1" else "0"
                        mView.showIsColl("1" == data)
                    }) {}
            addDispose(disposable)
        }
    }

    override fun toLock(item: ItemTextBooksBean, context: Context, fragment: Fragment) {
        // The helper is created on the first call and reused, so it keeps the first context it was
        // given.
        unlockHelper = unlockHelper ?: UnlockHelper(context)
        // A market success and a share success both send the same unlock request.
        unlockHelper?.init(item)?.listener(object : UnlockHelper.Callback {
            override fun onMarketSuccess() {
                addPraiseShare(item)
            }

            override fun onShareSuccess() {
                addPraiseShare(item)
            }
        })?.showUnlock()
    }

    fun addPraiseShare(item: ItemTextBooksBean) {
        // Maps unlock_type "1" to "1" and "40" to "2". Any other type shows a failure toast (解锁失败)
        // and sends no request.
        var res: String = when (item.unlock_type) {
            "1" -> {
                "1"
            }
            "40" -> {
                "2"
            }
            else -> {
                ""
            }
        }

        if ("" == res) {
            ToastUtils.showShort("解锁失败")
            return
        }
        val disposable = mModel.clearLock(mSheetId, res, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A successful unlock reruns the whole load, including the list setup and the
                    // wait dialog, so the list shows the unlocked state.
                    refresh()
                }) {}
        addDispose(disposable)
    }
}
