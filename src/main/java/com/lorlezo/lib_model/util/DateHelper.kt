package com.lorlezo.lib_model.util

/**
 * Second counts, given as text, shown as clock times.
 */
object DateHelper {
    /** "HH:mm:ss" from a count of seconds. */
    @JvmStatic
    fun secToTime(seconds: String?): String? {
        val total = seconds?.toLongOrNull() ?: return null
        return String.format("%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
    }

    /** "mm:ss" from a count of seconds; minutes may pass 59. */
    @JvmStatic
    fun secMinuteToTime(seconds: String?): String {
        val total = seconds?.toLongOrNull() ?: 0L
        return String.format("%02d:%02d", total / 60, total % 60)
    }
}
