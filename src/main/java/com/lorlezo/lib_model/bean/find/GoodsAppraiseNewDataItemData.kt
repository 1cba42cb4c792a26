/*
 * Holds one appraisal entry and its reply; only nickname may be null, and only isShowContentType
 * can be reassigned.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class GoodsAppraiseNewDataItemData(
        val avatar: String,
        val content: String,
        val content_reply: String,
        val ctime: String,
        val ctime_reply: String,
        val img: MutableList<String>,
        val nickname: String?,
        var isShowContentType: Int
) : Serializable
