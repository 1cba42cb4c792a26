/*
 * Hosts AddressManagerFragment under the address-manager title and lets the fragment hand a chosen
 * address back to the caller. setSelectResult only sets the result; it does not finish the
 * activity.
 */
package com.lorlezo.module_find.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.module_find.R
import com.lorlezo.module_find.fragment.AddressManagerFragment

class AddressManagerActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        return AddressManagerFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle(getString(R.string.address_manager))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the normal back handling, the default layout is shown again through
        // setShowDefaultayout.
        setShowDefaultayout()
    }

    fun setSelectResult(addressInfo:AddressData){
        var intent = Intent()
        intent.putExtra("select_Address_info", addressInfo)
        // The result code is the literal 2, not RESULT_OK, so the caller must check for 2 to read
        // "select_Address_info".
        setResult(2, intent)
    }

}
