package com.lorlezo.lib_model.net

/** Constants of the download list: the cached-course kind opened as a live replay, and the "opened from the cache" mode. */
object NetConstant {
    /** course_type of a cached live replay; this app's downloads are "1" (video) and "2" (audio). */
    const val RESULT_COLL_TYPE = "3"
    const val TYPE_CACHE = 1
}
