package com.lorlezo.lib_model.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Time texts. Dates from the server are seconds; elapse and play times are milliseconds.
 */
object TimeUtil {
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** Seconds since 1970 as "yyyy-MM-dd". */
    @JvmStatic
    fun getStringByLongDate(seconds: Long): String =
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(seconds * 1000))

    /** Seconds since 1970 as "MM月dd日 HH:mm". */
    @JvmStatic
    fun getStringByLongDate2(seconds: Long): String =
            SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(Date(seconds * 1000))

    /** Play position in milliseconds as "mm:ss", or "HH:mm:ss" from an hour on. */
    @JvmStatic
    fun timeParse(duration: Long): String {
        val total = duration / 1000
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format("%02d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from an hour on. */
    @JvmStatic
    fun secToTime(seconds: Int): String = timeParse(seconds * 1000L)

    /** Milliseconds left as "HH:mm:ss". */
    @JvmStatic
    fun getLongElapseTimeForShow3(millis: Long): String {
        val total = Math.max(millis, 0) / 1000
        return String.format("%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
    }

    /** Milliseconds left as "H小时m分s秒". */
    @JvmStatic
    fun getLongElapseTimeForShow4(millis: Long): String {
        val total = Math.max(millis, 0) / 1000
        return "${total / 3600}小时${total % 3600 / 60}分${total % 60}秒"
    }

    /** Milliseconds left as "d天H小时m分". */
    @JvmStatic
    fun getLongElapseTimeForShow5(millis: Long): String {
        val total = Math.max(millis, 0) / 1000
        return "${total / 86400}天${total % 86400 / 3600}小时${total % 3600 / 60}分"
    }
}
