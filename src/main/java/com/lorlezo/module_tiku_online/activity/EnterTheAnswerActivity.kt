/*
 * Holds its own EnterTheAnswerFragment instance so the back key can ask that fragment's presenter
 * whether answers were entered.
 */
package com.lorlezo.module_tiku_online.activity

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.fragment.EnterTheAnswerFragment

/**
 * Hosts EnterTheAnswerFragment; the route's extras become the fragment's arguments. Leaving with
 * entered but unsent answers asks first.
 */
class EnterTheAnswerActivity : BaseFragmentActivity() {
    /**
     * Kept in a field, not built inside initFragment, because onBackPressed reads its mPresenter.
     */
    private val fragment = EnterTheAnswerFragment()

    override fun initFragment(): Fragment = fragment.also { setDefaultTitle(getString(R.string.enter_answer_title)) }

    override fun onBackPressed() {
        if (fragment.mPresenter.getIsHaveAnswer()) {
            DialogHelper.showDialog(this, getString(R.string.enter_answer_exit), "退出", "继续录入") {
                // finish runs only when the dialog reports false; true keeps the screen open.
                if (!it) finish()
            }
        } else {
            super.onBackPressed()
        }
    }
}
