/*
 * Hosts a CourseBuyFragment built from the launch intent's extras. After creation it switches the
 * status bar to light mode, and it forwards activity results to the Umeng share API.
 */
package com.lorlezo.module_course.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_course.fragment.CourseBuyFragment
import com.umeng.socialize.UMShareAPI

class CourseBuyActivity : BaseFragmentActivity() {
    override fun initFragment(): Fragment {
        // String extras missing from the intent arrive as null, and is_see falls back to false.
        // Each call builds a new fragment.
        return CourseBuyFragment.getInstance(
            cate_id = intent.getStringExtra("cate_id")
            , cate_name = intent.getStringExtra("cate_name")
            , service_id = intent.getStringExtra("service_id")
            , is_see = intent.getBooleanExtra("is_see", false)
            , app_id = intent.getStringExtra("app_id")
            , app_type = intent.getStringExtra("app_type")
            , is_shop = intent.getStringExtra("is_shop")
            , qtt_id = intent.getStringExtra("qtt_id")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
        StatusBarUtil.setLightMode(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach UMShareAPI after the base handling, so screens the SDK launched can report
        // back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

}
