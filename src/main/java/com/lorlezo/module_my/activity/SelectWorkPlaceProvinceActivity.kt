package com.lorlezo.module_my.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.SelectWorkPlaceProvinceFragment

/**
 * 选择医院: a province, one of its cities, then a hospital there; the profile screens open it with
 * request code 200 and read the hospital back with result code 201.
 */
class SelectWorkPlaceProvinceActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        return SelectWorkPlaceProvinceFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("选择医院")
    }
}
