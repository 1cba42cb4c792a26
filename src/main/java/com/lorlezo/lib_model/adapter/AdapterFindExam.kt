/*
 * Binds FindExamData to an exam row: name, start and end dates cut to their date part, a lock icon
 * for locked exams and an optional tag image. The item parameter is nullable, so every read goes
 * through ?. and a null item shows empty text, no lock and no tag.
 */
package com.lorlezo.lib_model.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.FindExamData
import com.lorlezo.lib_model.help.GlideHelp
import com.wind.me.xskinloader.SkinManager

class AdapterFindExam : BaseQuickAdapter<FindExamData, BaseViewHolder>(R.layout.adapter_find_exam) {


    override fun convert(helper: BaseViewHolder, item: FindExamData?) {
        helper.setText(R.id.adapter_find_exam_name, item?.name)
        val dateStart = item?.date_start
        // A null item or date_start is shown as empty; a value like "2020-01-01 08:00" is shown
        // as "2020-01-01".
        helper.setText(
            R.id.adapter_find_exam_start_time,
            if (dateStart?.contains(" ") == true) dateStart.split(" ")[0] else dateStart
        )
        // The end date is trimmed the same way as the start date.
        val dateEnd = item?.date_end
        helper.setText(
            R.id.adapter_find_exam_end_time,
            if (dateEnd?.contains(" ") == true) dateEnd.split(" ")[0] else dateEnd
        )

        // Only the exact string "0" counts as locked; any other value or null hides the icon with
        // INVISIBLE, so it still takes its space in the layout.
        if (item?.is_unlock == "0") {
            helper.getView<ImageView>(R.id.adapter_find_exam_lock_img).visibility = View.VISIBLE
            SkinManager.get().setImageDrawable(helper.getView<ImageView>(R.id.adapter_find_exam_lock_img), R.drawable.share_lock_icon)
        } else {
            helper.getView<ImageView>(R.id.adapter_find_exam_lock_img).visibility = View.INVISIBLE
        }

        // With no tag_img the view is cleared, so a recycled row does not show an earlier
        // tag.
        if (!item?.tag_img.isNullOrEmpty()) {
            Glide.with(mContext).load(item?.tag_img).apply(GlideHelp.fitCenterOptions())
                .into(helper.getView<ImageView>(R.id.adapter_find_lable_img))
        } else {
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.adapter_find_lable_img))
        }

    }


}
