/*
 * Shows a title and a grid of sheets read from MMKV, and opens a sheet on tap. All work happens
 * once, in onCreate.
 */
package com.lorlezo.module_tiku.activity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.lorlezo.lib_model.adapter.ItemSheetPicAdapter
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.module_tiku.R
import com.tencent.mmkv.MMKV

/**
 * "全部" of a sheet category (TiKuSheetAdapter): its title ("cate_name") over all its sheets, which
 * the adapter leaves in MMKV under "sheet_list_more", shown and opened as the adapter does.
 */
class TiKuSheetMoreActivity : BaseActivity() {

    override fun initLayout(): Int = R.layout.activity_tiku_sheet_more

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tiku_sheet_more_title).text = intent.getStringExtra("cate_name")
        // A missing key reads as "[]", and a null parse result becomes an empty list, so the grid
        // is simply empty.
        val list: List<TiKuQuestionSheetMoreBean> = GsonUtils.fromJson(MMKV.defaultMMKV().decodeString("sheet_list_more") ?: "[]",
            GsonUtils.getListType(TiKuQuestionSheetMoreBean::class.java)) ?: listOf()
        findViewById<RecyclerView>(R.id.tiku_sheet_more_list).apply {
            // Columns are the screen width in dp divided by 120, with at least one: 360dp gives 3,
            // 100dp gives 0, raised to 1.
            layoutManager = GridLayoutManager(mActivity, maxOf(1, resources.configuration.screenWidthDp / 120))
            adapter = ItemSheetPicAdapter().apply {
                setNewData(list)
                // The adapter holds this same list, so a clicked position indexes the tapped
                // sheet.
                setOnItemClickListener { _, _, position ->
                    list[position].run { ARouterUtils.goSheetDetail(sheet_id, sheet_type, null, null, is_level) }
                }
            }
        }
    }
}
