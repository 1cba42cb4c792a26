/*
 * Shows the result screen after a mock exam session: the user's name from UserUtils, plus the
 * session title and score from the intent. The presenter is created here and handed to the base
 * class through getPresenter. The back control and the again button both just finish the screen.
 * The wrong-answers button opens the answer card route in review mode, forwarding the sheet and
 * tab extras this screen received.
 */
package com.lorlezo.module_tiku_online.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SpanUtils
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.MMTOneResultNextContract
import com.lorlezo.module_tiku_online.presenter.MMTOneResultNextPresenter
import com.wind.me.xskinloader.SkinManager

class MMTOneResultNextActivity :
        BasePresenterActivity<String, MMTOneResultNextContract.View, MMTOneResultNextContract.Presenter>(),
        MMTOneResultNextContract.View {

    val mPresenter = MMTOneResultNextPresenter()
    override fun getPresenter(): IPresenter<MMTOneResultNextContract.View> {
        return mPresenter
    }

    override fun initLayout(): Int {
        return R.layout.activity_mmtone_result_next
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarVisibility(this, false)
        findViewById<ImageView>(R.id.iv_bg).applyNightMode()
        findViewById<RoundButton>(R.id.rb_again).setBtnSolidColor(SkinManager.get().getColor(R.color.white_ffffff))
        findViewById<RoundButton>(R.id.rb_wrong).setBtnSolidColor(SkinManager.get().getColor(R.color.blue_3982f7))
        // Padding 昵…称： with 考场 in transparent text makes the label four characters wide, matching
        // 模考场次：, so the values below line up.
        findViewById<TextView>(R.id.tv_name).apply {
            text = SpanUtils()
                    .append("昵")
                    .append("考场")
                    .setForegroundColor(resources.getColor(R.color.transparent))
                    .append("称：")
                    .append(UserUtils.getUserName().toString())
                    .create()
        }
        findViewById<TextView>(R.id.tv_location).text = "模考场次：" + intent.getStringExtra("title")
        // A missing exam_score becomes "0.0", which the trimming below turns into "0".
        var score = intent.getStringExtra("exam_score")
        if (score == null) {
            score = "0.0"
        }
        // Drops a zero fraction: "85.0" and "85.00" become "85", while "85.5" stays. A fraction
        // that is not an integer, such as "85.x", makes toInt throw, and the empty catch leaves
        // the score as received.
        try {
            if (score.contains(".")) {
                val sp = score.split(".")
                if (sp.size > 1) {
                    if (sp[1].toInt() == 0) {
                        score = sp[0]
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Uses the same transparent 考场 padding as the name label, then appends 分 to the score.
        findViewById<TextView>(R.id.tv_score).apply {
            text = SpanUtils()
                    .append("成")
                    .append("考场")
                    .setForegroundColor(resources.getColor(R.color.transparent))
                    .append("绩：")
                    .append(score + "分")
                    .create()
        }
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger{
            finish()
        }
        findViewById<RoundButton>(R.id.rb_again).clickWithTrigger {
            finish()
        }
        // Only this route gets wrong_type "review" and exam_type "default"; the other extras are
        // copied from this screen's intent and may be null.
        findViewById<RoundButton>(R.id.rb_wrong).clickWithTrigger {
            ARouter.getInstance()
                    .build("/module_tiku/TiKuSheetAnswerCardActivity")
                    .withString("sheet_id", intent.getStringExtra("sheet_id"))
                    .withString("title", intent.getStringExtra("title"))
                    .withString("sheet_type", intent.getStringExtra("sheet_type"))
                    .withString("wrong_type", "review")
                    .withString("exam_type", "default")
                    .withString("app_id", intent.getStringExtra("app_id"))
                    .withString("app_type", intent.getStringExtra("app_type"))
                    .withString("tab_type", intent.getStringExtra("tab_type"))
                    .withString("tab_key", intent.getStringExtra("tab_key"))
                    .navigation()
        }
    }
}
