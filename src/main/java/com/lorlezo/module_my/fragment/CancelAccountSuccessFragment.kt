/*
 * Shown after account cancellation succeeds. It flags the host AccountCancellationActivity as
 * cancelled and shows a notice; SpanUtils colours only its second sentence, the one appended last.
 * The button runs the activity's back handling.
 */
package com.lorlezo.module_my.fragment

import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.AccountCancellationActivity
import com.wind.me.xskinloader.SkinManager

/**
 * @Class : CancelAccountSuccessFragment
 * @Description : 注销账号成功
 */
class CancelAccountSuccessFragment : BaseFragment() {
    override fun initLayoutId(): Int {
        return R.layout.fragment_cancel_account_success
    }

    override fun initView() {
        (mActivity as AccountCancellationActivity).cancelSuccess = true
        requireView().findViewById<TextView>(R.id.tv_des).text = SpanUtils()
                .append("您已成功注销账户,当前所有登录将会退出。如果您想要继续使用示例App,可以重新注册。")
                .append("注意：注销后24小时内不能再次使用同手机号注册。")
                .setForegroundColor(SkinManager.get().getColor(R.color.color_f15949))
                .create()
        requireView().findViewById<RoundButton>(R.id.rb_go_main).clickWithTrigger {
            mActivity.onBackPressed()
        }
    }
}
