/*
 * Registers MyZoomImageLoader with ZoomMediaLoader, then shows a TiKuWebQuestionDetailsFragment
 * built from the app_id, app_type, sheet_type and sheet_id extras and passes key presses to it.
 */
package com.lorlezo.module_tiku.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.bean.tiku.MyZoomImageLoader
import com.lorlezo.module_tiku.fragment.TiKuWebQuestionDetailsFragment
import com.previewlibrary.ZoomMediaLoader

class TiKuWebQuestionDetailsActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZoomMediaLoader.getInstance().init(MyZoomImageLoader())
    }

    override fun initFragment(): Fragment {
        fragment = TiKuWebQuestionDetailsFragment.getInstance(
                intent.getStringExtra("app_id"),
                intent.getStringExtra("app_type"),
                intent.getStringExtra("sheet_type"),
                intent.getStringExtra("sheet_id"))
        return fragment
    }

    private lateinit var fragment: TiKuWebQuestionDetailsFragment
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Until initFragment has assigned the fragment, keys get the default handling. Afterwards
        // the fragment's answer is returned as is, and super is not called.
        if(this::fragment.isInitialized){
            return fragment.onKeyDown(keyCode,event)
        }
        return super.onKeyDown(keyCode, event)
    }
}
