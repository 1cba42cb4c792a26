/*
 * Serves as the launch screen and routes onward. A duplicate launch on top of a running task
 * closes at once. Otherwise the screen applies night mode and chooses between WelcomeActivity
 * (first run or privacy policy not accepted) and a permission check that ends in the presenter's
 * `goToMain`. It registers with the WeChat SDK and registers again when the WeChat refresh
 * broadcast arrives. Permission prompts are capped per day by a date-keyed count map stored as
 * JSON under "authority_data".
 */
package com.lorlezo.lorlezo.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.contract.SplashContract
import com.lorlezo.lorlezo.presenter.SplashPresenter
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_common.SystemActivityManager
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.RestartUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.Util
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.Date

import me.jessyan.autosize.internal.CancelAdapt

@Route(path = "/app/SplashActivity")
class SplashActivity : BasePresenterActivity<String, SplashContract.View, SplashContract.Presenter>(), SplashContract.View, CancelAdapt {

    private var mPresenter = SplashPresenter()

    override fun getPresenter(): IPresenter<SplashContract.View> = mPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        RestartUtils.getInstance().setAppStatus(2)
        ScreenUtils.setFullScreen(this)
        super.onCreate(savedInstanceState)
        // If this activity is not the task root, something already sits beneath it, so it closes
        // and the existing screen stays in front. The return skips all further setup.
        if (!isTaskRoot) {
            finish()
            return
        }
        //夜间模式
        if (NightModeUtil.isNightMode()) {
            NightModeUtil.setNightMode()
        } else {
            NightModeUtil.setDayMode()
        }
        startPage()
        regToWx()
    }

    private fun regToWx() {
        val appKey = Util.getAppKey(this, Util.APPKEYTYPE.WX_KEY)
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, appKey, true)

        // 将应用的appId注册到微信
        if (api != null) {
            api?.registerApp(appKey)
        }
        // Whenever this broadcast arrives, the same `appKey` is registered again.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // 将该app注册到微信
                if (api != null) {
                    api?.registerApp(appKey)
                }
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    override fun getContext(): Context = mActivity

    private fun startPage() {
        // The default of true means a missing key is treated as a first run.
        val isOnce = SharedPreferencesUtil.getInstance().getValue<Boolean>("isOnce", true)
        if (isOnce || !Util.getUserAgreePrivacyPolicy()) {
            ARouter.getInstance().build("/app/WelcomeActivity").navigation()
            finishActivity()
        } else {
            // Any exception thrown while checking permissions falls back to going straight to the
            // main page.
            try {
                checkPermission()
            } catch (e: Exception) {
                mPresenter.goToMain()
            }
        }
        // Runs in both branches, including after the welcome page was opened.
        mPresenter.toExamine()
    }

    private var api: IWXAPI? = null

    private fun checkPermission() {
        //按日期记录权限申请次数，每天最多申请两次
        var times = 0
        val datastrings = SharedPreferencesUtil.getInstance().getValue("authority_data", "")
        var array: HashMap<String, Int>
        if (TextUtils.isEmpty(datastrings)) {
            array = HashMap()
        } else {
            // Stored JSON that cannot be parsed is replaced by an empty map, which resets the
            // counts.
            array = try {
                Gson().fromJson(datastrings, object : TypeToken<HashMap<String, Int>>() {
                }.type)
            } catch (e: Exception) {
                HashMap()
            }
        }
        if (array.size > 0) {
            // Days are keyed by an eight-digit year-month-day string.
            val now_dates = TimeUtils.date2String(Date(), "yyyyMMdd")
            val lists = ArrayList<String>()
            if (array?.containsKey(now_dates) == true) {
                times = array[now_dates] ?: 0
            }
            // Other keys are collected first and removed in a second loop, because removing while
            // iterating `keys` would throw. Example: {oldDay:2, today:1} becomes {today:1} with
            // `times` = 1.
            array?.keys?.forEach {
                if (now_dates != it) {
                    lists.add(it)
                }
            }
            lists.forEach {
                if (array?.containsKey(it) == true) {
                    array?.remove(it)
                }
            }
            lists?.clear()
        }
        // Allows at most two prompt rounds per day. After a round moves `times` from 1 to 2, later
        // launches that day go straight to the main page.
        if (times < 2) {
            // The first callback goes to the main page. The second shows the need-permission
            // dialog.
            PermissionManager.phoneStateStorage(this, {
                mPresenter.goToMain()
            }, {
                DialogHelper.showNeedPermissionDialog(this, {
                    // The round is counted and saved whichever choice the user makes in the
                    // dialog.
                    times += 1
                    val now_date = TimeUtils.date2String(Date(), "yyyyMMdd")
                    array.put(now_date, times)
                    val data = Gson().toJson(array)
                    SharedPreferencesUtil.getInstance().putValue("authority_data", data)
                    // If the dialog reports true, the app proceeds to the main page. Otherwise
                    // permission is requested once more, and the fallback opens the app's system
                    // settings page.
                    if (it) {
                        mPresenter.goToMain()
                    } else {
                        PermissionManager.phoneStateStorage(this, {
                            mPresenter.goToMain()
                        }, {
                            SystemActivityManager.startAppSettings(this)
                        })
                    }
                })
            })
        } else {
            mPresenter.goToMain()
        }
    }
    /**
     * Left empty here, as in MessageLoadingActivity.
     */
    override fun getExamine(str: String) {
    }

    override fun loadADImage() {
    }

    override fun initLayout(): Int = R.layout.activity_splash
}
