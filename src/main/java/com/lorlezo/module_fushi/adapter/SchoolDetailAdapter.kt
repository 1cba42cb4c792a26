/*
 * Shows SchoolDetailItemBean names in the shared school-row layout and, unless the caller marked
 * the list as "major_detail", makes each row open SchoolMajorDetailActivity for that row's
 * profession. The caller sets from and schoolId through the setters. convert reads both each time
 * it binds a row, so rows already on screen keep their old behaviour until they are bound again.
 */
package com.lorlezo.module_fushi.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.fushi.SchoolDetailItemBean
import com.lorlezo.module_fushi.R

/**
 * Rows of the school detail: the years of one major ("major_detail"), or the school's majors,
 * each opening that major of the school.
 */
class SchoolDetailAdapter : BaseQuickAdapter<SchoolDetailItemBean, BaseViewHolder>(R.layout.item_chushi_school) {
    /**
     * Empty until setFrom is called; any value other than "major_detail" makes the rows clickable.
     */
    private var from = ""
    /**
     * Sent as school_id with every row's navigation, and empty if setSchoolId was never called.
     */
    private var schoolId = ""

    fun setFrom(from: String) {
        this.from = from
    }

    fun setSchoolId(schoolId: String) {
        this.schoolId = schoolId
    }

    override fun convert(helper: BaseViewHolder, item: SchoolDetailItemBean) {
        helper.setText(R.id.tv_school_name, item.name)
        // Passing null clears any listener left on a recycled view, so "major_detail" rows never
        // navigate.
        helper.itemView.setOnClickListener(if ("major_detail" == from) null else android.view.View.OnClickListener {
            // Along with the row's profession_id, the opened page gets where_from set to
            // "major_detail" and show_major_detail set to false.
            ARouter.getInstance().build("/module_fushi/SchoolMajorDetailActivity")
                .withString("major_id", item.profession_id)
                .withString("school_id", schoolId)
                .withString("where_from", "major_detail")
                .withBoolean("show_major_detail", false)
                .navigation()
        })
    }
}
