/*
 * Binds teacher entries into rows with the teacher's name and an avatar loaded through Glide with
 * the shared answerOptions, and dims the avatar in night mode.
 */
package com.lorlezo.module_course.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.CourseTeacherBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_course.R
import com.makeramen.roundedimageview.RoundedImageView

class CourseTeacherListAdapter : BaseQuickAdapter<CourseTeacherBean, BaseViewHolder>(R.layout.item_course_teacher) {

    /**
     * The row count is taken from data alone, one row per entry.
     */
    override fun getItemCount(): Int {
        return data.size
    }
    override fun convert(helper: BaseViewHolder, item: CourseTeacherBean?) {
        helper.setText(R.id.tv_teacher_name,item?.name)

        // Alpha is set in both branches because a recycled view keeps whatever alpha its last bind
        // gave it; night mode uses half opacity.
        if (NightModeUtil.isNightMode()){
            (helper.getView<View>(R.id.riv_icon) as RoundedImageView).alpha = 0.5f
        }else{
            (helper.getView<View>(R.id.riv_icon) as RoundedImageView).alpha = 1.0f
        }

        Glide.with(mContext).load(item?.icon)
                .apply(GlideHelp.answerOptions())
                .into(helper.getView<ImageView>(R.id.riv_icon))

    }

}
