package com.lorlezo.lib_model.util

/**
 * Drops repeated taps: check(key, interval) is true when the same key was checked again within
 * interval milliseconds.
 */
class AntiShake {
    private val lastTimes = HashMap<Any, Long>()

    fun check(key: Any?, interval: Long = 1000L): Boolean {
        val now = System.currentTimeMillis()
        val k = key ?: "all"
        val last = lastTimes[k]
        lastTimes[k] = now
        return last != null && now - last < interval
    }

    fun check(key: Any?, interval: Int): Boolean = check(key, interval.toLong())
}
