/*
 * Keeps the state behind the question-bank screens: which bank (app type plus app id) is current,
 * the banks a tourist or a logged-in user has chosen, each bank's cached home tab configuration
 * and filter choices, and answers cached until they are uploaded. Small values live in MMKV,
 * mostly under keys that end in the current app type, so many getters and setters follow whatever
 * changeTiKu or setCurrentTabApptype stored last. Chosen banks are greenDAO rows split by a type
 * column: 1 for tourist selections and 2 for the logged-in user's. Server calls run as RxJava
 * streams subscribed on the io scheduler and observed on the main thread, with results passed to
 * callbacks; the answer uploads delete their cached rows only after the server accepts them. It
 * also holds helpers for multipart uploads, goods detail parsing, stock checks and tab-key codes.
 */
package com.lorlezo.lib_model.help

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.bean.find.GoodsDetailBannerData
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.bean.find.GoodsThreeItemData
import com.lorlezo.lib_model.bean.find.GoodsTwoItemData
import com.lorlezo.lib_model.bean.find.TempOneListGoodData
import com.lorlezo.lib_model.bean.find.TempTwoListGoodData
import com.lorlezo.lib_model.bean.linetiku.BannerAdBean
import com.lorlezo.lib_model.bean.linetiku.HomeTabResult
import com.lorlezo.lib_model.bean.linetiku.OnLineHospitalBean
import com.lorlezo.lib_model.bean.linetiku.OnLineMajorBean
import com.lorlezo.lib_model.bean.linetiku.OnLineSchoolListBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo
import com.lorlezo.lib_model.bean.login.LoginSuccessData
import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.bean.tiku.RandQuestionType
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.emptyOr0WithDefault
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.lib_model.extensions.toJsonWithStrategy
import com.lorlezo.lib_model.greendao.gen.OnlineUserAnswerCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.TiKuOnlineTabInfoDao
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.GsonStrategyUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.TransUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale

/**
 * A single process-wide object, so its var fields are shared in-memory values seen by every caller
 * and gone when the process ends, unlike the MMKV-backed settings. The unchecked-cast suppression
 * covers the cast of a chapter's child list to MutableList<BaseNode> in setRecordRecursive.
 */
@Suppress("UNCHECKED_CAST")
object TiKuOnLineHelper {
    /**
     * Log tag used only by the login phone cache methods.
     */
    private var TAG = "TiKuOnLineHelper"

    var hxServiceId = "";

    //下面变量用于跳转刷题
    var jumpSheetGroupId: String? = "";
    var jumpSheetGroupName: String? = "";
    var jumpSheetName: String? = "";
    var jumpSheetId: String? = ""
    var jumpSheetType: String? = ""

    var jumpIsLevel: String? = ""
    //下面变量用于游客模式dialog跳转的题库
    var jumpExperienceAppId: String? = ""
    var jumpExperienceAppType: String? = ""
    var jumpExperienceTitle: String? = ""


    //下面变量用于跳转随机刷题
    var jumpRandName: String? = ""

    // The product line last chosen on the shop's "all types" page
    var currentPayAppType: String? = ""
    var currentPayAppId: String? = ""
    var currentCourseAppId: String? = ""

    //刷题考试页的材料的高度
    var currentCaiLiaoHeight = 0f;

    /**
     * Whether the analysis text of a subjective question may be selected and copied; off unless
     * set.
     */
    var isAllowAnswerCopy = false

    /**
     * Taken once, when the object is first touched; addNewTiKu, getQuestionRecord and one overload
     * of saveSelectTiKuTab call this instance, while the answer uploads fetch the model from
     * AllModelSingleton on every call.
     */
    val tiKuLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()


    // Property forms of the getters below, for callers that read them as properties.
    @get:JvmName("currentAppTypeValue")
    val currentAppType: String? get() = getCurrentAppType()
    /**
     * JvmName renames the generated getter, which would otherwise be getCurrentAppId on the JVM
     * and clash with the function of that name; the same holds for currentAppType above.
     */
    @get:JvmName("currentAppIdValue")
    val currentAppId: String? get() = getCurrentAppId()

    /**
     * Reads the type last stored by setCurrentTabApptype; empty when none has been stored, in
     * which case every per-bank MMKV key built from it ends with nothing appended.
     */
    fun getCurrentAppType(): String? {
        return getCurrentTabApptype()
    }

    fun getCurrentAppId(): String? {
        return getCurrentTabAppId()
    }

    /**
     * Looks the current id up in the TiKuBeanFactory table; empty when no entry matches.
     */
    fun getCurrentSign(): String {
        return getSignByAppId(getCurrentAppId())
    }

    /**
     * Compares lower-cased types, so "ABC" matches an entry whose appType is "abc". The loop never
     * stops early, so if several entries match, the last one's sign wins; a null argument is
     * compared as an empty string, and no match returns an empty string.
     */
    fun getSignByAppType(app_type: String?): String {
        var sign = ""
        TiKuBeanFactory.getTiKuArray().forEach {
            if (it.appType.toLowerCase(Locale.getDefault()) == (app_type?.toLowerCase(Locale.getDefault()) ?: "")) {
                sign = it.sign
            }
        }
        return sign
    }

    /**
     * Same scan as getSignByAppType, matching on appId instead of appType, with the same
     * last-match-wins and empty-string rules.
     */
    fun getSignByAppId(app_id: String?): String {
        var sign = ""
        TiKuBeanFactory.getTiKuArray().forEach {
            if (it.appId.toLowerCase(Locale.getDefault()) == (app_id?.toLowerCase(Locale.getDefault()) ?: "")) {
                sign = it.sign
            }
        }
        return sign
    }

    /**
     * The database row for the current type, taken from the tourist or user set depending on login
     * state.
     */
    fun getCurrentTiKuTabInfo(): TiKuOnlineTabInfo? {
        return getTiKuTabInfo(getCurrentAppType() ?: "")
    }

    /**
     * Makes the given bank current. The arguments are handled separately, so a null app_id leaves
     * the stored id alone while the type is still updated, and the other way round.
     */
    fun changeTiKu(
        app_type: String?,
        app_id: String?
    ) {
        LogUtils.d(
            "huanghai", "TiKuOnLineHelper.changeTiKu", "切换题库", "app_type" + "  " + "app_id",
            "${app_type}  ${app_id}"
        )
        // Both stored values must be non-empty and equal to the arguments for the call to do
        // nothing; if either stored value is empty, the arguments are written even when they are
        // the same.
        if (!getCurrentAppId().isNullOrEmpty() && !getCurrentAppType().isNullOrEmpty() && getCurrentAppId() == app_id
            && getCurrentAppType() == app_type
        ) {
            return
        }
        app_id?.let {
            setCurrentTabAppId(it)
        }
        app_type?.let {
            setCurrentTabApptype(it)
            // When logged in, UserUtils.changeNowUserInfo also receives the new type, so it runs
            // whenever a non-null type is written.
            if (UserUtils.isOnlyLogin()) UserUtils.changeNowUserInfo(it)
        }
    }

    /**
     * Switches to a bank by type. The listener is called exactly once: false for an empty type,
     * for a type with no row in the current login state's set, or when that type is missing from
     * the chosen list; true after the type and id are stored and the "jump_tiku_home" string event
     * is posted on the default EventBus.
     */
    fun changeTiKuByAppType(
        app_type: String,
        listener: (Boolean) -> Unit
    ) {
        if (app_type.checkNotEmpty()) {
            val bean = getTiKuTabInfo(app_type)
            if (bean != null) {
                val allTiKuList: List<TiKuOnlineTabInfo> = if (UserUtils.isOnlyLogin()) {
                    getUserTiKu()
                } else {
                    getTouristsTiKu()
                }
                // return@forEach only ends the current lambda call, not the loop, so the isFind
                // flag is what stops a later row with the same type from storing and posting
                // again.
                var isFind = false
                allTiKuList.forEach {
                    if (!isFind && it.app_type == bean.app_type) {
                        setCurrentTabApptype(bean.app_type)
                        setCurrentTabAppId(bean.app_id)
                        EventBus.getDefault().post("jump_tiku_home")
                        isFind = true
                        return@forEach
                    }
                }
                listener.invoke(isFind)
            } else {
                listener.invoke(false)
            }
        } else {
            listener.invoke(false)
        }
    }

