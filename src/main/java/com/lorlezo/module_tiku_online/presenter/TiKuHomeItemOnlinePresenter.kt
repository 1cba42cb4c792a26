/*
 * Loads and routes the data for the online question-bank home screen. Each public method
 * subscribes to a model Observable on the IO scheduler, switches back to the main thread and
 * passes the results to the bound view mView, and every subscription is handed to addDispose.
 * getAdList splits one ad response across the popup, banner, menu and right-side slots and stores
 * the test-center and daily ads. startUpZipForService runs a startup script once per app and user
 * key and records finished keys as a JSON list in SharedPreferences. checkIsNeedAvatar decides
 * whether to open the profile-completion screen and whether an avatar is required there.
 */
package com.lorlezo.module_tiku_online.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.HomeMessageBean
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.bean.linetiku.HomeTabResult
import com.lorlezo.lib_model.bean.linetiku.ItemAdBean
import com.lorlezo.lib_model.bean.linetiku.LineTiKuHomeAdBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo
import com.lorlezo.lib_model.bean.personal.HaveAndNeedAvatarBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.TiKuHomeItemOnlineContract
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TiKuHomeItemOnlinePresenter : BasePresenter<TiKuHomeItemOnlineContract.View>(), TiKuHomeItemOnlineContract.Presenter {

    /**
     * Created once per presenter; startUpZipForService calls TiKuOnLineHelper.tiKuLineModel
     * instead of this field.
     */
    var mLineTiKuModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()

    override fun getAdList(app_id: String, app_type: String, user_id: String) {
        // The ad types are sent as a single JSON array string such as ["pop_ad","right_ad",...]
        // rather than as separate parameters.
        val adTypes = arrayOf("pop_ad", "right_ad", "banner_ad", "icon_ad", "daily_ad", "testcenter_ad")
        val adTypeStr = Gson().toJson(adTypes)
        val disposable = mLineTiKuModel.getAdList(app_id, app_type, adTypeStr, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<LineTiKuHomeAdBean> {
                    //广告弹窗
                    var isShowAd = false
                    val pop_ad = it.pop_ad
                    if (pop_ad != null && !pop_ad.list.isNullOrEmpty()) {
                        //按启动次数轮换显示弹窗广告
                        var itemAdBean: ItemAdBean? = null
                        // The launch count from MMKV defaults to 0 and picks the popup in
                        // rotation: with start_count 7 and three ads, 7 % 3 gives index 1.
                        val pop_count = MMKV.defaultMMKV().getInt("start_count", 0)
                        if (pop_ad.list.size > 0) {
                            itemAdBean = pop_ad.list[pop_count % pop_ad.list.size]
                        }
                        if (itemAdBean != null) {
                            isShowAd = true
                            mView.showPopAd(itemAdBean)
                        }
                    }
                    // On a successful response exactly one of showPopAd or passPopAd is called.
                    if (!isShowAd) {
                        mView.passPopAd()
                    }
                    //banner
                    if (it.banner_ad != null) {
                        // Copying the property into a local lets Kotlin smart-cast it to non-null.
                        val bannerAd = it.banner_ad
                        if (bannerAd != null)
                            mView.showBannerLayout(bannerAd)
                    } else {
                        mView.hideBannerLayout()
                    }
                    //首页菜单
                    if (it.icon_ad != null) {
                        // When icon_ad is null the menu is left as it was; unlike the banner, it
                        // is not hidden.
                        val iconAd = it.icon_ad
                        if (iconAd != null)
                            mView.showHomeMenu(iconAd.list)
                    }

                    // These two ads are not shown here but stored through the helper under
                    // app_type, and this happens even when they are null.
                    TiKuOnLineHelper.saveTestCenterAd(app_type, it.testcenter_ad)
                    TiKuOnLineHelper.saveDailyPracticeAd(app_type, it.daily_ad)
                    //右侧广告
                    if (it.right_ad != null) {
                        // The !! relies on the null check on the line above.
                        mView.showRightAd(it.right_ad!!.list)
                    }

                }, Consumer<Throwable> {
                    //banner
                    mView.hideBannerLayout()
                    // On failure the banner and the dialog are hidden, and neither showPopAd nor
                    // passPopAd is called.
                    mView.hideDialog()
                })
        addDispose(disposable)
    }

    override fun refresh() {
        // Refreshing does nothing in this presenter.
        return
    }

    override fun getHomeTabList(app_id: String, app_type: String, user_id: String) {
        val disposable = mLineTiKuModel.getHomeTabList(app_type, app_id, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<HomeTabResult> {
                    mView.showHomeTabList(it)
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    // The view receives loadDataFailed with no error details.
                    mView.loadDataFailed()
                })
        addDispose(disposable)
    }

    override fun getHomeMessageList(app_id: String, app_type: String, user_id: String) {
        val disposable = mLineTiKuModel.getHomeMessageList(app_id, app_type, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<HomeMessageBean> {
                    if (it != null) {
                        // Null or empty counts become 0 and a null or empty list becomes a new
                        // ArrayList, so the view never receives null; errors from this request are
                        // ignored.
                        mView.showHomeMessage(it.unread_num.checkNullOrEmptyReturn0(),
                            it.personal_num.checkNullOrEmptyReturn0(),
                                if (it.list.isNullOrEmpty()) {
                                    ArrayList<HomeMessageItemBean>()
                                } else {
                                    it.list
                                })
                    }
                }, Consumer<Throwable> {})
        addDispose(disposable)
    }

    override fun startUpZipForService(app_id: String, app_type: String) {
        // The stored value defaults to an empty string, and in that case an empty list is used
        // instead of parsing JSON.
        val userUpListJson = SharedPreferencesUtil.getInstance().getValue("user_up_list", "") as String
        val upList: MutableList<String> = if (userUpListJson.checkEmpty()) {
            ArrayList()
        } else {
            Gson().fromJson(userUpListJson, object : TypeToken<MutableList<String>>() {}.type)
        }
        // The key joins the parts with no separator, so app_id "12", app_type "3" and user id "45"
        // give "12345".
        val upZipCode = app_id + app_type + UserUtils.getBigUserID()
        val disposable = Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                    //当前用户的该题库还没有执行过解压脚本时才需要执行
                    emitter.onNext(!upList.contains(upZipCode))
                    emitter.onComplete()
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> {
                    if (it) {
                        // The key is added and the list re-saved only after the script succeeds,
                        // so a failed run leaves the key absent and the next call runs it again.
                        val disposable = TiKuOnLineHelper.tiKuLineModel.startUpScript(app_id, app_type)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer<Any> {
                                    upList.add(upZipCode)
                                    SharedPreferencesUtil.getInstance().putValue("user_up_list", Gson().toJson(upList))
                                }, Consumer<Throwable> {})
                        addDispose(disposable)
                    }
                }, Consumer<Throwable> {})
        addDispose(disposable)
    }

    override fun checkIsNeedAvatar(app_id: String, app_type: String, tabList: List<TiKuOnlineTabInfo>) {
        val disposable = mLineTiKuModel.isHaveAndNeedAvatar(app_id, app_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<HaveAndNeedAvatarBean> {
                    // With f meaning is_force is "1", a meaning is_avatar is "1" and N meaning the
                    // helper reports that info is needed, the test reduces to (f && !a) || !N.
                    // When is_force is "1" and is_avatar is "0", the screen opens with the avatar
                    // required. When is_force is "0" and N is true, the screen opens without the
                    // avatar. Otherwise nothing happens.
                    if (it.is_force() == "1" && (it.is_force() != "1" || it.is_avatar() != "1")
                        || !TiKuOnLineHelper.isNeedPerfectUserInfo(tabList)
                    ) {
                        if (it.is_force() == "1" && it.is_avatar() != "1") {
                            TiKuOnLineHelper.isNeedPerfectUserInfo(tabList)
                            goToPerfectUserInfo(true)
                        }
                    } else {
                        goToPerfectUserInfo(false)
                    }
                }, Consumer<Throwable> {
                    // If the request fails, only the helper's tab check decides, and an avatar is
                    // never required.
                    if (TiKuOnLineHelper.isNeedPerfectUserInfo(tabList)) {
                        goToPerfectUserInfo(false)
                    }
                })
        addDispose(disposable)
    }

    /**
     * Opens the profile-completion route through ARouter and passes the avatar requirement in the
     * is_need_avatar extra.
     */
    private fun goToPerfectUserInfo(isNeedAvatar: Boolean) {
        ARouter.getInstance()
                .build("/tiku/PerfectUserInfoActivity")
                .withBoolean("is_need_avatar", isNeedAvatar)
                .navigation()
    }
}
