/*
 * Hosts a LoginByMsgCodeFragment in the base fragment activity and passes the launching intent's
 * "from_type_" extra to it as the fragment's arguments. Back presses finish the activity at once
 * after setFrom(true). Otherwise they are ignored while any BaseFragment is showing a dialog.
 */
package com.lorlezo.lib_model.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.fragment.LoginByMsgCodeFragment

class LoginActivity : BaseFragmentActivity() {
    /**
     * Created along with the activity, so each initFragment call returns this same instance with a
     * freshly replaced arguments Bundle.
     */
    var loginFragment: LoginByMsgCodeFragment= LoginByMsgCodeFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }

    override fun initFragment(): Fragment {
        LogUtils.d("huanghai","LoginActivity.initFragment","",intent.getStringExtra("from_type_"))
        loginFragment.arguments = Bundle().apply { putString("from_type_", intent.getStringExtra("from_type_")) }
        return loginFragment
    }


    private var isFromModifyPsd = false

    public fun setFrom(from: Boolean) {
        isFromModifyPsd = from
    }

    override fun onBackPressed() {
        if (isFromModifyPsd) {
            mActivity.finish()
        } else {
            val fm = supportFragmentManager
            for (fragment in fm.fragments) {
                if (fragment is BaseFragment) {
                    // Returning here consumes the back press, so an open dialog stays up and the
                    // activity is not popped until the dialog is dismissed.
                    if (fragment.dialog != null && fragment.dialog!!.isShowing) {
                        return
                    }
                }
            }
            super.onBackPressed()

        }
    }

}
