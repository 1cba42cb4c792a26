/*
 * Describes one course entry (a category, lesson or video) as a mutable record that also serves as
 * a row in an expandable, multi-type list from the BaseRecyclerViewAdapterHelper library. The list
 * adapter reads the row's view type from item_type, its depth from item_level and its children
 * from lesson_list or vod_list. Children are the same type, so categories, lessons and videos nest
 * into a tree of these beans.
 */
package com.lorlezo.lib_model.bean.course

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * As a data class, equals, hashCode, toString and copy use only the constructor properties, and
 * copy is shallow, so a copied bean shares the same lesson_list and vod_list objects as its
 * source.
 */
data class ItemVideoDetailsBean
constructor(var ad_duration: String = "",
            var ad_high_url: String = "",
            var ad_web_url: String = "",
            var aliyun_id: String = "",
            var cate_id: String = "",
            var cate_name: String = "",
            var category_id: String = "",
            var category_name: String = "",
            var coll_num: String = "",
            var content: String = "",
            var down_time: String = "",
            var download_url: String = "",
            var duration: String = "",
            var horse: String = "",
            var id: String = "",
            var img_url: String = "",
            var is_ad: String = "",
            var is_allow_unlock: String = "",
            var is_horse: String = "",
            var is_jump: String = "",
            var is_lecture: String = "",
            var lecture_img: String = "",
            var lecture_service_id: String = "",
            var is_pay: String = "",
            var is_unlock: String = "",
            var lesson_id: String = "",
            var lesson_name: String = "",
            var new_ad_img_url: String = "",
            var and_ad_url: String = "",
            var new_ad_url: String = "",
            var new_ad_type: String = "",
            var play_num: String = "",
            var pos: String = "",
            var service_id: String = "",
            var share_button: String = "",
            var share_desc: String = "",
            var share_header: String = "",
            var share_img: String = "",
            var share_img_url: String = "",
            var share_title: String = "",
            var share_type: String = "",
            var unlock_invite_num: String = "",
            var invite_num: String = "",
            var invite_url: String = "",
            var unlock_img: String = "",
            var unlock_top_img: String = "",
            var wx_num: String = "",
            var share_url: String = "",
            var share_vod_img: String = "",
            var teacher: String = "",
            var test_web_url: String = "",
            var thumb: String = "",
            var thumb_url: String = "",
            var title: String = "",
            var vod_high_url: String = "",
            var web_share_img: String = "",
            var web_share_url: String = "",
            var is_chapter: String = "",
            var is_coll: String = "0",
            var speedOfProgress: Int = 0,
            var is_check: Int = 0,
            var chat_id: String = "",
            var is_see: String = "",
            var rooms_id: String = "",
            var is_on_air: String = "",
            var started: String = "",
            var ended: String = "",
            var star_time: String? = "",
            var end_time: String = "",
            var is_make: String = "",
            var unlock_type: String = "",
            var invite_title: String = "",
            var invite_head: String = "",
            var praise_title_a: String = "",
            var praise_title_b: String = "",
            var is_watch: String = "",
            var play_type: String = "",
            var app_id: String = "",
            var app_type: String = "",
            var lesson_list: MutableList<ItemVideoDetailsBean> = ArrayList(),
            var vod_list: MutableList<ItemVideoDetailsBean> = ArrayList(),
            var item_type: Int = 0,
            var vod_count: String = "0",
            var name: String = "",
            var cate_lecture_service_id: String? = "",
            var lecture_is_unlock: String? = "",
            var lecture_images_count: String? = "",
            var lecture_images_url: String? = "",
            var item_level: Int = 0
) : AbstractExpandableItem<ItemVideoDetailsBean>(), MultiItemEntity {

    // Declared in the body, so it is left out of equals, hashCode and toString, and copy() resets
    // it to "" instead of carrying it over.
    var qtt_service_ids: String? = ""

    // The adapter uses this value to choose the row layout, and it defaults to 0 when the source
    // data gives none.
    override fun getItemType(): Int {
        return item_type
    }

    // Lessons take precedence over videos as child items
    override fun getSubItems(): List<ItemVideoDetailsBean> {

        // For example, with 2 lessons and 5 videos only the 2 lessons are returned and the videos
        // are never shown as children. The bean's own list object is returned, not a copy, so
        // changes made through it change the bean.
        return if (lesson_list.isNotEmpty()) {
            lesson_list
        } else if (vod_list.isNotEmpty()) {
            vod_list
        } else {
            // A new empty list is built on each call when both lists are empty, so nothing added
            // to it reaches the bean.
            ArrayList()
        }
    }

    // Reports the depth that the expandable adapter reads for this row, taken from item_level,
    // which defaults to 0.
    override fun getLevel(): Int {
        return item_level
    }
}
