/*
 * Runs the same exam entry flow as MMTTypeOneActivity, but on a layout styled for night mode and
 * with an extra exit button. initView first resolves appId, appType and userId from the intent,
 * then applies night-mode and skin colours, then wires the buttons. The start button asks
 * MMTTypeTwoPresenter for papers. The list is shown in showPapersList, which checks each picked
 * paper's open window or hands it to UnlockHelper. The shared identifier fields are written only
 * in initView and are read by every presenter call that follows.
 */
package com.lorlezo.module_tiku_online.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.MMTTypeTwoContract
import com.lorlezo.module_tiku_online.presenter.MMTTypeTwoPresenter
import com.umeng.socialize.UMShareAPI
import com.wind.me.xskinloader.SkinManager

class MMTTypeTwoActivity :
    BasePresenterActivity<String, MMTTypeTwoContract.View, MMTTypeTwoContract.Presenter>(),
    MMTTypeTwoContract.View {

    /**
     * Created in initView; the unlock branch reaches it through safe calls.
     */
    private var unLockHelper: UnlockHelper? = null
    override fun getPresenter(): IPresenter<MMTTypeTwoContract.View> = mPresenter
    private val mPresenter = MMTTypeTwoPresenter()
    private var userId = ""
    private var appId = ""
    private var appType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarVisibility(this, false)
        initView()
    }

    override fun initLayout(): Int {
        return R.layout.activity_mmtype_two
    }


    private fun initView() {
        appId = intent.getStringExtra("app_id").detailAppId()
        appType = intent.getStringExtra("app_type").detailAppType()
        // The user_id fallback depends on appId, which is why appId is assigned on the line above
        // first.
        userId = intent.getStringExtra("user_id") ?: UserUtils.getUserIDByAppId(appId)

        unLockHelper = UnlockHelper(this)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")

        // Both the background layout and the centre image go through applyNightMode before any
        // button colours are set.
        findViewById<RelativeLayout>(R.id.rl_layout).applyNightMode()
        findViewById<ImageView>(R.id.iv_center).applyNightMode()
        // The border colour comes from SkinManager, so it follows the skin that is active when the
        // screen is created.
        findViewById<XUILinearLayout>(R.id.xll_data).borderColor = SkinManager.get().getColor(R.color.color_872727)
        // Button fills are chosen once, at creation: gray_333333 in night mode and gray_ececec
        // otherwise. Nothing here repaints them if the mode changes while the screen is open.
        if(NightModeUtil.isNightMode()) {
            findViewById<RoundButton>(R.id.rb_start_exam).setBtnSolidColor(resources.getColor(R.color.gray_333333))
            findViewById<RoundButton>(R.id.rb_out).setBtnSolidColor(resources.getColor(R.color.gray_333333))
        } else {
            findViewById<RoundButton>(R.id.rb_start_exam).setBtnSolidColor(resources.getColor(R.color.gray_ececec))
            findViewById<RoundButton>(R.id.rb_out).setBtnSolidColor(resources.getColor(R.color.gray_ececec))
        }

        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }


        findViewById<RoundButton>(R.id.rb_start_exam).clickWithTrigger {
            // Start only triggers the list request; whether a paper can be entered is decided
            // later, in showPapersList.
            mPresenter.getPapersList(userId, appId, appType)
        }

        findViewById<RoundButton>(R.id.rb_out).clickWithTrigger {
            // The exit button uses the base class's finishActivity, while the back area calls
            // finish directly.
            finishActivity()
        }

    }


    override fun showPapersList(list: List<SheetInfoNewBean>) {
        DialogHelper.showSelectPapersDialog(mActivity, list) { it, dialog ->
            if (it == null) {
                // A null selection gives only a failure toast, and the dialog stays up for another
                // pick.
                ToastUtils.showShort("获取试卷信息失败")
            } else {
                when {
                    it.is_unlock == "1" -> {
                        // Empty time strings become 0, so a paper missing its end time counts as
                        // expired once current reaches 0. Example: start 500, end 900 and current
                        // 600 falls into the else branch and loads the paper. Current 450 shows a
                        // remaining time of (500−450)×1000 = 50000 passed to the formatter.
                        val end = if(it.date_end.checkEmpty()) 0L else it.date_end.toLong()
                        val start = if(it.date_start.checkEmpty()) 0L else it.date_start.toLong()
                        val current = if(it.current_time.checkEmpty()) 0L else it.current_time.toLong()
                        when {
                            current < start -> ToastUtils.showShort("考试未到开放时间，距离考试开始还剩${TimeUtil.getLongElapseTimeForShow5((start-current) * 1000)}")
                            current >= end -> ToastUtils.showShort("考试已过期，无法进入")
                            else -> {
                                // Dismissing happens only on the path that proceeds, so a rejected
                                // paper leaves the list open.
                                dialog.doDismiss()
                                mPresenter.getPapersInfo(it, appId, appType)
                            }
                        }
                    }
                    //未解锁，弹出解锁方式
                    else -> {
                        dialog.doDismiss()
                        // is_pay equal to "1" is the flag given to init, and the selection dialog
                        // is closed before showUnlock.
                        unLockHelper?.init(it, it.is_pay.equals("1"))?.listener(object : UnlockHelper.Callback{
                            override fun onMarketSuccess() {
                                // The market unlock sends type "2"; share and direct unlock both
                                // send "1" with the same sheet and app identifiers.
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
        // Results are forwarded to the Umeng share SDK so that share flows started from this
        // screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
