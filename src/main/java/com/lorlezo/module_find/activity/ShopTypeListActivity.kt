/*
 * Shows the full category list through a ShopTypeListFragment built from the "app_types" and
 * "app_id" extras, and plays a leftward exit animation when it closes.
 */
package com.lorlezo.module_find.activity

import android.os.Bundle

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_find.R
import com.lorlezo.module_find.fragment.ShopTypeListFragment

class ShopTypeListActivity : BaseFragmentActivity() {

    /**
     * The return type is narrowed to ShopTypeListFragment. This is allowed because the base method
     * returns Fragment.
     */
    override fun initFragment(): ShopTypeListFragment {
        return ShopTypeListFragment.getInstance(intent.getStringExtra("app_types"),intent.getStringExtra("app_id"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("全部分类")
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish so that the custom transition replaces the default one
        // for this close.
        overridePendingTransition(R.anim.activity_anim_in_left, R.anim.activity_anim_out_left);
    }

}
