/*
 * Click handler for the cancellation notice's next button, written as a function object over the
 * fragment. With the checkbox ticked, it opens a confirm dialog whose result is passed to
 * ConfirmCancelAccount; otherwise it shows a toast asking the user to tick the box.
 */
package com.lorlezo.module_my.fragment

import android.widget.CheckBox

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_my.R

internal class AccountCancellationNextClick(private val fragment: AccountCancellationFragment) :
    Function1<RoundButton, Unit> {
    override fun invoke(button: RoundButton) {
        if(fragment.requireView().findViewById<CheckBox>(R.id.cb_check_box).isChecked) {
            DialogHelper.showDialog(
                fragment.mActivity,
                "确定要注销示例账号吗?",
                "确定注销",
                "暂不注销", true
            ) { ConfirmCancelAccount(fragment).invoke(it) }
        }else {
            ToastUtils.showShort("请勾选\"我已认真阅读账号注销须知\"")
        }
    }

}
