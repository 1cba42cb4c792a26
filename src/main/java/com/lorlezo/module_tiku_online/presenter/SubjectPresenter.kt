/*
 * Loads and prepares the chapter list for a question-bank screen. getData reads launch arguments
 * from the view and fills any missing app and user ids from helpers. It then picks a chapter
 * source by type and requests it off the main thread. Returned chapters are annotated recursively
 * and may trigger a top banner ad. They then go to the view together with any saved answer record.
 * The fields set in getData (tab_key, user_id, app_id, app_type) are read by every later request,
 * so getData must run first, and each subscription is registered through addDispose.
 */
package com.lorlezo.module_tiku_online.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.bean.linetiku.BannerAdBean
import com.lorlezo.lib_model.bean.linetiku.ItemAdBean
import com.lorlezo.lib_model.bean.linetiku.OnLineSchoolData
import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.SubjectContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 *
 * @description 科目章节列表 的Presenter
 *
 */
class SubjectPresenter : BasePresenter<SubjectContract.View>(), SubjectContract.Presenter {

    private var TAG = "SubjectPresenter"

    private val mModel: TiKuLineModel = AllModelSingleton.iiKuLineModel

    /**
     * school_is_search decides whether the school search record is fetched. schoolSearchRecorder
     * keeps that record's raw JSON for goToSchoolSelect and stays empty until the request
     * succeeds.
     */
    private var school_is_search = false
    private var schoolSearchRecorder = ""
    var app_id: String = ""
    var app_type: String = ""
    var title: String? = ""
    /**
     * Both type and wrong_type are read from the "wrong_type" argument: type defaults to "default"
     * and picks the data source, while wrong_type defaults to empty and is copied onto every
     * chapter.
     */
    var type: String? = null
    var user_id: String = ""
    var tab_type: String = ""
    var tab_key: String = ""
    var wrong_type: String = ""
    var year: String = ""
    /**
     * Holds "max,min" built from a ranged year selection; only one of year and maxMinYear is
     * non-empty after a request.
     */
    var maxMinYear: String = ""
    var isRefreshData = false

    override fun getData() {
        mView.getIntent()?.let {
            type = it.getString("wrong_type", "default")
            title = it.getString("title", "")
            tab_type = it.getString("tab_type", "")
            tab_key = it.getString("tab_key", "")
            wrong_type = it.getString("wrong_type", "")
            school_is_search = it.getBoolean("school_is_search")
            app_type = it.getString("app_type", "")
            app_id = it.getString("app_id", "")
            user_id = it.getString("user_id", "")
        }
        if (app_type.checkEmpty()) {
            app_type = TiKuOnLineHelper.getCurrentAppType() ?: ""
        }
        if (app_id.checkEmpty()) {
            app_id = TiKuOnLineHelper.getCurrentAppId() ?: ""
        }
        // A user_id of "0" counts as missing, the same as an empty one.
        if (user_id.checkEmpty() || user_id == "0") {
            user_id = UserUtils.getUserIDByAppId(app_id)
        }
        initTopLayout()
        getChapterList(type ?: "default", app_id, app_type)
    }

    /**
     * Only acts for the default list, and only when school_is_search is true, where it requests
     * the saved school selection.
     */
    private fun initTopLayout() {
        if ("default" == type) {
            when (tab_type) {
                "2" -> {
                }
                "3" -> {
                }
            }
            if (school_is_search) {
                getTiKuSearchRecord()
            }
        }
    }


