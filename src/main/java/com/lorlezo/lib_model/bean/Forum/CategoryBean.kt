/*
 * Serializable categories: cate_list groups tags under a tags_title, default_cate lists separate
 * entries, and count is a string.
 */
package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

/**
 * Each list starts as an empty ArrayList, so none is null unless set so.
 */
data class CategoryBean(
    var cate_list: MutableList<CateListBean> = ArrayList(),
    var default_cate: MutableList<DefaultCateBean> = ArrayList(),
    var count: String = "0"
) : Serializable {
    data class DefaultCateBean(
        var id: String = "",
        var initials: String = "",
        var title: String = "",
        var type: String = ""
    ) : Serializable

    data class CateListBean(
        var tags_title: String = "",
        var tags_arr: MutableList<TagsArrBean> = ArrayList()
    ) : Serializable {
        /**
         * DragAdapter draws the title of these tag entries.
         */
        data class TagsArrBean(
            var id: String = "",
            var initials: String = "",
            var title: String = ""
        ) : Serializable
    }
}
