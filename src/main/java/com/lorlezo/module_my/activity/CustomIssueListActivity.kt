/*
 * Hosts the issue list by handing the base activity one fragment instance created with the
 * activity, with no title or other setup.
 */
package com.lorlezo.module_my.activity

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.customer.CustomIssueListFragment

class CustomIssueListActivity : BaseFragmentActivity() {

    var fragment = CustomIssueListFragment()

    override fun initFragment(): Fragment {
        return fragment
    }
}
