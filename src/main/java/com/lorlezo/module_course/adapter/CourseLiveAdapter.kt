/*
 * Binds one live per row: the title, a start time shown as hours and minutes, and a state label
 * for the tv_make button. Taps on tv_make and tv_go_course go to the two callbacks set from
 * outside, with the row's item. Until a callback is set, a tap on that button does nothing.
 */
package com.lorlezo.module_course.adapter

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.module_course.R
import java.util.concurrent.TimeUnit

/**
 * Lives of the day chosen in the live calendar: title, start time, and a button whose label
 * follows the live's state (book, booked, live now, ended).
 */
class CourseLiveAdapter : BaseQuickAdapter<ItemCourseLiveDate, BaseViewHolder>(R.layout.item_course_live_list) {

    private var liveMakeClickLis: ((ItemCourseLiveDate?) -> Unit)? = null
    private var goCourseClickLis: ((ItemCourseLiveDate?) -> Unit)? = null

    fun setLiveMakeClickLis(lis: (ItemCourseLiveDate?) -> Unit) {
        liveMakeClickLis = lis
    }

    fun setGoCourseClickLis(lis: (ItemCourseLiveDate?) -> Unit) {
        goCourseClickLis = lis
    }

    override fun convert(helper: BaseViewHolder, item: ItemCourseLiveDate?) {
        helper.setText(R.id.tv_title, item?.title)
        // started is in epoch seconds.
        helper.setText(R.id.tv_live_time, item?.started?.toLongOrNull()?.let { TimeUtils.millis2String(it * 1000, "HH:mm") } ?: "")
        // The first match wins: is_on_air "1" is live, and "0" splits on is_make. Any other value,
        // or a null item, falls through to the ended label.
        helper.setText(R.id.tv_make, when {
            item?.is_on_air == "1" -> "正在直播"
            item?.is_on_air == "0" && item.is_make == "1" -> "已预约"
            item?.is_on_air == "0" -> "预约"
            else -> "已结束"
        })
        // throttleFirst lets the first tap through and drops any further taps for the next 300 ms,
        // so a double tap books only once.
        RxView.clicks(helper.getView(R.id.tv_make)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            liveMakeClickLis?.invoke(item)
        }
        RxView.clicks(helper.getView(R.id.tv_go_course)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            goCourseClickLis?.invoke(item)
        }
    }
}
