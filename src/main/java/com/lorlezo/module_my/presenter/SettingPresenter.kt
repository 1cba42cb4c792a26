/*
 * Backs the settings screen. Each action either changes local state directly or sends a request
 * through the user or online question-bank model, runs it on the io scheduler, and reacts on the
 * main thread by updating the view, MMKV or shared preferences. The share payload is built once
 * and kept in unLockBean. The push registration id is sent or cleared together with the
 * comma-joined ids and types of the user's question banks.
 */
package com.lorlezo.module_my.presenter

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.SettingConstract
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class SettingPresenter : BasePresenter<SettingConstract.View>()
    , SettingConstract.Presenter {

    private var userModel = AllModelSingleton.getUserModel()
    private var mLineModel = AllModelSingleton.getIiKuLineModel()

    lateinit var unLockBean: ChuShiUnlockBean

    override fun changeRemoveWrongState(isRemove: Boolean) {
        // The server gets the flag as a string: true becomes "1" and false becomes "0".
        val disposable = userModel.changeRemoveWrongState(if (isRemove) "1" else "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The setting is saved locally only after the server accepts it, under a key that
                // includes the user id, so each account keeps its own value.
                MMKV.defaultMMKV().encode("right_answer_remove-${UserUtils.getBigUserID()}", isRemove)
            }, Consumer {
                // On failure the view is given the opposite of the requested state, so a switch
                // the user just flipped can be set back, and the error text from WebManager is
                // shown.
                mView.changeFail(!isRemove)
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    override fun shareApp() {
        // The bean is built on the first share and reused afterwards, so later calls show the same
        // bean even if the current app id or type has changed.
        if (!::unLockBean.isInitialized) {
            unLockBean= ChuShiUnlockBean(
                "0",
                "1",
                "",
                Constants.shareTitle,
                Constants.shareImageUrl,
                "",
                Constants.shareContent,
                Constants.shareUrl,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                TiKuOnLineHelper.getCurrentAppId() ?: "",
                TiKuOnLineHelper.getCurrentAppType() ?: "",
                "",
                ""
        )
        }
        mView.showShareDialog(unLockBean)
    }

    override fun clearCache() {
        // Video cache rows in the database are deleted only when isOnlyLogin holds, while the
        // files under the app type root dir are deleted in every case.
        if(UserUtils.isOnlyLogin()){
            SqLiteHelper.getVideoCacheBeanDao().deleteAll()
        }
        FileUtils.deleteAllInDir(AppTypeUtil.getAppTypeRootDir())
    }
    override fun clearAllQuestionHistory(isClearWrong: Boolean) {
        if (UserUtils.isLogin()) {
            val disposable =
                mLineModel.clearAllAnswer(
                    TiKuOnLineHelper.getCurrentAppId(),
                    TiKuOnLineHelper.getCurrentAppType(),
                    UserUtils.getUserIDByAppId(TiKuOnLineHelper.getCurrentAppId().detailAppId()),
                    if (isClearWrong) "1" else "0"
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Success and failure both post the refresh event and hide the dialog, so
                        // the tabs reload either way and only the message differs.
                        EventBus.getDefault().post("ONLINE_REFRESH_TAB")
                        mView.hideDialog()
                        mView.showSuccess("清除成功")
                    }, Consumer {
                        EventBus.getDefault().post("ONLINE_REFRESH_TAB")
                        mView.hideDialog()
                        mView.showError("清除失败")
                    })
            addDispose(disposable)
        }
    }

    override fun refresh() {

    }

    override fun saveRegistrationId() {
        BaseApplication.instance?.let { bApp ->
            val registrationID =
                JPushInterface.getRegistrationID(bApp.getApplication() as Context)
            val userTiKu = TiKuOnLineHelper.getUserTiKu()
            val appTypes = arrayListOf<String>()
            val appIds = arrayListOf<String>()
            // The two lists keep the same order, so position i in both strings names one question
            // bank. For example, banks (a, x) and (b, y) give "a,b" and "x,y".
            userTiKu.forEach {
                appTypes.add(it.app_type)
                appIds.add(it.app_id)
            }
            val appIdsStr = appIds.joinToString(separator = ",", transform = { it })
            val appTypesStr = appTypes.joinToString(separator = ",", transform = { it })
            // The registration is sent only when isOnlyLogin holds, and otherwise nothing is sent
            // or stored.
            if (UserUtils.isOnlyLogin()) {
                val disposable = AllModelSingleton.getIiKuLineModel()
                    .saveRegistrationId(appIdsStr,appTypesStr,registrationID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The stored value is the three strings joined with no separator, so
                        // "a,b", "x,y" and "R1" give "a,bx,yR1".
                        SharedPreferencesUtil.getInstance().putValue("registrationID",appIdsStr+appTypesStr+registrationID)
                    }, {
                    })
                addDispose(disposable)
            }
        }
    }

    override fun clearRegistrationId() {
        BaseApplication.instance?.let { bApp ->
            val registrationID =
                JPushInterface.getRegistrationID(bApp.getApplication() as Context)
            val userTiKu = TiKuOnLineHelper.getUserTiKu()
            val appTypes = arrayListOf<String>()
            val appIds = arrayListOf<String>()
            userTiKu.forEach {
                appTypes.add(it.app_type)
                appIds.add(it.app_id)
            }
            val appIdsStr = appIds.joinToString(separator = ",", transform = { it })
            val appTypesStr = appTypes.joinToString(separator = ",", transform = { it })
            // Unlike saveRegistrationId, the clear request is sent without a login check.
            val disposable = AllModelSingleton.getIiKuLineModel()
                .clearRegistrationId(appIdsStr,appTypesStr,registrationID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Storing an empty string on success resets the value written by
                    // saveRegistrationId.
                    SharedPreferencesUtil.getInstance().putValue("registrationID","")
                }, {
                })
            addDispose(disposable)
        }
    }

}
