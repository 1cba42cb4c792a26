/*
 * Holds one course-list entry made of string fields for media, sharing, unlocking, live-room and
 * progress state, and places it in an expandable tree adapter by extending BaseExpandNode. The
 * tree sees only child_list as this node's children; lesson_list and vod_list are kept as plain
 * nested data and are not exposed through childNode. Most fields default to empty strings, while a
 * few ids and counts are nullable and stay null until set.
 */
package com.lorlezo.lib_model.bean.course

import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.library.adapter.base.entity.node.BaseExpandNode
import com.lorlezo.library.adapter.base.entity.node.BaseNode

/**
 * Every property has a default, so the no-argument constructor yields a complete empty entry that
 * can be filled field by field.
 */
class ClassListBean : BaseExpandNode() {

    var ad_duration: String = ""
    var ad_high_url: String = ""
    var ad_web_url: String = ""
    var aliyun_id: String = ""
    var cate_id: String? = null
    var cate_name: String = ""
    var category_id: String = ""
    var category_name: String = ""
    var coll_num: String = ""
    var content: String = ""
    var down_time: String = ""
    var download_url: String = ""
    var duration: String = ""
    var horse: String = ""
    var id: String? = null
    var img_url: String = ""
    var is_ad: String = ""
    var is_allow_unlock: String = ""
    var is_horse: String = ""
    var is_jump: String = ""
    var is_lecture: String = ""
    var lecture_img: String = ""
    var lecture_service_id: String = ""
    var is_pay: String = ""
    var lesson_id: String = ""
    var lesson_name: String = ""
    var new_ad_img_url: String = ""
    var and_ad_url: String = ""
    var new_ad_url: String = ""
    var new_ad_type: String = ""
    var name: String? = null
    var play_num: String = ""
    var pos: String = ""
    var share_button: String = ""
    var share_desc: String = ""
    var share_header: String = ""
    var share_img: String = ""
    var share_img_url: String = ""
    var share_title: String = ""
    var share_type: String = ""
    var unlock_invite_num: String = ""
    var invite_num: String = ""
    var invite_url: String = ""
    var unlock_img: String = ""
    var wx_num: String = ""
    var share_url: String = ""
    var share_vod_img: String = ""
    var teacher: String = ""
    var test_web_url: String = ""
    var thumb: String = ""
    var thumb_url: String = ""
    var title: String = ""
    var vod_high_url: String = ""
    var web_share_img: String = ""
    var web_share_url: String = ""

    var play_type: String? = null
    var is_chapter: String = ""
    /**
     * is_coll starts at "0" rather than an empty string, unlike the other flag strings.
     */
    var is_coll: String = "0"
    var service_id: String? = null
    var vod_count: String? = null
    var is_unlock: String? = null
    var vod_list: List<VodListBean>? = null

    /**
     * Nests entries of this same type, but the tree adapter does not expand this list; only
     * child_list feeds childNode.
     */
    var lesson_list: List<ClassListBean>? = null
    var chat_id: String = ""

    var is_see: String = ""
    var rooms_id: String = ""
    var is_on_air: String = ""
    var started: String = ""
    var ended: String = ""
    var star_time: String = ""
    var end_time: String = ""
    var is_make: String = ""
    var unlock_type: String = ""
    var invite_title: String = ""
    var invite_head: String = ""

    var praise_title_a: String = ""
    var praise_title_b: String = ""
    var is_watch: String = ""
    var speedOfProgress: Int = 0
    /**
     * Backing list for childNode; assigning it is what gives this node children in the tree.
     */
    var child_list: MutableList<BaseNode>? = null
    var is_check: Int = 0
    var level: Int = 0

    /**
     * Reads child_list on every access, so replacing that list changes the children at once; it is
     * null until child_list is set.
     */
    override val childNode: MutableList<BaseNode>?
        get() = child_list

    /**
     * Treats the entry as a video-on-demand item only by whether aliyun_id passes checkNotEmpty;
     * no other field is consulted.
     */
    fun isVod(): Boolean {
        return aliyun_id.checkNotEmpty()
    }
    var app_id: String = ""
    var app_type: String = ""

}
