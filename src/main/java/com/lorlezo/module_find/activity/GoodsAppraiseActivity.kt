/*
 * Shows the full review list for one goods item, building the fragment through FragmentUtils from
 * intent extras.
 */
package com.lorlezo.module_find.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.util.FragmentUtils

class GoodsAppraiseActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment {
        // Forwards "goods_id", "shop_select_goods_info", "type" (default 0), "app_id" and
        // "app_type". The "0" and false arguments are the same for every launch.
        return FragmentUtils.getGoodsAppraiseParentFragment(intent.getStringExtra("goods_id"), "0", false, intent.getSerializableExtra("shop_select_goods_info"),intent.getIntExtra("type",0),intent.getStringExtra("app_id"),intent.getStringExtra("app_type"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("全部评价")
    }

}
