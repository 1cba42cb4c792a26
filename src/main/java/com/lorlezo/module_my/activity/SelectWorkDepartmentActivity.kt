/*
 * Hosts the work department picker with a title, and offers getSelectDataHttp, which saves the
 * chosen department through UserUtils and posts a string event on the default EventBus only when
 * the save succeeds.
 */
package com.lorlezo.module_my.activity

import com.lorlezo.lib_model.util.UserUtils
import org.greenrobot.eventbus.EventBus
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.SelectWorkDepartmentFragment

class SelectWorkDepartmentActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("工作科室")
    }

    override fun initFragment(): Fragment {
        return SelectWorkDepartmentFragment()
    }

    /**
     * Saves the chosen department to the profile; the list page finishes on the success event.
     */
    fun getSelectDataHttp(id: String?, name: String?) {
        // A null id or name is sent as an empty string; on failure no event is posted, so nothing
        // else reacts.
        UserUtils.modifyUserInfo(workDepartmentID = id ?: "", workDepartment = name ?: "") { success ->
            if (success) EventBus.getDefault().post("select_work_department_success")
        }
    }
}
