/*
 * The nickname field starts with the stored user name, and the save button shows a wait dialog
 * before calling the presenter's modifyUserNick. getUserNickName offers the field's trimmed text,
 * and modifySuccess closes the host activity.
 */
package com.lorlezo.module_my.fragment

import android.widget.EditText
import android.widget.TextView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.EditUserInfoActivity
import com.lorlezo.module_my.contract.ModifyUserNickContract
import com.lorlezo.module_my.presenter.ModifyUserNickPresenter

/**
 * Changes the nickname; the presenter checks it is 1-12 characters before saving.
 */
class ModifyUserNickFragment : BasePresenterFragment<String, ModifyUserNickContract.View, ModifyUserNickContract.Presenter>(),
    ModifyUserNickContract.View {
    private val mPresenter = ModifyUserNickPresenter()

    override fun getPresenter(): ModifyUserNickPresenter = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_modify_user_nick

    /**
     * The cast needs EditUserInfoActivity as the host; any other activity throws
     * ClassCastException here.
     */
    override fun initView() {
        (mActivity as EditUserInfoActivity).setDefaultTitle("修改昵称")
        requireView().findViewById<EditText>(R.id.modify_user_nick).setText(UserUtils.getUserName())
        requireView().findViewById<TextView>(R.id.modify_user_nick_btn).clickWithTrigger {
            showWaitDialog("")
            mPresenter.modifyUserNick()
        }
    }

    /**
     * Trimmed, so leading and trailing spaces never leave this method; an entry of only spaces
     * gives an empty string.
     */
    override fun getUserNickName(): String {
        return requireView().findViewById<EditText>(R.id.modify_user_nick).text.toString().trim()
    }

    /**
     * Closing the activity also removes the wait dialog shown at the click.
     */
    override fun modifySuccess() {
        finishActivity()
    }

    override fun showVerifyDialog(verifyData: VerifyCodeData) {
    }
}
