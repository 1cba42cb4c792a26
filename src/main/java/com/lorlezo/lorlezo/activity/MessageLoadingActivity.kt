/*
 * Handles a tap on a push notification. It reads the payload first from the intent's data URI and
 * then from the "JMessageExtra" bundle string, and parses the result as JSON. It logs the message
 * fields and opens HomePageActivity through ARouter, passing only the "n_extras" value as
 * "jpush_json_str". The activity finishes itself once navigation arrives. With no payload, it
 * still opens the home page, but with no extra. The presenter is kept only to satisfy the base
 * class, and its view callbacks are empty.
 */
package com.lorlezo.lorlezo.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.contract.SplashContract
import com.lorlezo.lorlezo.presenter.SplashPresenter
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.RestartUtils

import me.jessyan.autosize.internal.CancelAdapt

import org.json.JSONException
import org.json.JSONObject

class MessageLoadingActivity : BasePresenterActivity<String, SplashContract.View, SplashContract.Presenter>(), SplashContract.View, CancelAdapt {
    private var isPause: Boolean = false
    private val TAG = "SplashActivity"
    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"
    private var mPresenter = SplashPresenter()

    override fun getPresenter(): IPresenter<SplashContract.View> = mPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        RestartUtils.getInstance().setAppStatus(2)
        super.onCreate(savedInstanceState)
        //夜间模式
        if (NightModeUtil.isNightMode()) {
            NightModeUtil.setNightMode()
        } else {
            NightModeUtil.setDayMode()
        }
        handleOpenClick()
    }

    override fun onResume() {
        super.onResume()
        isPause = false
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun getContext(): Context = mActivity

    /**
     * 处理点击事件
     */
    private fun handleOpenClick() {
        LogUtils.d(TAG, "用户点击打开了通知")

        var data: String? = null
        //先从 intent data 中取推送信息
        if (intent.data != null) {
            // The URI's full string form is used as the JSON text.
            data = intent.data.toString()
        } else {
            LogUtils.d(TAG, "data 为null")
        }

        //再从 extras 中取推送信息
        if (TextUtils.isEmpty(data)) {
            // The bundle is consulted only when the data URI gave nothing.
            if (intent.extras != null) {
                val bundle = intent.extras
                data = bundle?.getString("JMessageExtra")
            }
        }
        Log.w(TAG, "msg content is $data")
        // No payload from either source means a plain launch of the home page with no push extras.
        if (TextUtils.isEmpty(data)) {
            ARouter.getInstance().build("/app/HomePageActivity")
                .navigation(mActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        finishActivity()
                    }
                })
            // Returning here keeps null or empty data away from the JSON parsing below.
            return
        }

        try {
            // `data` is non-empty here, because the empty case returned above, so `!!` cannot
            // throw.
            val json = JSONObject(data!!)

            // The `opt*` readers return "" or 0 for missing keys instead of throwing. A payload
            // without "rom_type" therefore reports "jpush".
            val msgId = json.optString(KEY_MSGID)
            val whichPushSDK = json.optInt(KEY_WHICH_PUSH_SDK)
            val title = json.optString(KEY_TITLE)
            val content = json.optString(KEY_CONTENT)
            var extras = json.optString(KEY_EXTRAS)

            val sb = StringBuilder()
            sb.append("msgId:").append(msgId.toString()).append("\n")
            sb.append("title:").append(title.toString()).append("\n")
            sb.append("content:").append(content.toString()).append("\n")
            sb.append("extras:").append(extras.toString()).append("\n")
            sb.append("platform:").append(getPushSDKName(whichPushSDK))
            LogUtils.d(TAG, sb)
            // Only the extras string reaches the home page. The other fields are used only in the
            // log line above.
            ARouter.getInstance().build("/app/HomePageActivity")
                .withString("jpush_json_str", extras)
                .navigation(mActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        finishActivity()
                    }
                })
        } catch (e: JSONException) {
            // A malformed payload is only logged, and no navigation is started from this branch.
            Log.w(TAG, "parse notification error")
        }
    }

    /**
     * Maps the push channel code to a label for logging. Codes not listed, such as 6 or 7, keep
     * the initial "jpush". The order of the branches does not matter because each constant is
     * distinct.
     */
    private fun getPushSDKName(whichPushSDK: Int): String {

        var name = "jpush"

        when (whichPushSDK) {
            0 -> name = "jpush"
            1 -> name = "xiaomi"
            2 -> name = "huawei"
            3 -> name = "meizu"
            5 -> name = "vivo"
            4 -> name = "oppo"
            8 -> name = "fcm"
        }
        return name
    }

    override fun getExamine(str: String) {

    }

    override fun loadADImage() {

    }

    override fun initLayout(): Int = R.layout.activity_splash
}
