package com.lorlezo.module_my.fragment

import com.lorlezo.module_my.activity.AccountCancellationActivity

/**
 * The dialog answers false from its "确定注销" button, which goes on to the verification code step.
 */
internal class ConfirmCancelAccount(private val fragment: AccountCancellationFragment) : Function1<Boolean, Unit> {
    override fun invoke(keep: Boolean) {
        if (!keep) {
            (fragment.mActivity as AccountCancellationActivity).skipToFragment(fragment, AccountCancellationCodeFragment())
        }
    }
}