    /**
     * 获取章节列表
     */
    private fun getChapterList(type: String, app_id: String, app_type: String) {
        // An unrecognised type gives a null source, so no request is made.
        val observable: Observable<out List<OnLineChapterBean>>? = when (type) {
            "default" -> {
                // Year parsing: "2018-2020" splits into ["2018","2020"], giving year "" and
                // maxMinYear "2020,2018"; "2020" gives year "2020" and maxMinYear ""; a value
                // starting with "-" is passed whole as year.
                val selectYear = TiKuOnLineHelper.getHomeSelectYear()
                if (selectYear.isNullOrEmpty()) {
                    year = ""
                    maxMinYear = ""
                } else if (selectYear.contains("-") && !selectYear.startsWith("-")) {
                    val years = selectYear.split("-")
                    year = ""
                    if (years.size > 1) {
                        maxMinYear = years[1] + "," + years[0]
                    }
                } else {
                    year = selectYear
                    maxMinYear = ""
                }
                mModel.getHomeChapterList(user_id, app_id, app_type, tab_key = tab_key, year = year, is_vod = TiKuOnLineHelper.getHomeSelectIsVod(tab_key), is_case_vod = TiKuOnLineHelper.getHomeSelectIsCaseVod(tab_key), is_high = TiKuOnLineHelper.getHomeSelectIsHighVod(tab_key), school_id = TiKuOnLineHelper.getSelectSchoolID(tab_key), max_min_year = maxMinYear)
            }
            "collect" -> {
                //我收藏的
                mModel.getCollChapterList(user_id, app_id, app_type, tab_key = tab_key, year = "", is_vod = "", is_case_vod = "")
            }
            "wrong" -> {
                //我做错的
                mModel.getWrongChapterList(user_id, app_id, app_type, tab_key = tab_key, child_id = "", year = "", is_vod = "", is_case_vod = "")
            }
            "note" -> {
                //我的笔记
                mModel.getNoteChapterList(user_id, app_id, app_type, tab_key = tab_key, year = "", is_vod = "", is_case_vod = "")
            }

            else -> {
                null
            }

        }
        LogUtils.d("首页获取章节列表------->userid : $user_id")
       // A school-style empty view (1) is used only on tabs "5" or "7" of the default list when a
       // school, year or video filter is set; otherwise the plain one (0) is used.
       val isShowSchoolLoading = (tab_type == "5" || tab_type == "7") && type == "default" && (TiKuOnLineHelper.getSelectSchoolID(tab_key).checkNotEmpty() || TiKuOnLineHelper.getHomeSelectYear().checkNotEmpty() || TiKuOnLineHelper.getHomeSelectVod().checkNotEmpty())
        LogUtils.d("huanghai", this, "SubjectPresenter.getChapterList", "isShowSchoolLoading", isShowSchoolLoading);
        if (isShowSchoolLoading){
            mView.setListEmptyView(1);
        }else{
            mView.setListEmptyView(0);
        }
        // The dialog opened here is closed in both the success and error callbacks.
        mView.showWaitDialog("加载中")
        if (observable != null) {
            val disposable = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { list ->
                        mView.hideDialog()
                        // getLevel changes the beans in place and returns the same list, which
                        // setTopAd then inspects.
                        val data = getLevel(0, list)
                        setTopAd(data)
                        // A copy is handed to the view, and a null response becomes an empty list.
                        mView.showChapterList(ArrayList(data.orEmpty()))
                        //做题记录，有则显示
                        TiKuOnLineHelper.getQuestionRecord(app_id, app_type, user_id, tab_key, type) { bean: OnlineUserAnswerCacheBean? ->
                            if (bean != null) {
                                mView.showQuestionRecord(bean)
                            }
                        }
                    }, Consumer {
                        mView.hideDialog()
                        mView.loadFailed()
                        it.printStackTrace()
                    })
            addDispose(disposable)
        }
    }

    /**
     * 为每一节添加多级菜单所需要得信息
     */
    internal fun getLevel(level: Int, mList: List<OnLineChapterBean>?): List<OnLineChapterBean>? {
        mList?.let {
            it.forEach { bean ->
                bean.level = level
                bean.wrong_type = wrong_type
                bean.tab_type = tab_type

                // The safe cast leaves childNode null when list is null or is not a MutableList.
                bean.childNode = bean.list as? MutableList<com.lorlezo.library.adapter.base.entity.node.BaseNode>
                // Empty or null counts become 0, but non-numeric text throws
                // NumberFormatException. Example: right_count "6" and wrong_count "3" give
                // answerNumInt 9, whatever count says.
                bean.countInt = if (bean.count.isNullOrEmpty()) 0 else Integer.parseInt(bean.count)
                bean.rightCountInt = if (bean.right_count.isNullOrEmpty()) 0 else Integer.parseInt(bean.right_count)
                bean.wrongCountInt = if (bean.wrong_count.isNullOrEmpty()) 0 else Integer.parseInt(bean.wrong_count)
                bean.answerNumInt = bean.rightCountInt + bean.wrongCountInt

                if (!bean.list.isNullOrEmpty()) {
                    getLevel(level + 1, bean.list)
                }
            }
        }
        return mList
    }


    /**
     * 设置广告-测试中心和每日一测的广告 从本地获取
     */
    internal fun setTopAd(mList: List<OnLineChapterBean>?) {
        // Only tabs "2" and "3" have a locally stored banner; other tabs never show a top ad.
        if ("2" == tab_type || "3" == tab_type) {
            val bannerAd: BannerAdBean? = if ("2" == tab_type) {
                //测试中心广告
                TiKuOnLineHelper.getTestCenterAd(app_type)
            } else {
                //每日一测广告
                TiKuOnLineHelper.getDailyPracticeAd(app_type)
            }
            val isUnLock = getChapterUnlockInfo(mList)
            LogUtils.d(TAG, "章节列表有未解锁的信息-----》$isUnLock")
            val adList = bannerAd?.list
            // Only the first ad item is used, and an empty list means no ad.
            val ad: ItemAdBean? = if (adList != null && adList.size >= 1) {
                adList[0]
            } else {
                null
            }
            if (ad != null) {
                LogUtils.d(TAG, "章节列表有未解锁的信息----广告位的图片链接-----》${ad.img_url}")
                val image_url: String? = ad.and_img_url
                // The banner shows and_img_url, not the logged img_url. It appears only when that
                // URL is non-empty and some chapter is still locked.
                if (null != image_url && image_url.isNotEmpty() && isUnLock) {
                    mView.showTopAD(image_url)
                }
            }
        }
    }

    /**
     * 测试中心和每日一测  是否显示广告的判断 有没有未解锁的
     */
    private fun getChapterUnlockInfo(mList: List<OnLineChapterBean>?): Boolean {
        mList?.let {
            for (bean in it) {
                if ("1" != bean.is_unlock) {
                    //有一个未解锁就显示广告
                    return true
                }
                //递归循环判断
                bean.list?.let {
                    if (it.isNotEmpty()) {
                        if (getChapterUnlockInfo(bean.list)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    override fun refresh() {

    }

    /**
     * The record is a JSON object keyed by tab_key, and each value is itself a JSON string for an
     * OnLineSchoolData. An empty record, a missing key or a failed request all show the national
     * default label.
     */
    override fun getTiKuSearchRecord() {
        val disposable = mModel.getTiKuSearch(user_id, app_id, app_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    schoolSearchRecorder = it.record ?: ""
                    if (schoolSearchRecorder.isEmpty()) {
                        mView.showSchoolSearch("全国院校", tab_key)
                    } else {
                        // optString returns "" for a missing key. A malformed record throws here,
                        // and RxJava routes the exception from the success consumer to the error
                        // consumer, which shows the default.
                        val schoolData = JSONObject(schoolSearchRecorder).optString(tab_key)
                        if (schoolData.isNullOrEmpty()) {
                            mView.showSchoolSearch("全国院校", tab_key)
                        } else {
                            val bean = Gson().fromJson<OnLineSchoolData>(
                                    schoolData,
                                    object : TypeToken<OnLineSchoolData>() {}.type
                            )
                            // A null school_title shows an empty label rather than the default.
                            mView.showSchoolSearch(bean.school_title ?: "", tab_key)
                        }
                    }
                }, Consumer {
                    mView.showSchoolSearch("全国院校", tab_key)
                })
        addDispose(disposable)
    }

    /**
     * Only chapter items are unlocked; other UnlockBean kinds are ignored. A null chapter_id is
     * sent as "". A failure is only printed, so the view is never told.
     */
    override fun requestUnlock(type: String, item: UnlockBean) {
        if (item is OnLineChapterBean) {
            val disposable = mModel.unlockChapter(app_id, app_type, user_id, tab_key, item.chapter_id?:"", type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        mView.unlockSuccess()
                    }, Consumer {
                        it.printStackTrace()
                    })
            addDispose(disposable)
        }
    }

    /**
     * Passes the current tab_key and the raw record fetched earlier, so the record is empty if
     * getTiKuSearchRecord has not yet succeeded.
     */
    override fun goToSchoolSelect() {
        ARouter.getInstance().build("/online/SelectSchoolActivity")
                .withString("tab_key", tab_key)
                .withString("from_school_type", "question_type")
                .withString("school_search_recorder", schoolSearchRecorder)
                .navigation()
    }


}
