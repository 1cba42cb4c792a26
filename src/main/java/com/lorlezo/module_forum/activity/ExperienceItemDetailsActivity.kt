/*
 * Hosts the experience-post detail fragment, built from intent extras, and passes activity results
 * on to the Umeng share SDK.
 */
package com.lorlezo.module_forum.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_forum.fragment.ExperienceItemDetailsFragment
import com.umeng.socialize.UMShareAPI

/**
 * 经验帖详情
 */
class ExperienceItemDetailsActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }
    override fun initFragment(): Fragment {
        // is_go_comment defaults to false; the three string extras pass through as null when
        // absent.
        return ExperienceItemDetailsFragment.getInstance(intent.getStringExtra("experience_id"), intent.getStringExtra("app_id"),intent.getStringExtra("app_type"),intent.getBooleanExtra("is_go_comment",false))
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI only receives share and login results if the hosting activity forwards them;
        // removing this line leaves Umeng callbacks unfinished.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

}
