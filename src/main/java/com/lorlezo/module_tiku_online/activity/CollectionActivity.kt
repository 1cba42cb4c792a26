/*
 * Hosts a CollectionFragment built from the app_id, app_type and is_home intent extras, titled
 * 我的收藏 with the default back button shown. When the screen is destroyed it calls clear on the
 * SharedPreferencesCommentMoreUtil singleton, so anything kept there is dropped when this screen
 * goes away.
 */
package com.lorlezo.module_tiku_online.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.util.explosionfield.SharedPreferencesCommentMoreUtil
import com.lorlezo.module_tiku_online.fragment.CollectionFragment

class CollectionActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        return CollectionFragment.getInstance(
                        intent.getStringExtra("app_id"),
                        intent.getStringExtra("app_type"),
                        intent.getStringExtra("is_home"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("我的收藏")
        showDefaultBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        SharedPreferencesCommentMoreUtil.getInstance().clear()
    }
}
