/*
 * Presenter for the home screen: it builds the bottom tab entries, registers push tags for the
 * user's question banks with the server, and routes opened push notifications by their "type"
 * field. refresh rebuilds the tabs and then asks the view to check for updates. serviceJPushTag
 * caches the last uploaded combination of app ids, app types and registration id in
 * SharedPreferences, so a repeat call with the same values makes no request.
 * handleOpenJPushMessage parses the push JSON and either navigates with ARouter or hands the
 * target to the view.
 */
package com.lorlezo.lorlezo.presenter

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.google.gson.Gson
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.contract.HomePageContract
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.app.TabEntity
import com.lorlezo.lib_model.bean.personal.SystemMessageData
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.SystemMessageJumpUtils
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class HomePagePresenter : BasePresenter<HomePageContract.View>(), HomePageContract.Presenter {

    /**
     * The icon arrays below are indexed in parallel with these titles, so every array has to keep
     * five entries in the same order.
     */
    private val mTitles = arrayOf("题库", "课程", "论坛", "商城", "我")
    private val mIconSelectIds = intArrayOf(R.drawable.tiku_tab_selected_icon, R.drawable.course_selected_icon,
            R.drawable.forun_tab_selected_icon, R.drawable.find_tab_selected_icon, R.drawable.person_tab_selected_icon)
    private val mIconSelectIdsNight = intArrayOf(R.drawable.tiku_tab_selected_icon_night, R.drawable.course_selected_icon_night,
            R.drawable.forun_tab_selected_icon_night, R.drawable.find_tab_selected_icon_night, R.drawable.person_tab_selected_icon_night)
    private val mIconUnSelectIds = intArrayOf(R.drawable.tiku_tab_unselected_icon, R.drawable.course_tab_unselected_icon,
            R.drawable.forum_tab_unselected_icon, R.drawable.find_tab_unselect_icon, R.drawable.person_tab_unselected_icon)

    private val mTitlesOP = arrayOf("题库", "论坛", "我")
    private val mIconSelectIdsOp = intArrayOf(R.drawable.tiku_tab_selected_icon,
            R.drawable.forun_tab_selected_icon, R.drawable.person_tab_selected_icon)
    private val mIconSelectIdsOpNight = intArrayOf(R.drawable.tiku_tab_selected_icon_night,
            R.drawable.forun_tab_selected_icon_night, R.drawable.person_tab_selected_icon_night)
    private val mIconUnSelectIdsOp = intArrayOf(R.drawable.tiku_tab_unselected_icon,
            R.drawable.forum_tab_unselected_icon, R.drawable.person_tab_unselected_icon)

    /**
     * The same list is reused and cleared on each updateTabData call, so entries do not pile up
     * across refreshes.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun refresh() {
        updateTabData()
        mView.checkUpdate()
    }

    fun updateTabData() {
        mTabEntities.clear()
        for (i in mTitles.indices) {
            // Night mode swaps only the selected icon; the unselected icon is the same in both
            // modes.
            if (NightModeUtil.isNightMode())
                mTabEntities.add(TabEntity(mTitles[i], mIconSelectIdsNight[i], mIconUnSelectIds[i]))
            else
                mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        mView.setTabData(mTabEntities)
    }

    override fun getUpdateVersion() {

    }

    override fun serviceJPushTag() {
        val applicationContext = BaseApplication.getInstance()
        if(applicationContext!=null){
            // Nothing is uploaded when the user has no question banks, whether the list is null or
            // empty.
            val userTiKu = TiKuOnLineHelper.getUserTiKu()
            if(userTiKu!=null&&userTiKu.isNotEmpty()){
                val registrationID = JPushInterface.getRegistrationID(applicationContext.application)
                val appTypes = arrayListOf<String>()
                val appIds = arrayListOf<String>()
                userTiKu.forEach {
                    appTypes.add(it.app_type)
                    appIds.add(it.app_id)
                }
                // With banks having app_id "101" and "102" and app_type "a" and "b", the joined
                // values are "101,102" and "a,b".
                val serviceJPushTagAppIds = appIds.joinToString(",", transform = { it })
                val serviceJPushTagAppTypes = appTypes.joinToString(",", transform = { it })
                // Upload the tags only when the cached combination has changed
                if (UserUtils.isOnlyLogin()&&SharedPreferencesUtil.getInstance().getValue("registrationID", "") != serviceJPushTagAppIds + serviceJPushTagAppTypes + registrationID) {
                    // The request sends the logged-in user id for the current app id, the joined
                    // id and type lists, and the registration id. On error nothing is cached, so
                    // the next call tries again.
                    val disposable = AllModelSingleton.getIiKuLineModel().saveTiKuClassify(UserUtils.getUserIDByAppId("".detailAppId()), serviceJPushTagAppIds, serviceJPushTagAppTypes, "".detailAppId(), "".detailAppType(), registrationID)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // The cached value is the plain concatenation of ids, types and
                                // registration id, for example "101,102a,b" followed by the id. It
                                // is written only after a successful upload.
                                SharedPreferencesUtil.getInstance().putValue("registrationID", serviceJPushTagAppIds + serviceJPushTagAppTypes + registrationID)
                            }, {
                                it.printStackTrace()
                            })
                    // Registering the subscription lets the base presenter dispose of it together
                    // with the presenter's other requests.
                    addDispose(disposable)
                }
            }
        }
    }

    override fun getImageDialog() {
    }

    override fun handleOpenJPushMessage(pushJson: String?) {
        LogUtils.d("pushJson", pushJson)
        // A null or empty payload is ignored, while a payload that is not valid JSON makes the
        // JSONObject constructor throw.
        if (pushJson != null && pushJson != "") {
            val contentJson = JSONObject(pushJson)
            // optString yields an empty string when "type" is missing, and that value falls
            // through to the else branch, which opens the message centre.
            val type = contentJson.optString("type")
            when (type) {
                "1" -> {//踢出页
                    // Only a logged-in user is logged out. The knocked-out screen opens in the
                    // logout callback with the pushed message and FLAG_ACTIVITY_NEW_TASK, and the
                    // home activity closes as well if no tourist question banks remain.
                    if (UserUtils.isOnlyLogin()) {
                        UserUtils.logOut {
                            ARouter.getInstance().build("/app/BeKnockedDownActivity")
                                    .withString("message", contentJson.optString("message"))
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation()
                            val touristsTiKu = TiKuOnLineHelper.getTouristsTiKu()
                            if (touristsTiKu.isNullOrEmpty()){
                                mView.finishActivity()
                            }

                        }
                    }
                }
                "2", "10", "11", "12", "14", "15", "30", "60", "9", "13" -> {//消息中心
                    // These types open the message centre, the same screen the else branch opens.
                    ARouter.getInstance().build("/my/MessageActivity").navigation()
                }
                "20" -> {
                    ARouter.getInstance().build("/course/CourseLiveListActivity").navigation()
                }
                "7" -> {
                    // For type "7" the whole payload is parsed again with Gson into
                    // SystemMessageData, to read the link URL and the link type.
                    val systemMessageData = Gson().fromJson(pushJson, SystemMessageData::class.java)
                    var parameter: String? = ""
                    var linkType = ""
                    if (systemMessageData != null) {
                        parameter = systemMessageData.link?.and_url
                        linkType = systemMessageData.ltype ?: ""
                    }
                    if (parameter.isNullOrEmpty()) {
                        // With no and_url, the view navigates by a key taken from ltype: "2" gives
                        // "1", "1" gives "3", and any other value, including a missing one, gives
                        // "2". With an and_url, the jump utility takes the whole message instead.
                        val navigationKey = when (linkType) {
                            "2" -> {
                                "1"
                            }
                            "1" -> {
                                "3"
                            }
                            else -> {
                                "2"
                            }
                        }
                        // parameter is null or empty whenever this line is reached.
                        mView.pushJumpNavigate(parameter, navigationKey)
                    } else {
                        SystemMessageJumpUtils.goToJumpSystemActivity(systemMessageData)
                    }

                }
                else -> {
                    ARouter.getInstance().build("/my/MessageActivity").navigation()
                }
            }
        }
    }

}
