package com.lorlezo.module_my.fragment

import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_my.R

/**
 * 账号注销须知: the notice must be ticked before the cancellation goes on to the code step.
 */
class AccountCancellationFragment : BaseFragment() {
    override fun initLayoutId(): Int {
        return R.layout.fragment_account_cancellation
    }

    override fun initView() {
        requireView().findViewById<RoundButton>(R.id.rb_next).clickWithTrigger(block = AccountCancellationNextClick(this))
    }
}
