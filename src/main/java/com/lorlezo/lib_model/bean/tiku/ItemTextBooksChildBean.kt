package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A textbook section (lectureSection of ItemTextBooksBean); in the expandable list it is the
 * child row (item type 1). is_collection and is_comment are "1" when set.
 */
data class ItemTextBooksChildBean(
    var commentCount: String = "",
    var id: String = "",
    @set:JvmName("setIsCollection") var is_collection: String? = "",
    var lecture_id: String = "",
    var lecture_title: String = "",
    var title: String = "",
    var url: String = "",
    private var is_comment: String? = ""
) : Serializable, MultiItemEntity {
    fun is_comment(): String? = is_comment
    fun set_comment(comment: String?) {
        is_comment = comment
    }
    fun set_collection(collection: String?) {
        is_collection = collection
    }
    override fun getItemType(): Int = 1
}
