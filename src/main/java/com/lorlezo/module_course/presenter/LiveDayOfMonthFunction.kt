/*
 * Maps a live item to its day-of-month string from the started epoch seconds, writing year and
 * month back onto the item. A null or non-numeric started yields "1" and leaves year and month
 * untouched.
 */
package com.lorlezo.module_course.presenter

import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import io.reactivex.functions.Function
import java.util.Calendar
import java.util.Date

internal object LiveDayOfMonthFunction : Function<ItemCourseLiveDate, String> {
    override fun apply(it: ItemCourseLiveDate): String {
        var time = "1"
        try {
            val calendar = Calendar.getInstance()
            calendar.time = Date(it.started!!.toLong() * 1000)
            it.year = "" + calendar.get(Calendar.YEAR)
            it.month = "" + (calendar.get(Calendar.MONTH) + 1)
            time = "" + calendar.get(Calendar.DAY_OF_MONTH)
        } catch (e: Exception) {
        }
        return time
    }

}
