package com.lorlezo.lib_model.util

import com.tencent.mmkv.MMKV

/**
 * The default MMKV store, and the per-category flag that hides a forum list header once closed.
 */
object SpMMKVUtil {
    fun getInstance(): MMKV = MMKV.defaultMMKV()

    private fun forumHeaderKey(categoryId: String?, categoryChildId: String?) = "forum_header_closed_${categoryId}_$categoryChildId"

    fun checkForumHeaderCanShow(categoryId: String?, categoryChildId: String?): Boolean =
        !getInstance().decodeBool(forumHeaderKey(categoryId, categoryChildId), false)

    fun setForumHeaderCloseShow(categoryId: String?, categoryChildId: String?) {
        getInstance().encode(forumHeaderKey(categoryId, categoryChildId), true)
    }
}