    /**
     * Picks the single row of this type from the set that matches the login state: type 2 when
     * logged in, otherwise type 1. An empty type skips the query. greenDAO's unique() throws when
     * more than one row matches; the catch turns that into null, the same result as a missing row.
     */
    fun getTiKuTabInfo(app_type: String): TiKuOnlineTabInfo? {
        var info: TiKuOnlineTabInfo? = null
        if (app_type.isNotEmpty()) {
            try {
                if (UserUtils.isOnlyLogin()) {
                    info = SqLiteHelper.getTiKuOnlineDao()
                        .queryBuilder()
                        .where(
                            TiKuOnlineTabInfoDao.Properties.App_type.eq(app_type),
                            TiKuOnlineTabInfoDao.Properties.Type.eq(2)
                        )
                        .build()
                        .unique()
                } else {
                    info = SqLiteHelper.getTiKuOnlineDao()
                        .queryBuilder()
                        .where(
                            TiKuOnlineTabInfoDao.Properties.App_type.eq(app_type),
                            TiKuOnlineTabInfoDao.Properties.Type.eq(1)
                        )
                        .build()
                        .unique()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return info
    }

    /**
     * Returns the first tab in the bank's cached configuration whose type equals tabType. forEach
     * is inline, so the return leaves getTabByType itself. Null when appType is null, nothing is
     * cached, the tab list is null or no tab matches.
     */
    fun getTabByType(
        appType: String?,
        tabType: String
    ): QuestionTab? {
        appType?.let {
            getQuestionTab(it)?.question_tab?.let {
                it.forEach { tab ->
                    if (tab.type == tabType) {
                        return tab
                    }
                }
            }
        }
        return null
    }

    /**
     * Same search as getTabByType, matching on the tab key instead of the tab type.
     */
    fun getTabByKey(
        appType: String?,
        tabKey: String
    ): QuestionTab? {
        appType?.let {
            getQuestionTab(it)?.question_tab?.let {
                it.forEach { tab ->
                    if (tab.key == tabKey) {
                        return tab
                    }
                }
            }
        }
        return null
    }

    /** 这里开始全是题库选中 */
    fun getUserTiKu(): MutableList<TiKuOnlineTabInfo> {
        // All type 2 rows (the logged-in user's chosen banks) in query order; the elvis gives an
        // empty list if the query returns null.
        return SqLiteHelper.getTiKuOnlineDao()
            .queryBuilder()
            .where(TiKuOnlineTabInfoDao.Properties.Type.eq(2))
            .list() ?: ArrayList(0)
    }

    fun setUserTiKu(tabList: List<TiKuOnlineTabInfo>?) {
        // The old logged-in rows (type 2) are always cleared first. A null list therefore just
        // empties the user's banks. A tourist's rows (type 1) handed in are copied as user rows.
        deleteUserTiKu()
        tabList?.let {
            SqLiteHelper.getTiKuOnlineDao().insertOrReplaceInTx(tabList.map {
                TiKuOnlineTabInfo(null, it.tiku_id, it.app_type, it.app_id, it.title, it.short_title, 2, it.sign_string, it.encry_prefix, it.user_profile)
            })
        }
    }

    /**
     * Returns the first user row whose type and id both equal the stored current values, rereading
     * them from MMKV on every row. Only type 2 rows are searched, whatever the login state, so a
     * tourist's current bank is never returned here.
     */
    fun getCurrentTiKu(): TiKuOnlineTabInfo? {
        getUserTiKu().forEach {
            if (it.app_type == getCurrentAppType()
                && it.app_id == getCurrentAppId()
            ) {
                return it
            }
        }
        return null
    }

    /**
     * Returns the type of the first user row with this id, in query order; null when no user row
     * has it.
     */
    fun getFirstAppTypeByAppId(appId: String): String? {
        getUserTiKu().forEach {
            if (it.app_id == appId) {
                return it.app_type
            }
        }
        return null
    }

    /**
     * Deletes every type 2 row with one SQL delete. As its name says, greenDAO's
     * executeDeleteWithoutDetachingEntities leaves entities already loaded in the session cache
     * attached.
     */
    fun deleteUserTiKu() {
        SqLiteHelper.getTiKuOnlineDao()
            .queryBuilder()
            .where(TiKuOnlineTabInfoDao.Properties.Type.eq(2))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities()
    }

    /**
     * Tourist counterpart of getUserTiKu: every type 1 row, or an empty list if the query returns
     * null.
     */
    fun getTouristsTiKu(): MutableList<TiKuOnlineTabInfo> {
        return SqLiteHelper.getTiKuOnlineDao()
            .queryBuilder()
            .where(TiKuOnlineTabInfoDao.Properties.Type.eq(1))
            .list() ?: ArrayList(0)
    }

    /**
     * Replaces the tourist set. The old type 1 rows are deleted first, then the given rows are
     * inserted unchanged in one transaction, so they keep their own type and key fields; a null
     * list just clears the set.
     */
    fun setTouristsTiKu(tabList: List<TiKuOnlineTabInfo>?) {
        deleteTouristsTiKu()
        tabList?.let {
            SqLiteHelper.getTiKuOnlineDao().insertOrReplaceInTx(tabList)
        }
    }

    /**
     * Deletes every type 1 row in one statement, without detaching entities already loaded.
     */
    fun deleteTouristsTiKu() {
        SqLiteHelper.getTiKuOnlineDao()
            .queryBuilder()
            .where(TiKuOnlineTabInfoDao.Properties.Type.eq(1))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities()
    }

    /** 这里用于选择题库 */
    fun saveSelectTiKuTab(
        tabList: List<TiKuOnLineGroupBean>,
        result: (Boolean) -> Unit
    ): Disposable? {
        // Logged in: the chosen banks go to the server, and the caller gets the Disposable so it
        // can cancel the request. Tourist: the groups are turned into type 1 rows, stored locally,
        // the callback runs at once with true, and null is returned.
        var disposable: Disposable? = null
        if (UserUtils.isOnlyLogin()) {
            val typeList = ArrayList<String>()
            val idList = ArrayList<String>()
            tabList.forEach {
                typeList.add(it.app_type)
                idList.add(it.app_id)
            }
            // The user id comes from the first bank's id, and the first bank also supplies the
            // main id and type. Ids and types are joined with commas in list order, so banks (a,
            // x) and (b, y) send "a,b" and "x,y" with a and x as the main pair. An empty list
            // gives empty strings, which go through emptyOr0WithDefault together with fixed
            // fallback strings.
            disposable = saveSelectTiKuTab(
                if (tabList.size > 0) UserUtils.getUserIDByAppId(tabList[0].app_id) else "",
                idList.joinToString(",") { it }, typeList.joinToString(",") { it },
                (if (tabList.size > 0) tabList[0].app_id else "").emptyOr0WithDefault("westernmd_1011"),
                (if (tabList.size > 0) tabList[0].app_type else "").emptyOr0WithDefault("zhuanshuo"),
                result
            )
        } else {
            setTouristsTiKu(TransUtils.getTabInfoBeanList(tabList, 1))
            result(true)
        }
        return disposable
    }

    /**
     * Sends a tourist's stored banks as the logged-in user's choice. Unlike the other senders it
     * checks no login state and uses no fallback strings, so an empty list sends empty ids, types
     * and user id.
     */
    fun saveTouristsTiKuToUser(
        tabList: List<TiKuOnlineTabInfo>,
        result: (Boolean) -> Unit
    ): Disposable {
        val typeList = ArrayList<String>()
        val idList = ArrayList<String>()
        tabList.forEach {
            typeList.add(it.app_type)
            idList.add(it.app_id)
        }
        var userId = if (tabList.size > 0) UserUtils.getUserIDByAppId(tabList[0].app_id) else ""
        var app_id = if (tabList.size > 0) tabList[0].app_id else ""
        var app_type = if (tabList.size > 0) tabList[0].app_type else ""
        return saveSelectTiKuTab(
            userId, idList.joinToString(",") { it }, typeList.joinToString(",") { it },
            app_id, app_type, result
        )
    }

    fun saveSelectTiKuByInfo(
        tabList: List<TiKuOnlineTabInfo>,
        result: (Boolean) -> Unit
    ): Disposable? {
        // Same upload as the group-based saveSelectTiKuTab, built from stored rows. When not
        // logged in nothing happens: the callback is not called and null is returned.
        var disposable: Disposable? = null
        if (UserUtils.isOnlyLogin()) {
            val typeList = ArrayList<String>()
            val idList = ArrayList<String>()
            tabList.forEach {
                typeList.add(it.app_type)
                idList.add(it.app_id)
            }
            disposable = saveSelectTiKuTab(
                if (tabList.size > 0) UserUtils.getUserIDByAppId(tabList[0].app_id) else "",
                idList.joinToString(",") { it }, typeList.joinToString(",") { it },
                (if (tabList.size > 0) tabList[0].app_id else "").emptyOr0WithDefault("westernmd_1011"),
                (if (tabList.size > 0) tabList[0].app_type else "").emptyOr0WithDefault("zhuanshuo"),
                result
            )
        }
        return disposable
    }

    fun saveSelectTiKuTab(
        userId: String, appIdStr: String, tikuStr: String,
        appId: String, appType: String, result: (Boolean) -> Unit
    ): Disposable {
        // Sends the comma-joined lists together with the push registration id;
        // BaseApplication.getInstance() must already be set, since the !! throws otherwise. On
        // error the callback gets false and no local data changes.
        return tiKuLineModel
            .saveTiKuClassify(
                userId, appIdStr, tikuStr, appId, appType,
                JPushInterface.getRegistrationID(BaseApplication.getInstance()!!.application)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The user's banks as the server now holds them are kept locally (type 2). The
                // registration record is written only after the server accepts the bank list.
                setUserTiKu(TransUtils.getTabInfoBeanList(it.oneself_list, 2))
                putRegistrationID(appIdStr, tikuStr)
                result(true)
            }, { result(false) })
    }

    /**
     * Adds one bank to the user's chosen set. The stored user rows' ids and types are joined in
     * query order with the new pair appended: rows (a, x) and (b, y) plus (c, z) send "a,b,c" and
     * "x,y,z". A bank that is already chosen is therefore listed twice. The caller supplies the
     * user id.
     */
    fun addNewTiKu(
        userId: String, appId: String, appType: String,
        result: (Boolean) -> Unit
    ): Disposable {

        val typeList = ArrayList<String>()
        val idList = ArrayList<String>()
        getUserTiKu().forEach {
            typeList.add(it.app_type)
            idList.add(it.app_id)
        }
        typeList.add(appType)
        idList.add(appId)
        val typeStr = typeList.joinToString(",") { it }
        val appIdStr = idList.joinToString(",") { it }
        return tiKuLineModel.saveTiKuClassify(
            userId, appIdStr, typeStr, appId, appType,
            JPushInterface.getRegistrationID(BaseApplication.getInstance()!!.application)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On success only the registration record and the current type are written; the
                // current id and the stored user rows stay as they were.
                putRegistrationID(idList.joinToString(","), typeList.joinToString(","))
                setCurrentTabApptype(appType)
                result(true)
            }, { result(false) })
    }

    //保存已提交的题库与推送注册ID
    private fun putRegistrationID(appIdsStr: String, appTypesStr: String) {
        // Stores one string made of the ids, the types and the push registration id run together
        // with no separator, such as "a,b" + "x,y" + the id, so a change in the bank list or in
        // the registration id changes the stored value.
        SharedPreferencesUtil.getInstance().putValue(
            "registrationID", appIdsStr + appTypesStr + JPushInterface.getRegistrationID(
                BaseApplication.getInstance()!!.application
            )
        )
    }

    /**
     * Caches one bank's home tab configuration under "home_tab_" plus the type; getQuestionTab
     * reads it back as Gson JSON. A null or empty type, or a null bean, leaves any earlier entry
     * untouched.
     */
    fun saveQuestionTab(app_type: String?, tabBean: HomeTabResult?) {
        if (app_type.isNullOrEmpty() || tabBean == null) {
            return
        }
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("home_tab_" + app_type, tabBean)
    }

    /**
     * Reads and parses the configuration again on every call, with nothing kept in memory. A
     * missing key or text Gson cannot parse gives null through the catch, which the many "1"
     * switches below treat as their default.
     */
    fun getQuestionTab(app_type: String?): HomeTabResult? {
        return if (app_type.isNullOrEmpty()) {
            null
        } else {
            val mmkv = MMKV.defaultMMKV()
            try {
                GsonUtils.fromJson(mmkv.decodeString("home_tab_" + app_type), HomeTabResult::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * The year bounds come from the cached configuration as strings; null when the type is null or
     * nothing is cached.
     */
    fun getMinYear(app_type: String?): String? {
        app_type?.let {
            getQuestionTab(it)?.let {
                return it.min_year
            }
        }
        return null
    }

    fun getMaxYear(app_type: String?): String? {
        app_type?.let {
            getQuestionTab(it)?.let {
                return it.max_year
            }
        }
        return null
    }

    /**
     * Text and link for the current bank's rights entry; an empty string when no configuration is
     * cached or the field is null.
     */
    fun getRightsDes(): String {
        return getQuestionTab(getCurrentAppType())?.power_words ?: ""
    }

    fun getRightsUrl(): String {
        return getQuestionTab(getCurrentAppType())?.power_h5_url ?: ""
    }

    /**
     * The key has no type suffix, so one value is shared by every bank; app_type only appears in
     * the log line.
     */
    fun setHospitalTime(time: String, app_type: String) {
        LogUtils.d("--------------->setTime : $time ,appType :$app_type")
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("hospital_time", time)
    }

    /**
     * Decodes the stored value with Gson as a String; when the key is missing or the text cannot
     * be parsed, the result is "1".
     */
    fun getHospitalTime(app_type: String): String {
        val mmkv = MMKV.defaultMMKV()
        var time: String? = null
        try {
            time = GsonUtils.fromJson(mmkv.decodeString("hospital_time"), String::class.java)
        } catch (e: Exception) {
        }
        return time ?: "1"
    }

    /**
     * Stored under one fixed key, like setHospitalTime, so each call overwrites the value for
     * every bank.
     */
    fun setHospitalData(data: OnLineHospitalBean, app_type: String) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("hospital_data", data)
    }

    /**
     * Null when nothing is stored or the stored text does not parse as OnLineHospitalBean.
     */
    fun getHospitalData(app_type: String): OnLineHospitalBean? {
        val mmkv = MMKV.defaultMMKV()
        try {
            return GsonUtils.fromJson(
                mmkv.decodeString("hospital_data"),
                OnLineHospitalBean::class.java
            )
        } catch (e: Exception) {
        }
        return null
    }

    //------------------------开始缓存目录相关接口---------------------------


    fun setMajorTime(time: String, app_type: String) {
        // Kept per bank under "major_time_" plus the type; getMajorTime returns "1" when no value
        // is stored or the type is empty.
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("major_time_" + app_type, time)
    }

    fun getMajorTime(app_type: String): String {
        if (app_type.isNotEmpty()) {
            return MMKV.defaultMMKV().getString("major_time_" + app_type, "1") ?: "1"
        }
        return "1"
    }

    /**
     * Same scheme as the major time, under "school_time_" plus the type, with the same "1" default
     * in getSchoolTime.
     */
    fun setSchoolTime(time: String, app_type: String) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("school_time_" + app_type, time)
    }

    fun getSchoolTime(app_type: String): String {
        if (app_type.isNotEmpty()) {
            return MMKV.defaultMMKV().getString("school_time_" + app_type, "1") ?: "1"
        }
        return "1"
    }

    /**
     * Cached per bank under "school_data_" plus the type; getSchoolData returns null for an empty
     * type, a missing entry or text that does not parse.
     */
    fun setSchoolData(data: OnLineSchoolListBean, app_type: String) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("school_data_" + app_type, data)
    }

    fun getSchoolData(app_type: String): OnLineSchoolListBean? {
        if (app_type.isNotEmpty()) {
            val mmkv = MMKV.defaultMMKV()
            try {
                return GsonUtils.fromJson(
                    mmkv.decodeString("school_data_" + app_type),
                    OnLineSchoolListBean::class.java
                )
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * Same per-bank scheme as the school data, under "major_data_" plus the type.
     */
    fun setMajorData(data: OnLineMajorBean, app_type: String) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("major_data_" + app_type, data)
    }

    fun getMajorData(app_type: String): OnLineMajorBean? {
        if (app_type.isNotEmpty()) {
            val mmkv = MMKV.defaultMMKV()
            try {
                return GsonUtils.fromJson(
                    mmkv.decodeString("major_data_" + app_type),
                    OnLineMajorBean::class.java
                )
            } catch (e: Exception) {
            }
        }
        return null
    }

    /** 保存考点 广告信息 */
    fun saveTestCenterAd(app_type: String?, testCenterAdBean: BannerAdBean?) {
        // Null beans and empty types are ignored, so a request that returns no ad leaves the
        // earlier cached ad in place.
        if (app_type.isNullOrEmpty() || testCenterAdBean == null) {
            return
        }
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("test_center_ad_img_" + app_type, testCenterAdBean)
    }

    /**
     * Null for an empty type, a missing entry or unparsable text.
     */
    fun getTestCenterAd(app_type: String?): BannerAdBean? {
        return if (app_type.isNullOrEmpty()) {
            null
        } else {
            val mmkv = MMKV.defaultMMKV()
            try {
                GsonUtils.fromJson(
                    mmkv.decodeString("test_center_ad_img_" + app_type),
                    BannerAdBean::class.java
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    /** 保存每日一练 广告信息 */
    fun saveDailyPracticeAd(app_type: String?, dailyPracticeAdBean: BannerAdBean?) {
        // Same guard as the test-center ad: a null bean or empty type keeps the previous entry.
        if (app_type.isNullOrEmpty() || dailyPracticeAdBean == null) {
            return
        }
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("daily_practice_ad_img_" + app_type, dailyPracticeAdBean)
    }

    fun getDailyPracticeAd(app_type: String?): BannerAdBean? {
        return if (app_type.isNullOrEmpty()) {
            null
        } else {
            val mmkv = MMKV.defaultMMKV()
            try {
                GsonUtils.fromJson(
                    mmkv.decodeString("daily_practice_ad_img_" + app_type),
                    BannerAdBean::class.java
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Only the exact string "1" turns a switch on. This one and isShowSelectYear default to on
     * when no configuration is cached, while the video switches below default to off.
     */
    fun isShowSelectType(app_type: String?): Boolean {
        return "1" == (getQuestionTab(app_type)?.is_rand_question_type ?: "1")
    }

    fun isShowSelectYear(app_type: String?): Boolean {
        return "1" == (getQuestionTab(app_type)?.is_year ?: "1")
    }

    /**
     * True when any of the real-question, case video or high flags is "1"; reads and parses the
     * cached configuration up to three times.
     */
    fun isShowSelectVod(app_type: String?): Boolean {
        return "1" == (getQuestionTab(app_type)?.is_real_question ?: "0")
                || "1" == (getQuestionTab(app_type)?.is_case_vod ?: "0")
                || "1" == (getQuestionTab(app_type)?.is_high ?: "0")
    }

    /**
     * Off unless the cached configuration's is_note_outside is exactly "1".
     */
    fun isNoteOutSize(app_type: String?): Boolean {
        return "1" == (getQuestionTab(app_type)?.is_note_outside ?: "0")
    }

    /**
     * Uses the current bank's type; see the overload below.
     */
    fun getSelectQuestionType(): RandQuestionType {
        return getSelectQuestionType(getCurrentAppType())
    }

    /**
     * Builds the random-question type filter. rand_question_type is turned back into JSON so its
     * "key" and "value" can be read whatever type Gson gave the field; value must be a JSON array
     * and each entry is read as a string. Example: {"key":"k","value":["1","2"]} gives key "k" and
     * value ["1", "2"]. With no cached configuration the bean is returned as RandQuestionType()
     * built it; with a configuration but no rand_question_type, key becomes empty and value an
     * empty list.
     */
    fun getSelectQuestionType(app_type: String?): RandQuestionType {
        val bean = RandQuestionType()
        getQuestionTab(app_type)?.let { tab ->
            var keyStr = ""
            val array = ArrayList<String>()
            tab.rand_question_type?.let {
                val json = GsonUtils.toJson(it)
                if (!json.isNullOrEmpty() && !StringUtils.isEmpty(json)) {
                    keyStr = JsonUtils.getString(json, "key")
                    JsonUtils.getJSONArray(json, "value", JSONArray()).run {
                        for (i in 0 until this.length()) {
                            array.add(this.getString(i))
                        }
                    }
                }
            }
            bean.key = keyStr
            bean.value = array
        }
        return bean
    }

    /**
     * The three single-flag checks below mirror the parts of isShowSelectVod and each default to
     * off.
     */
    fun isShowSelectCaseVod(app_type: String?): Boolean {
        return "1" == (getQuestionTab(app_type)?.is_case_vod ?: "0")
    }

    fun isShowSelectRealVod(app_type: String?): Boolean {
        return "1" == (getQuestionTab(app_type)?.is_real_question ?: "0")
    }

    fun isShowSelectHigh(app_type: String?): Boolean {
        return "1" == (getQuestionTab(app_type)?.is_high ?: "0")
    }

    /**
     * Maps question-type codes to display labels: the digits 1 to 7 and 20 to named kinds, and A,
     * B, C and X to lettered-type labels. Any other code is echoed with a generic suffix, so "9"
     * becomes "9题型", and null becomes "null题型" through string templating.
     */
    fun getTypeNameByType(type: String?): String {
        return when (type) {
            "1" -> "单选题"
            "2" -> "多选题"
            "3" -> "判断题"
            "4" -> "填空题"
            "5" -> "名词解释"
            "6" -> "问答题"
            "7" -> "案例分析"
            "20" -> "必背考点"
            "A" -> "A型题"
            "B" -> "B型题"
            "C" -> "C型题"
            "X" -> "X型题"
            else -> "${type}题型"
        }
    }

    /**
     * Turns a tab type into a note type. With codes from changeTabKeyToType, "daily_question" (tab
     * type "3") gives "5", "test_center" (tab type "2") gives "3", and every other key gives "1".
     */
    fun getNoteTypeByTabType(tab_type: String): String {
        return when (tab_type) {
            "3" -> "5"
            "2" -> "3"
            else -> "1"
        }
    }

    /**
     * The key has no suffix, so the current bank is one value shared by every user and login state
     * on the device; empty when never set.
     */
    fun getCurrentTabApptype(): String? {
        return MMKV.defaultMMKV().getString("last_tab_apptype", "")
    }

    fun setCurrentTabApptype(app_type: String?) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("last_tab_apptype", app_type)
    }

    /**
     * Stored separately from the type: setCurrentTabApptype alone, as in addNewTiKu, leaves the id
     * unchanged.
     */
    fun getCurrentTabAppId(): String? {
        return MMKV.defaultMMKV().getString("last_tab_appid", "")
    }

    /**
     * The last opened tab is kept per bank, so switching banks brings back that bank's own tab;
     * empty when none has been stored for the current type.
     */
    fun getCurrentTabTabKey(): String? {
        val mmkv = MMKV.defaultMMKV()
        return mmkv.getString("last_tab_tabkey_" + getCurrentAppType(), "")
    }

    fun setCurrentTabTabKey(tab_key: String?) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("last_tab_tabkey_" + getCurrentAppType(), tab_key)
    }

    /** The bank a textbook opened from a sheet belongs to (its id is currentCourseAppId). */
    fun setCurrentCourseAppType(app_type: String) {
        MMKV.defaultMMKV().set("current_course_apptype", app_type)
    }

    /**
     * Written by changeTiKu and changeTiKuByAppType together with the type.
     */
    fun setCurrentTabAppId(app_id: String?) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("last_tab_appid", app_id)
    }

    /**
     * A label containing "型题" is handled before the table by deleting that text, so "A型题" gives
     * "A" and "AB型题" gives "AB". Shorter forms such as "A型" and "问答" are matched in the table, and
     * any label not listed falls back to "1".
     */
    fun getTypeByTypeName(typeName: String): String {
        if (typeName.contains("型题")) {
            return typeName.replace("型题", "")
        }
        return when (typeName) {
            "单选题" -> "1"
            "多选题" -> "2"
            "判断题" -> "3"
            "填空题" -> "4"
            "名词解释" -> "5"
            "问答题" -> "6"
            "案例分析" -> "7"
            "必背考点" -> "20"
            "A型题" -> "A"
            "B型题" -> "B"
            "C型题" -> "C"
            "X型题" -> "X"
            "A型" -> "A"
            "B型" -> "B"
            "C型" -> "C"
            "X型" -> "X"
            "问答" -> "6"
            else -> "1"
        }
    }

    /**
     * Saved for the current bank, so the year filter is remembered separately for each bank.
     */
    fun setHomeSelectYear(year: String?) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("home_select_year_" + getCurrentAppType(), year)
    }

    /**
     * Same as above for an explicit type, without reading the current type.
     */
    fun setHomeSelectYear(year: String?, appType: String) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("home_select_year_" + appType, year)
    }

    /**
     * Turns a year-range label into the stored code: the recent-N labels become "N" (the recent-10
     * label gives "10"), the two exclude labels become "-3" and "-5", and the all label becomes
     * empty. Any other text is stored as it is, and null becomes empty.
     */
    fun setHomeSelectYearStr(yearStr: String?) {
        val year = when (yearStr) {
            "近5年" -> "5"
            "近10年" -> "10"
            "近12年" -> "12"
            "近15年" -> "15"
            "近20年" -> "20"
            "近25年" -> "25"
            "排除近3年" -> "-3"
            "排除近5年" -> "-5"
            "全部" -> ""
            else -> yearStr ?: ""
        }
        setHomeSelectYear(year)
    }

    /**
     * Reverses setHomeSelectYearStr for the listed codes, so "-5" gives the exclude-5 label. Any
     * other value, the empty all code included, is returned unchanged.
     */
    fun getYearStringByYear(year: String): String {
        return when (year) {
            "5" -> "近5年"
            "10" -> "近10年"
            "12" -> "近12年"
            "15" -> "近15年"
            "20" -> "近20年"
            "25" -> "近25年"
            "-3" -> "排除近3年"
            "-5" -> "排除近5年"
            else -> year
        }
    }

    /**
     * Empty when no year filter has been saved for the current bank.
     */
    fun getHomeSelectYear(): String? {
        return MMKV.defaultMMKV().getString("home_select_year_" + getCurrentAppType(), "")
    }

    /**
     * The stored choice is read by the three getHomeSelectIs methods below: "0" selects the video
     * filter, "1" the case video filter and "2" the high filter.
     */
    fun setHomeSelectVod(vod: String?) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("home_select_vod_" + getCurrentAppType(), vod)
    }

    /**
     * An empty value matches none of "0", "1" or "2", so after a reset all three getHomeSelectIs
     * methods return "0" for that bank.
     */
    fun resetHomeSelectVod(appType: String) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("home_select_vod_" + appType, "")
    }

    fun getHomeSelectVod(): String? {
        return MMKV.defaultMMKV().getString("home_select_vod_" + getCurrentAppType(), "")
    }

    fun getHomeSelectVod(appType: String): String? {
        return MMKV.defaultMMKV().getString("home_select_vod_" + appType, "")
    }

    /**
     * Gives "1" only when the tab can show the home filter (see getHomeShowSelect) and the stored
     * choice is "0"; otherwise "0". The two methods below follow the same pattern for "1" and "2",
     * so for a given tab at most one of the three returns "1".
     */
    fun getHomeSelectIsVod(tab_key: String): String {
        return if (getHomeShowSelect(getCurrentAppType(), tab_key)) {
            if (MMKV.defaultMMKV()
                    .getString("home_select_vod_" + getCurrentAppType(), "") == "0"
            ) {
                "1"
            } else {
                "0"
            }
        } else {
            "0"
        }
    }

    fun getHomeSelectIsCaseVod(tab_key: String): String {
        return if (getHomeShowSelect(getCurrentAppType(), tab_key)) {
            if (MMKV.defaultMMKV()
                    .getString("home_select_vod_" + getCurrentAppType(), "") == "1"
            ) {
                "1"
            } else {
                "0"
            }
        } else {
            "0"
        }
    }

    fun getHomeSelectIsHighVod(tab_key: String): String {
        return if (getHomeShowSelect(getCurrentAppType(), tab_key)) {
            if (MMKV.defaultMMKV()
                    .getString("home_select_vod_" + getCurrentAppType(), "") == "2"
            ) {
                "1"
            } else {
                "0"
            }
        } else {
            "0"
        }
    }

    /**
     * The answering mode is kept per bank under "answer_model_" plus the current type.
     */
    fun setAnswerModel(model: String) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("answer_model_" + getCurrentAppType(), model)
    }

    /**
     * Defaults to "0". None of the three checks below match "0", so with no stored mode all of
     * them return false.
     */
    fun getAnswerModel(): String {
        return MMKV.defaultMMKV()
            .getString("answer_model_" + getCurrentAppType(), "0") ?: "0"
    }

    fun isQuickAnswerModel(): Boolean {
        return "1" == getAnswerModel()
    }

    fun isSeeAnswerModel(): Boolean {
        return "2" == getAnswerModel()
    }

    fun isTestAnswerModel(): Boolean {
        return "3" == getAnswerModel()
    }

    //查询答题记录
    fun getQuestionRecord(
        appId: String?,
        appType: String?,
        userId: String?,
        tabKey: String?,
        type: String?,
        listener: (OnlineUserAnswerCacheBean?) -> Unit
    ): Disposable? {
        // All five arguments must be non-empty; otherwise the listener gets null at once and no
        // request is made. The error handler is empty, so when the request fails the listener is
        // never called and callers get no signal.
        if (appId.isNullOrEmpty() || appType.isNullOrEmpty() || userId.isNullOrEmpty() ||
            tabKey.isNullOrEmpty() || type.isNullOrEmpty()
        ) {
            listener(null)
            return null
        }
        return tiKuLineModel.getQuestionRecord(appId, appType, userId, tabKey, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener(it) }, { })
    }


    /**
     * Uploads every answer cached for the current bank and user, one batch per tab key, and
     * returns a CompositeDisposable holding all the requests so the caller can cancel them
     * together. Nothing is sent unless logged in with a non-empty id, type and user id; the app id
     * goes through detailAppId first, and the user id is looked up from that result. If nothing
     * qualifies, the returned container is empty.
     */
    fun submitAllUserAnswer(): CompositeDisposable {
        val dis = CompositeDisposable()
        val appId = getCurrentAppId().detailAppId()
        val appType = getCurrentAppType()
        val userId = UserUtils.getUserIDByAppId(appId)
        if (UserUtils.isOnlyLogin() && !appId.checkEmpty() && !appType.checkEmpty() &&
            !userId.checkEmpty()
        ) {
            val daoSession = SqLiteHelper.getTiKuOnlineDaoSession()
            val list = daoSession.onlineUserAnswerCacheBeanDao
                .queryBuilder()
                .where(
                    OnlineUserAnswerCacheBeanDao.Properties.App_id.eq(appId),
                    OnlineUserAnswerCacheBeanDao.Properties.App_type.eq(appType),
                    OnlineUserAnswerCacheBeanDao.Properties.User_id.eq(userId)
                )
                .list()
            if (list != null && list.isNotEmpty()) {
                // Groups the cached rows by tab_key in first-appearance order (mutableMapOf keeps
                // insertion order); rows with a null key form one group of their own.
                val map = mutableMapOf<String?, MutableList<OnlineUserAnswerCacheBean>>()
                list.forEach {
                    map.getOrPut(it.tab_key, { mutableListOf() }).add(it)
                }
                map.forEach {
                    LogUtils.d(
                        "huanghai", this, "TiKuOnLineHelper.submitAllUserAnswer",
                        "=============字列表逻辑开始===================="
                        , it.key, it.value
                    )
                    if (it.value.isNotEmpty()) {
                        // The first row's tab_type chooses the JSON format for the whole group.
                        val tabType = it.value[0].tab_type
                        var rightObser: Observable<Any>? = null
                        var wrongObser: Observable<Any>? = null
                        var chapterId: String? = ""
                        var chapterPId: String? = ""
                        // After this loop, chapterId and chapterPId hold values from the last row.
                        // A row with no chapter (null, "0" or empty) takes its parent as
                        // chapter_id when the parent is set, and that changed object is what gets
                        // serialised; chapterPId then keeps the value an earlier row gave it.
                        it.value.forEach { bean ->
                            if (bean.chapter_id == null || bean.chapter_id == "0" || bean.chapter_id == "") {
                                if (bean.chapter_parent_id.checkNotEmpty()) {
                                    chapterId = bean.chapter_parent_id
                                    bean.chapter_id = bean.chapter_parent_id
                                } else {
                                    chapterId = bean.chapter_id
                                    chapterPId = bean.chapter_parent_id
                                }
                            } else {
                                chapterId = bean.chapter_id
                                chapterPId = bean.chapter_parent_id
                            }
                        }
                        // Groups keyed "sheet" or "man_machine" are skipped and their rows stay
                        // cached; return@forEach moves on to the next group.
                        if (it.key == "sheet" || it.key == "man_machine") {
                            return@forEach
                        }
                        // A row goes to wrongList whenever the two answers differ, even if the
                        // user gave none, and to rightList only when they match and the right
                        // answer is non-empty. Example: user "A" with right "A" is right; user ""
                        // with right "B" is wrong; both empty lands in neither list.
                        val wrongList = it.value.filter { bean ->
                            bean.user_answer != bean.right_answer
                        }
                        val rightList = it.value.filter { bean ->
                            bean.user_answer == bean.right_answer && bean.right_answer.checkNotEmpty()
                        }
                        val rightStr: String
                        val wrongStr: String
                        // The Gson exclusion strategy is chosen by tab_type when it is set,
                        // otherwise by tab key: type "2" and "test_center" share one pair of
                        // strategies, type "3" and "daily_question" another, and everything else
                        // uses the default pair. The answer string always covers the whole group,
                        // and for type "3" the wrong string is built from the whole group as well.
                        if (tabType.checkNotEmpty()) {
                            when (tabType) {
                                "2" -> {
                                    rightStr = it.value.toJsonWithStrategy(GsonStrategyUtils.testUserAnswerExclude)
                                    wrongStr =
                                        wrongList.toJsonWithStrategy(GsonStrategyUtils.userTestCenterWrongExclude)
                                }
                                "3" -> {
                                    rightStr = it.value.toJsonWithStrategy(GsonStrategyUtils.dailyUserAnswerExclude)
                                    wrongStr =
                                        it.value.toJsonWithStrategy(GsonStrategyUtils.userDailyCenterWrongExclude)
                                }
                                else -> {
                                    rightStr = it.value.toJsonWithStrategy(GsonStrategyUtils.userAnswerExclude)
                                    wrongStr = wrongList.toJsonWithStrategy(GsonStrategyUtils.userWrongExclude)
                                }
                            }
                        } else {
                            // 没有 tab_type 时按 tab_key 区分
                            when (it.key) {
                                "test_center" -> {
                                    rightStr = it.value.toJsonWithStrategy(GsonStrategyUtils.testUserAnswerExclude)
                                    wrongStr =
                                        wrongList.toJsonWithStrategy(GsonStrategyUtils.userTestCenterWrongExclude)
                                }
                                "daily_question" -> {
                                    rightStr = it.value.toJsonWithStrategy(GsonStrategyUtils.dailyUserAnswerExclude)
                                    wrongStr =
                                        it.value.toJsonWithStrategy(GsonStrategyUtils.userDailyCenterWrongExclude)
                                }
                                else -> {
                                    rightStr = it.value.toJsonWithStrategy(GsonStrategyUtils.userAnswerExclude)
                                    wrongStr = wrongList.toJsonWithStrategy(GsonStrategyUtils.userWrongExclude)
                                }
                            }
                        }
                        // When the per-user flag "right_answer_remove-" plus the big user id is
                        // true, the correctly answered question ids are also sent to
                        // removeWrongAnswer as a comma-joined list. rightList is non-empty here,
                        // so there is always a trailing comma to cut: ids 11 and 12 give "11,12".
                        // Both results of this request are ignored.
                        val getBoolean = MMKV.defaultMMKV()
                            .decodeBool("right_answer_remove-${UserUtils.getBigUserID()}", false)
                        if (getBoolean && rightList.isNotEmpty()) {
                            var rightIds = ""
                            rightList.forEach {
                                rightIds += "${it.question_id},"
                            }
                            rightIds = rightIds.substring(0, rightIds.length - 1)
                            dis.add(
                                AllModelSingleton.getIiKuLineModel().removeWrongAnswer(
                                    it.key!!,
                                    rightIds
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ }, { })
                            )
                        }
                        // The answer and wrong uploads are built for every group, even when
                        // wrongList is empty. Chapter ids are sent only for tab type "2"; other
                        // types send empty strings.
                        rightObser = AllModelSingleton.getIiKuLineModel()
                            .addUserAnswer(appId, appType!!, userId, it.key!!, rightStr)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        wrongObser = AllModelSingleton.getIiKuLineModel()
                            .addUserWrong(
                                appId,
                                appType,
                                userId,
                                if (tabType == "2" && chapterId != null) chapterId!! else "",
                                if (tabType == "2" && chapterPId != null) chapterPId!! else "",
                                it.key ?: "",
                                wrongStr
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        // zip emits only after both requests have emitted, and only then are the
                        // group's rows deleted in one transaction. An error from either request
                        // goes to the empty handler, so those rows stay cached for a later call.
                        if (rightObser != null && wrongObser != null) {
                            dis.add(
                                Observable.zip(rightObser, wrongObser, BiFunction<Any, Any, Any> { t1, _ -> t1 })
                                    .subscribe(
                                        { _ ->
                                            SqLiteHelper.getTiKuOnlineDaoSession().onlineUserAnswerCacheBeanDao
                                                .deleteInTx(it.value)
                                        },
                                        { }
                                    )
                            )
                        }
                    }
                }
            }
            LogUtils.d("huanghai", this, "TiKuOnLineHelper.submitAllUserAnswer", "请求个数", dis.size())
        }


        return dis
    }


    //分别提交用户正确的错误的列表
    fun submitUserAnswer(
        appId: String?,
        questionTiType: String?,
        userId: String?,
        tab_key: String?,
        tab_type: String?,
        chapter_id: String?,
        chapter_parent_id: String?,
        sheet_type_id: String?,
        book_id: String? = null,
        listener: (Boolean) -> Unit
    ): Disposable? {
        // Uploads the cached answers of one tab. Missing required arguments show a toast and
        // report false; an empty cache reports true with no request. Both of these cases return
        // null.
        if (appId.isNullOrEmpty() || questionTiType.isNullOrEmpty() || userId.isNullOrEmpty() ||
            tab_key.isNullOrEmpty() || tab_type.isNullOrEmpty()
        ) {
            ToastUtils.showShort("参数错误")
            listener.invoke(false)
            return null
        }
        val daoSession = SqLiteHelper.getTiKuOnlineDaoSession()
        val list = daoSession.onlineUserAnswerCacheBeanDao
            .queryBuilder()
            .where(
                OnlineUserAnswerCacheBeanDao.Properties.App_id.eq(appId),
                OnlineUserAnswerCacheBeanDao.Properties.App_type.eq(questionTiType),
                OnlineUserAnswerCacheBeanDao.Properties.User_id.eq(userId),
                OnlineUserAnswerCacheBeanDao.Properties.Tab_key.eq(tab_key)
            )
            .list()
        if (list == null || list.isEmpty()) {
            listener(true)
            return null
        }
        val wrongList = list.filter {
            it.user_answer != it.right_answer
        }
        // Rows with no chapter (null, "0" or empty) take their parent as chapter_id before
        // serialisation. wrongList holds the same objects, so it sees the change even though it
        // was filtered first.
        list.forEach { bean ->
            if (bean.chapter_id == null || bean.chapter_id == "0" || bean.chapter_id == "") {
                if (bean.chapter_parent_id.checkNotEmpty()) {
                    bean.chapter_id = bean.chapter_parent_id
                }
            }
        }
        val rightStr: String
        val wrongStr: String
        val rightObser: Observable<Any>
        var wrongObser: Observable<Any>? = null
        // Tab type "100", the code changeTabKeyToType gives "sheet", goes to the sheet endpoints.
        // chapter_id must be non-null here, because the !! throws otherwise. The wrong-answer
        // request is made only when at least one answer is wrong.
        if (tab_type == "100") {
            rightObser = AllModelSingleton.getIiKuLineModel().addSheetUserAnswer(
                appId, questionTiType, userId, chapter_id!!, sheet_type_id ?: "",
                list.toJsonWithStrategy(GsonStrategyUtils.userSheetAnswerExclude)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (wrongList.isNotEmpty()) {
                wrongObser = AllModelSingleton.getIiKuLineModel().addSheetUserWrong(
                    appId, questionTiType, userId, chapter_id, sheet_type_id ?: "",
                    wrongList.toJsonWithStrategy(GsonStrategyUtils.userSheetWrongExclude)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        } else {
            // The same strategy choice as in submitAllUserAnswer, except that type "3" builds its
            // wrong string from wrongList; book_id is passed through to both requests.
            when (tab_type) {
                "2" -> {
                    rightStr = list.toJsonWithStrategy(GsonStrategyUtils.testUserAnswerExclude)
                    wrongStr = wrongList.toJsonWithStrategy(GsonStrategyUtils.userTestCenterWrongExclude)
                }
                "3" -> {
                    rightStr = list.toJsonWithStrategy(GsonStrategyUtils.dailyUserAnswerExclude)
                    wrongStr = wrongList.toJsonWithStrategy(GsonStrategyUtils.userDailyCenterWrongExclude)
                }
                else -> {
                    rightStr = list.toJsonWithStrategy(GsonStrategyUtils.userAnswerExclude)
                    wrongStr = wrongList.toJsonWithStrategy(GsonStrategyUtils.userWrongExclude)
                }
            }
            rightObser = AllModelSingleton.getIiKuLineModel()
                .addUserAnswer(appId, questionTiType, userId, tab_key ?: "", rightStr, book_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (wrongList.isNotEmpty()) {
                wrongObser = AllModelSingleton.getIiKuLineModel()
                    .addUserWrong(
                        appId,
                        questionTiType,
                        userId,
                        if (tab_type == "2" && chapter_id != null) chapter_id else "",
                        if (tab_type == "2" && chapter_parent_id != null) chapter_parent_id else "",
                        tab_key ?: "",
                        wrongStr, book_id
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
        // The local cache is deleted only after the server accepts the upload, and the screens
        // showing answers (the answer card, the chapters) are told. On failure the rows
        // stay so the submission can be retried.
        return if (wrongObser != null) {
            // With a wrong upload, both requests must emit before the consumer runs; the first
            // error from either one reaches the failure lambda.
            Observable.zip(
                rightObser,
                wrongObser,
                BiFunction<Any, Any, Any> { t1, _ -> t1 }
            )
                .subscribe(
                    SubmitUserAnswerSaveConsumer(listener, list),
                    { listener(false) }
                )
        } else {
            rightObser.subscribe(SubmitUserAnswerSaveConsumer(listener, list), { listener(false) })
        }
    }

    fun submitTestCenterUserAnswer(
        appId: String?,
        questionTiType: String?,
        userId: String?,
        tab_key: String?,
        tab_type: String?,
        chapter_id: String?,
        sheet_type_id: String?,
        listener: (Boolean) -> Unit
    ): Disposable? {
        // Same checks and cache query as submitUserAnswer, but the answers always go to the sheet
        // answer endpoint with no wrong-answer request, and this method deletes the rows itself
        // before reporting true. chapter_id must be non-null, because the !! throws otherwise.
        if (appId.isNullOrEmpty() || questionTiType.isNullOrEmpty() || userId.isNullOrEmpty() ||
            tab_key.isNullOrEmpty() || tab_type.isNullOrEmpty()
        ) {
            ToastUtils.showShort("参数错误")
            listener(false)
            return null
        }
        val daoSession = SqLiteHelper.getTiKuOnlineDaoSession()
        val list = daoSession.onlineUserAnswerCacheBeanDao.queryBuilder()
            .where(
                OnlineUserAnswerCacheBeanDao.Properties.App_id.eq(appId),
                OnlineUserAnswerCacheBeanDao.Properties.App_type.eq(questionTiType),
                OnlineUserAnswerCacheBeanDao.Properties.User_id.eq(userId),
                OnlineUserAnswerCacheBeanDao.Properties.Tab_key.eq(tab_key)
            )
            .list()
        if (list == null || list.isEmpty()) {
            listener(true)
            return null
        }
        val wrongList = list.filter {
            it.user_answer != it.right_answer
        }
        list.forEach { bean ->
            if (bean.chapter_id == null || bean.chapter_id == "0" || bean.chapter_id == "") {
                if (bean.chapter_parent_id.checkNotEmpty()) {
                    bean.chapter_id = bean.chapter_parent_id
                }
            }
        }
        return AllModelSingleton.getIiKuLineModel().addSheetUserAnswer(
            appId, questionTiType, userId, chapter_id!!, sheet_type_id ?: "",
            list.toJsonWithStrategy(GsonStrategyUtils.userSheetAnswerExclude)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _ ->
                daoSession.onlineUserAnswerCacheBeanDao.deleteInTx(list)
                listener(true)
            }, { listener(false) })
    }

    /**
     * True only when the cached configuration's is_complete_questions is exactly "0"; with no
     * cached configuration the result is false.
     */
    fun getRandomYearOrSubSelectOne(): Boolean {
        val typeInfo = getQuestionTab(getCurrentAppType())
        val showRandomYear = typeInfo?.is_complete_questions == "0"
        return showRandomYear
    }

    /**
     * The "year" tab always shows the home filter. "chapter" and "disorder_chapter" show it only
     * while getRandomYearOrSubSelectOne is false, and any other key never does.
     */
    fun getHomeShowSelect(tab: QuestionTab): Boolean {
        return ((tab.key == "chapter"
                || tab.key == "disorder_chapter") && !getRandomYearOrSubSelectOne())
                || tab.key == "year"
    }

    /**
     * Finds the tab in the given bank's configuration and returns false when it is not there. The
     * completeness flag is still read from the current bank, not from app_type.
     */
    fun getHomeShowSelect(app_type: String?, tab_key: String): Boolean {
        val tab = getTabByKey(app_type, tab_key)
        tab?.let {
            return ((it.key == "chapter"
                    || it.key == "disorder_chapter") && !getRandomYearOrSubSelectOne())
                    || it.key == "year"
        }
        return false
    }

    /**
     * On only when the current bank's school_is_search is exactly "1"; off when nothing is cached.
     */
    fun isSchoolSearch(): Boolean {
        return "1" == getQuestionTab(getCurrentAppType())?.school_is_search
    }

    /**
     * The key joins the current type, the tab key and a fixed suffix: type x and tab "chapter"
     * read "x_chapter_selectSchoolID". While school search is off for the current bank the result
     * is empty, even if a value is stored.
     */
    fun getSelectSchoolID(tabKey: String): String {
        var selectSchoolID = ""
        if (isSchoolSearch()) {
            val schoolID =
                getCurrentAppType() + "_" + tabKey + "_selectSchoolID"
            LogUtils.d("huanghai", this, "TiKuOnLineHelper.setSelectSchoolID", "获取", schoolID)
            selectSchoolID =
                MMKV.defaultMMKV().getString(schoolID, "") ?: ""
        }
        return selectSchoolID
    }

    /**
     * Writes under the same key that getSelectSchoolID reads, whether or not school search is on.
     */
    fun setSelectSchoolID(schoolID: String, tabKey: String) {
        val selectSchoolID =
            getCurrentAppType() + "_" + tabKey + "_selectSchoolID"
        LogUtils.d("huanghai", this, "TiKuOnLineHelper.setSelectSchoolID", "存储", selectSchoolID)
        MMKV.defaultMMKV().set(selectSchoolID, schoolID)
    }

    /**
     * The display value of the first tab with this key in the current bank's configuration; empty
     * when there is no configuration or no match.
     */
    fun getTabName(key: String): String {
        getQuestionTab(getCurrentAppType())?.let {
            it.question_tab?.let {
                it.forEach {
                    if (it.key == key) {
                        return it.value
                    }
                }
            }
        }
        return ""
    }

    /**
     * A fixed list of ten encouragement sentences.
     */
    val STATICS_DEFAULT_TEXT =
        arrayListOf(
            "乾坤未定，你我皆是黑马",
            "考的再平凡，也是限量版",
            "长路漫漫，蓝基因相伴！",
            "汗洒考试路，一战成硕果！这次考的有点水，下次一定不败北！",
            "看似不起波浪的日复一日，一定会在某一天，让你看到坚持的意义。",
            "绝不放弃，如果飞不起来，那就跑，跑不动，那就走，走不了，那就爬，无论怎样，都要继续前行",
            "无悔的坚持，成就无悔的人生。",
            "沧海横流，方显英雄本色",
            "跨过星河，也迈过月亮，去迎接更好的自己",
            "笑傲江湖，学霸天下，干的漂亮！"
        )

    /**
     * Five score marks: 0, then 50%, 67%, 90% and 100% of score, each cut toward zero by toInt.
     * Example: 10 gives "0", "5", "6", "9", "10", with 6.7 cut to 6.
     */
    fun getStatisticsScore(score: Int): Array<String> {
        return arrayOf(
            "0", "" + (score * 0.5f).toInt(),
            "" + (score * 0.67f).toInt(),
            "" + (score * 0.90f).toInt(),
            "" + (score * 1f).toInt()
        )
    }

    /**
     * Each file becomes a form part named "faqImg[i]". i comes from indexOf, which is the first
     * position of an equal file, so [a, b] gives faqImg[0] and faqImg[1], but a file listed twice
     * gets the same index both times. A null or empty list gives an empty list.
     */
    fun fileToMultipartBody(list: MutableList<File>?): MutableList<MultipartBody.Part> {
        var multipartList = mutableListOf<MultipartBody.Part>()
        if (list != null && list.size > 0) {
            for (file in list) {
                var requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                var partBody =
                    MultipartBody.Part.createFormData("faqImg[${list.indexOf(file)}]", file.name, requestFile)
                multipartList.add(partBody)
            }
        }
        return multipartList
    }

    /**
     * Every part is named "commentImg", so several images go out as repeated fields of the same
     * name; a null or empty list gives no parts.
     */
    fun filesToMultipartBodyForComment(list: List<File>?): MutableList<MultipartBody.Part> {
        val multipartList = mutableListOf<MultipartBody.Part>()
        if (list != null && list.size > 0) {
            for (file in list) {
                val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                val partBody =
                    MultipartBody.Part.createFormData("commentImg", file.name, requestFile)
                multipartList.add(partBody)
            }
        }
        return multipartList
    }

    /**
     * Same as the comment upload, with every part named "img".
     */
    fun filesToMultipartBodyForGood(list: MutableList<File>?): MutableList<MultipartBody.Part> {
        val multipartList = mutableListOf<MultipartBody.Part>()
        if (list != null && list.size > 0) {
            for (file in list) {
                val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                val partBody =
                    MultipartBody.Part.createFormData("img", file.name, requestFile)
                multipartList.add(partBody)
            }
        }
        return multipartList
    }

    /**
     * Builds a one-element list holding the file at filePath as the "avatar" part.
     */
    fun filesToMultipartBodyForAvatar(filePath: String): MutableList<MultipartBody.Part> {
        val multipartList = mutableListOf<MultipartBody.Part>()
        val file = File(filePath)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val partBody =
            MultipartBody.Part.createFormData("avatar", file.name, requestFile)
        multipartList.add(partBody)
        return multipartList
    }

    /**
     * Marks where the user left off in a chapter tree. Every OnLineChapterBean at this level is
     * cleared first and then flagged isContinue if it matches: chapter and parent must both match
     * for tab type "5", the chapter alone otherwise. A node is also flagged when a direct child
     * matches. The return value reports only matches at this level, so in A > B > C with C
     * matching, B is flagged but A is not. Nodes of other classes are skipped together with their
     * children.
     */
    fun setRecordRecursive(
        list: MutableList<BaseNode>,
        chapter_id: String,
        chapter_parent_id: String,
        tab_type: String
    ): Boolean {
        var hasRecord = false
        for (item in list) {
            if (item is OnLineChapterBean) {
                item.isContinue = false
                val isFind = if (tab_type == "5") {
                    item.chapter_id == chapter_id
                            && item.parent_id == chapter_parent_id
                } else {
                    item.chapter_id == chapter_id
                }
                if (isFind) {
                    hasRecord = true
                    item.isContinue = true
                }
                item.list?.run {
                    if (this.isNotEmpty()) {
                        if (setRecordRecursive(item.list as MutableList<BaseNode>, chapter_id, chapter_parent_id, tab_type)) {
                            item.isContinue = true
                        }
                    }
                }
            }
        }
        return hasRecord
    }

    /**
     * Keeps the login result under one fixed key until removeUserPerfectCachaInfo deletes it.
     */
    fun setUserPerfectCacheInfo(data: LoginSuccessData?) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("perfect_user_info_cache", data)
    }

    fun removeUserPerfectCachaInfo() {
        MMKV.defaultMMKV().removeValueForKey("perfect_user_info_cache")
    }

    /**
     * Null when nothing is cached or the stored text does not parse as LoginSuccessData.
     */
    fun getUserPerfectCacheInfo(): LoginSuccessData? {
        val mmkv = MMKV.defaultMMKV()
        if (!StringUtils.isEmpty("perfect_user_info_cache")) {
            try {
                return GsonUtils.fromJson(
                    mmkv.decodeString("perfect_user_info_cache"),
                    LoginSuccessData::class.java
                )
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * 判断用户弹窗完善资料
     */
    fun isNeedPerfectUserInfo(tabList: List<TiKuOnlineTabInfo>): Boolean {
        // Collects the profile fields required by any of the user's stored banks into a set, so
        // each key appears once. The set is rebuilt once for each element of tabList, so an empty
        // tabList collects nothing and the method returns false.
        var userProfileSet = HashSet<String>()
        tabList.forEach { selectInfo ->
            getUserTiKu().forEach {
                it.user_profile.forEach {
                    if (!userProfileSet.contains(it)) {
                        userProfileSet.add(it)
                    }
                }
            }
        }
        // A required field is kept only when the matching UserUtils value is empty; work time and
        // exam time also count as missing when they are "0". The resulting list is stored for
        // getUserProfileList before returning, so that getter reflects the latest call.
        val userProfileList = mutableListOf<String>()
        if (userProfileSet.isNotEmpty()) {
            if (userProfileSet.contains("benkeyuanxiao")) {
                if (UserUtils.getUserCollegesName().isNullOrEmpty()) {
                    userProfileList.add("benkeyuanxiao")
                }
            }
            if (userProfileSet.contains("benkezhuanye")) {
                if (UserUtils.getUserCollegesMajorName().isNullOrEmpty()) {
                    userProfileList.add("benkezhuanye")
                }
            }
            if (userProfileSet.contains("kaoyanyuanxiao")) {
                if (UserUtils.getUserPostgraduateName().isNullOrEmpty()) {
                    userProfileList.add("kaoyanyuanxiao")
                }
            }
            if (userProfileSet.contains("kaoyanzhuanye")) {
                if (UserUtils.getUserPostgraduateMajorName().isNullOrEmpty()) {
                    userProfileList.add("kaoyanzhuanye")
                }
            }
            if (userProfileSet.contains("xueli")) {
                if (UserUtils.getUserXueLiName().isNullOrEmpty()) {
                    userProfileList.add("xueli")
                }
            }
            if (userProfileSet.contains("gongzuoshijian")) {
                if (UserUtils.getUserWorkTime().isNullOrEmpty() || "0" == UserUtils.getUserWorkTime()) {
                    userProfileList.add("gongzuoshijian")
                }
            }
            if (userProfileSet.contains("yiyuan")) {
                if (UserUtils.getUserHospital().isNullOrEmpty()) {
                    userProfileList.add("yiyuan")
                }
            }
            if (userProfileSet.contains("kaoshishijian")) {
                if (UserUtils.getUserPostgraduateTime().isNullOrEmpty() || "0" == UserUtils.getUserPostgraduateTime()) {
                    userProfileList.add("kaoshishijian")
                }
            }
            if (userProfileSet.contains("gongzuodanwei_yiyuan")) {
                if (UserUtils.getUserWorkUnit().isNullOrEmpty()) {
                    userProfileList.add("gongzuodanwei_yiyuan")
                }
            }
        }
        setUserProfileList(userProfileList)
        return userProfileList.isNotEmpty()
    }

    fun setUserProfileList(userProfileList: MutableList<String>) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("perfect_user_item_list", userProfileList)
    }

    /**
     * Null when nothing has been stored or the text does not parse as a list of strings.
     */
    fun getUserProfileList(): MutableList<String>? {
        val mmkv = MMKV.defaultMMKV()
        if (!StringUtils.isEmpty("perfect_user_item_list")) {
            try {
                return GsonUtils.fromJson(
                    mmkv.decodeString("perfect_user_item_list"),
                    GsonUtils.getListType(String::class.java)
                )
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * The stored font scale plus 0.1, so the default of 1 gives 1.1; a stored value that is not a
     * Float makes the cast throw.
     */
    fun getFontSize(): Float {
        var oldsize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
        return oldsize + 0.1f
    }

    /**
     * Reads the current bank's is_analysis_copy flag on each call and is on only for "1"; it does
     * not update the isAllowAnswerCopy field.
     */
    fun getIsAllowAnswerCopy(): Boolean {
        val canCopy = "1" == (getQuestionTab(getCurrentAppType())?.is_analysis_copy ?: "0")
        LogUtils.d(
            "huanghai", this, "TiKuOnLineHelper.getIsAllowAnswerCopy",
            "currentAppType", getCurrentAppType(),
            "canCopy", canCopy
        )
        return canCopy
    }

    /**
     * The log shows the value stored before this call, not the new number.
     */
    fun saveLoginPhone(phoneNumber: String) {
        LogUtils.d(
            TAG,
            "登录时缓存的 手机号save------>${MMKV.defaultMMKV().getString("sp_temp_phone_num_for_login_input", "")}"
        )
        val mmkv = MMKV.defaultMMKV()
        mmkv.set("sp_temp_phone_num_for_login_input", phoneNumber)
    }

    /**
     * Empty when no number has been saved.
     */
    fun getLoginPhone(): String {
        LogUtils.d(
            TAG,
            "登录时缓存的 手机号get------>${MMKV.defaultMMKV().getString("sp_temp_phone_num_for_login_input", "")}"
        )
        return MMKV.defaultMMKV().getString("sp_temp_phone_num_for_login_input", "") ?: ""
    }

    /**
     * Builds GoodsDetailData from the raw JSON according to service_type. "4" maps straight onto
     * the class. "1" and "2" wrap the flat one_list in one group, "3" makes one group from each
     * one_list entry, and both of these cases put those groups under a single top-level group with
     * blank labels. Any other service_type returns null. getString throws when service_type is
     * missing, and malformed JSON also throws.
     */
    fun jsonConvertToGoodDetails(result: String): GoodsDetailData? {
        val jsonObject = JSONObject(result)
        val service_type: String = jsonObject.getString("service_type")
        val gson = Gson()
        var goodDetailBean: GoodsDetailData? = null
        if (service_type == "4") {
            goodDetailBean = gson.fromJson(jsonObject.toString(), GoodsDetailData::class.java)
            goodDetailBean.is_single_good = false //服务包走原逻辑
        } else {
            val goodsThreeItemDataList: MutableList<GoodsThreeItemData> = ArrayList()
            val goodsTwoItemDataList: MutableList<GoodsTwoItemData> = ArrayList()
            // Single goods: the whole one_list becomes one group with blank id, name and words,
            // and a null list becomes an empty one.
            if (service_type == "1" || service_type == "2") { //单品、单品拆分
                val tempOneListGoodData =
                    gson.fromJson(jsonObject.toString(), TempOneListGoodData::class.java)
                goodsTwoItemDataList.add(
                    GoodsTwoItemData(
                        "",
                        "",
                        "",
                        tempOneListGoodData.one_list ?: ArrayList()
                    )
                )
                goodsThreeItemDataList.add(GoodsThreeItemData("", "", "", goodsTwoItemDataList))
                goodDetailBean = GoodsDetailData(
                    tempOneListGoodData.cate_label_str ?: "",
                    tempOneListGoodData.comment_count ?: "",
                    tempOneListGoodData.comment_list,
                    tempOneListGoodData.content_img_url,
                    tempOneListGoodData.coupon,
                    tempOneListGoodData.discount_range ?: "",
                    tempOneListGoodData.goods_h5_url,
                    tempOneListGoodData.goods_id ?: "",
                    tempOneListGoodData.goods_name ?: "",
                    tempOneListGoodData.grounp_rule ?: ArrayList(),
                    tempOneListGoodData.grounp_rule_str,
                    tempOneListGoodData.img,
                    tempOneListGoodData.label_set ?: ArrayList(),
                    goodsThreeItemDataList,
                    tempOneListGoodData.price_discount_range ?: "",
                    tempOneListGoodData.price_range ?: "",
                    tempOneListGoodData.recommend_list,
                    tempOneListGoodData.sale ?: "",
                    tempOneListGoodData.service_type ?: "",
                    tempOneListGoodData.thumb_url ?: "",
                    tempOneListGoodData.valid_date,
                    tempOneListGoodData.valid_time,
                    tempOneListGoodData.video ?: ArrayList<GoodsDetailBannerData>(),
                    tempOneListGoodData.offline_coupons,
                    tempOneListGoodData.goods_desc ?: "",
                    tempOneListGoodData.common_problem,
                    tempOneListGoodData.label_imgs,
                    tempOneListGoodData.course_parameters,
                    tempOneListGoodData.expiration,
                    tempOneListGoodData.instructions,
                    tempOneListGoodData.hour_num_count,
                    tempOneListGoodData.course_catalogue,
                    tempOneListGoodData.cate_id,
                    tempOneListGoodData.min_url,
                    tempOneListGoodData.agreement,
                    tempOneListGoodData.agreement_addr,
                    tempOneListGoodData.agreement_intro,
                    tempOneListGoodData.unlock_top_img,
                    tempOneListGoodData.is_buy,
                    tempOneListGoodData.img_pop_url,
                    tempOneListGoodData.detail_url,
                    tempOneListGoodData.botton_img_url,
                    tempOneListGoodData.qtt_text,
                    tempOneListGoodData.comment_label,
                    tempOneListGoodData.is_groupon,
                    tempOneListGoodData.groupon_price,
                    tempOneListGoodData.groupon_end_time,
                    tempOneListGoodData.group_lable_img,
                    tempOneListGoodData.groupon_person_num,
                    tempOneListGoodData.end_time,
                    tempOneListGoodData.comment_praise_rate,
                    tempOneListGoodData.activity_status,
                    tempOneListGoodData.market_id,
                    tempOneListGoodData.group_activity_id,
                    tempOneListGoodData.recommend_img_url
                )
                // Flags a single goods when one_list has at most one option; the elvis binds
                // tighter than <=, so a missing list counts as size 0. One option gives true, two
                // give false.
                goodDetailBean.is_single_good = (service_type == "1" || service_type == "2") && (tempOneListGoodData.one_list?.size ?: 0 <= 1)
            } else if (service_type == "3") { //双品
                val tempTwoListGoodData =
                    gson.fromJson(jsonObject.toString(), TempTwoListGoodData::class.java)
                // Double goods: each one_list entry keeps its id (empty if null), name and
                // recommend words, and its own two_list (empty if null) becomes that group's
                // options.
                for (index in 0 until tempTwoListGoodData.one_list.size) {
                    val idStr = tempTwoListGoodData.one_list[index].id ?: ""
                    val nameStr = tempTwoListGoodData.one_list[index].name
                    val recommendWordsStr = tempTwoListGoodData.one_list[index].recommend_words
                    val twoListList: MutableList<GoodsOneItemData> =
                        tempTwoListGoodData.one_list[index].two_list ?: ArrayList()
                    goodsTwoItemDataList.add(
                        GoodsTwoItemData(
                            idStr,
                            nameStr,
                            recommendWordsStr,
                            twoListList
                        )
                    )
                }
                goodsThreeItemDataList.add(GoodsThreeItemData("", "", "", goodsTwoItemDataList))
                goodDetailBean = GoodsDetailData(
                    tempTwoListGoodData.cate_label_str ?: "",
                    tempTwoListGoodData.comment_count ?: "",
                    tempTwoListGoodData.comment_list,
                    tempTwoListGoodData.content_img_url,
                    tempTwoListGoodData.coupon,
                    tempTwoListGoodData.discount_range ?: "",
                    tempTwoListGoodData.goods_h5_url,
                    tempTwoListGoodData.goods_id ?: "",
                    tempTwoListGoodData.goods_name ?: "",
                    tempTwoListGoodData.grounp_rule ?: ArrayList(),
                    tempTwoListGoodData.grounp_rule_str,
                    tempTwoListGoodData.img,
                    tempTwoListGoodData.label_set ?: ArrayList(),
                    goodsThreeItemDataList,
                    tempTwoListGoodData.price_discount_range ?: "",
                    tempTwoListGoodData.price_range ?: "",
                    tempTwoListGoodData.recommend_list,
                    tempTwoListGoodData.sale ?: "",
                    tempTwoListGoodData.service_type ?: "",
                    tempTwoListGoodData.thumb_url ?: "",
                    tempTwoListGoodData.valid_date,
                    tempTwoListGoodData.valid_time,
                    tempTwoListGoodData.video ?: ArrayList<GoodsDetailBannerData>(),
                    tempTwoListGoodData.offline_coupons,
                    tempTwoListGoodData.goods_desc ?: "",
                    tempTwoListGoodData.common_problem,
                    tempTwoListGoodData.label_imgs,
                    tempTwoListGoodData.course_parameters,
                    tempTwoListGoodData.expiration,
                    tempTwoListGoodData.instructions,
                    tempTwoListGoodData.hour_num_count,
                    tempTwoListGoodData.course_catalogue,
                    tempTwoListGoodData.cate_id,
                    tempTwoListGoodData.min_url,
                    tempTwoListGoodData.agreement,
                    tempTwoListGoodData.agreement_addr,
                    tempTwoListGoodData.agreement_intro,
                    tempTwoListGoodData.unlock_top_img,
                    tempTwoListGoodData.is_buy,
                    tempTwoListGoodData.img_pop_url,
                    tempTwoListGoodData.detail_url,
                    tempTwoListGoodData.botton_img_url,
                    tempTwoListGoodData.qtt_text,
                    tempTwoListGoodData.comment_label,
                    tempTwoListGoodData.is_groupon,
                    tempTwoListGoodData.groupon_price,
                    tempTwoListGoodData.groupon_end_time,
                    tempTwoListGoodData.group_lable_img,
                    tempTwoListGoodData.groupon_person_num,
                    tempTwoListGoodData.end_time,
                    tempTwoListGoodData.comment_praise_rate,
                    tempTwoListGoodData.activity_status,
                    tempTwoListGoodData.market_id,
                    tempTwoListGoodData.group_activity_id,
                    tempTwoListGoodData.recommend_img_url
                )
                goodDetailBean.is_single_good = false
            }
        }
        return goodDetailBean
    }

    /**
     * Checks only the first option of the first group of the first entry. When is_count is "1" and
     * count is "0", it toasts count_alert (or the default out-of-stock text when that is empty)
     * and returns false. Any missing list or index throws, and the catch treats that as out of
     * stock too.
     */
    fun checkStock(goodsDetail: GoodsDetailData): Boolean {
        return try {
            val countAlert = goodsDetail.one_list!![0].two_list[0].three_list[0].count_alert
            val isCount = goodsDetail.one_list!![0].two_list[0].three_list[0].is_count == "1"
            val countNum = goodsDetail.one_list!![0].two_list[0].three_list[0].count
            if (isCount && countNum == "0") {
                ToastUtils.showShort(
                    if (countAlert.isNullOrEmpty().not()) countAlert
                    else "库存不足"
                )
                return false
            } else {
                true
            }
        } catch (e: Exception) {
            ToastUtils.showShort("库存不足")
            false
        }
    }

    /**
     * Converts a tab key into the tab type code used by the submit methods and
     * getNoteTypeByTabType; unknown keys give "4". Example: "sheet" gives "100", which sends
     * submitUserAnswer down the sheet path.
     */
    fun changeTabKeyToType(tabKey: String): String {
        return when (tabKey) {
            "test_center" -> "2"
            "daily_question" -> "3"
            "sheet" -> "100"
            "year" -> "5"
            "disorder_chapter" -> "6"
            "sheet_test_center" -> "104"
            "school_chapter" -> "7"
            "course" -> "101"
            "circle" -> "102"
            "experience" -> "103"
            "man_machine" -> "8"
            "rand_question" -> "1"
            else -> "4"
        }
    }

    /**
     * The flag key starts with the app version code, so it reads true again after each version
     * change until changeRightsShowStatus runs for that version. Example: version 12 reads
     * "12showOnce".
     */
    fun getRightsIsShow(): Boolean{
        val oldkey = SharedPreferencesUtil.getInstance().getValue(AppUtils.getAppVersionCode().toString()+"showOnce",true) as Boolean
        return oldkey
    }

    fun changeRightsShowStatus(){
        SharedPreferencesUtil.getInstance().putValue(AppUtils.getAppVersionCode().toString()+"showOnce",false)
    }

    /**
     * True only when Util.getBundleId() returns exactly "lorlezo".
     */
    fun isMerger(): Boolean{
        return Util.getBundleId() == "lorlezo"
    }

}
