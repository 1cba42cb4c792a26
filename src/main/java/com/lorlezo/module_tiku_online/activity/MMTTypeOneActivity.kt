/*
 * Shows an exam entry screen: app and user identifiers are read from the launching intent, and the
 * start button asks MMTTypeOnePresenter for the paper list using them. The list is displayed in
 * showPapersList, the contract's view callback. There, each pick from the selection dialog either
 * passes a time-window check and goes on to getPapersInfo, or is handed to UnlockHelper, whose
 * callbacks call clearLock. appId and appType are set once in initView and reused by every later
 * presenter call.
 */
package com.lorlezo.module_tiku_online.activity

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.MMTTypeOneContract
import com.lorlezo.module_tiku_online.presenter.MMTTypeOnePresenter
import com.umeng.socialize.UMShareAPI

class MMTTypeOneActivity :
    BasePresenterActivity<String, MMTTypeOneContract.View, MMTTypeOneContract.Presenter>(),
    MMTTypeOneContract.View {
    /**
     * Built in initView with this activity and reused for every locked paper the user picks.
     */
    private var unLockHelper: UnlockHelper? = null
    override fun getPresenter(): IPresenter<MMTTypeOneContract.View> = mPresenter
    private val mPresenter = MMTTypeOnePresenter()
    private var userId = ""
    private var appId = ""
    private var appType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarVisibility(this, false)
        // Runs after super.onCreate because it looks up views with findViewById and reads the
        // intent.
        initView()
    }

    override fun initLayout(): Int {
        return R.layout.activity_mmtype_one
    }


    private fun initView() {

        appId = intent.getStringExtra("app_id").detailAppId()
        appType = intent.getStringExtra("app_type").detailAppType()
        // appId is resolved first because, when the intent has no user_id, the fallback looks the
        // user up by that appId.
        userId = intent.getStringExtra("user_id") ?: UserUtils.getUserIDByAppId(appId)

        unLockHelper = UnlockHelper(this)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }

        findViewById<XUILinearLayout>(R.id.xll_start_exam).clickWithTrigger {
            // Requests the paper list with the three identifiers resolved above.
            mPresenter.getPapersList(userId, appId, appType)
        }
    }


    override fun showPapersList(list: List<SheetInfoNewBean>) {
        DialogHelper.showSelectPapersDialog(mActivity, list) { it, dialog ->
            if (it == null) {
                ToastUtils.showShort("获取试卷信息失败")
            } else {
                when {
                    it.is_unlock == "1" -> {
                        // Missing times count as 0. If all three are empty, start, end and current
                        // are all 0; current is not below start but is at least end, so the paper
                        // is reported as expired. If start is 1000 and current is 940, the gap of
                        // 60 is multiplied by 1000 to 60000 before it is formatted for the
                        // not-yet-open toast.
                        val end = if(it.date_end.checkEmpty()) 0L else it.date_end.toLong()
                        val start = if(it.date_start.checkEmpty()) 0L else it.date_start.toLong()
                        val current = if(it.current_time.checkEmpty()) 0L else it.current_time.toLong()
                        when {
                            current < start -> ToastUtils.showShort("考试未到开放时间，距离考试开始还剩${TimeUtil.getLongElapseTimeForShow5((start-current) * 1000)}")
                            current >= end -> ToastUtils.showShort("考试已过期，无法进入")
                            else -> {
                                // Only a paper inside its open window closes the dialog and goes
                                // on to loading its details.
                                dialog.doDismiss()
                                mPresenter.getPapersInfo(it, appId, appType)
                            }
                        }
                    }
                    //未解锁，弹出解锁方式
                    else -> {
                        // The selection dialog is dismissed before the unlock flow is shown; an
                        // is_pay of "1" becomes the boolean passed to init.
                        dialog.doDismiss()
                        unLockHelper?.init(it, it.is_pay.equals("1"))?.listener(object : UnlockHelper.Callback{
                            override fun onMarketSuccess() {
                                // A market success clears the lock with type "2", while share and
                                // direct unlock both use "1".
                                mPresenter.clearLock("2", it.sheet_id, appId, appType)
                            }

                            override fun onShareSuccess() {
                                mPresenter.clearLock("1", it.sheet_id, appId, appType)
                            }

                            override fun onDirectUnlock() {
                                mPresenter.clearLock("1", it.sheet_id, appId, appType)
                            }
                        })?.showUnlock()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Umeng share SDK needs activity results forwarded so that share flows launched from
        // this screen can report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
