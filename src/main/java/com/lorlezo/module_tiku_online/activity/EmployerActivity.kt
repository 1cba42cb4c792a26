package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.EditWorkUnitHospitalFragment

/**
 * 工作单位: the employer's name, typed in EditWorkUnitHospitalFragment (the current one comes in as
 * employer_name) and read back by the profile screens with result code 204.
 */
class EmployerActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        return EditWorkUnitHospitalFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("工作单位")
    }
}
