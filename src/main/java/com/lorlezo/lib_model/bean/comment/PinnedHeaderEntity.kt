package com.lorlezo.lib_model.bean.comment

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A row of a comment list with pinned headers: item type 1 is a header named pinnedHeaderName,
 * item type 2 a comment held in data.
 */
class PinnedHeaderEntity<T>(var data: T, private val itemType: Int, var pinnedHeaderName: String) :
    MultiItemEntity, Serializable {
    override fun getItemType(): Int = itemType
}
