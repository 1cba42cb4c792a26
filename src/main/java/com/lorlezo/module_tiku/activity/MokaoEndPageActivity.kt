package com.lorlezo.module_tiku.activity

import android.os.Bundle
import android.view.View
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.module_tiku.R

/**
 * The mock exam's end page, opened after an "exam_gufen" paper is handed in (TiKuDetailFragment,
 * which then closes the exam): its button leads back to the exam's introduction beneath it, which
 * reloads on the hand-in and shows the score once the exam has ended.
 */
class MokaoEndPageActivity : BaseActivity() {

    override fun initLayout(): Int = R.layout.activity_mokao_end_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.mokao_end_back).setOnClickListener { finish() }
    }
}
