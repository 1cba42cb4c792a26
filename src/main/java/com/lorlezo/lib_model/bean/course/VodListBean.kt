/*
 * Holds one course or video entry as a node for a tree-style list adapter, with fields for
 * playback, ads, sharing, unlocking and live-broadcast state. Every field is mutable and starts
 * with a default, so an entry can be built and filled one field at a time. Most defaults are empty
 * strings. The children getter returns null, so each entry is a leaf.
 */
package com.lorlezo.lib_model.bean.course

import com.lorlezo.library.adapter.base.entity.node.BaseNode

class VodListBean: BaseNode() {
    /**
     * Counts, times and flags in this class are stored as text, so any arithmetic or numeric
     * comparison must parse the value first.
     */
    var ad_duration: String = ""
    var ad_high_url: String = ""
    var ad_web_url: String = ""
    var aliyun_id: String = ""
    var cate_id: String = ""
    var cate_name: String = ""
    var category_id: String = ""
    var category_name: String = ""
    var coll_num: String = ""
    var content: String = ""
    var down_time: String = ""
    var download_url: String = ""
    var duration: String = ""
    var horse: String = ""
    var id: String = ""
    var img_url: String = ""
    var is_ad: String = ""
    var is_allow_unlock: String = ""
    var is_horse: String = ""
    var is_jump: String = ""
    var is_lecture: String = ""//3 押题解析 4 考点解析 5考点速记
    var lecture_img: String = ""//考点解析、课程简介”的二级页面背景图
    var lecture_service_id: String = ""//考点解析、课程简介”的二级页面传入的service_id
    var is_pay: String = ""
    var is_unlock: String = ""
    /**
     * This is one of only two numeric fields. It starts at 0 rather than being held as text.
     */
    var is_check: Int = 0
    var lesson_id: String = ""
    var lesson_name: String = ""
    var new_ad_img_url: String = ""//网页点播新广告 图片广告地址
    var and_ad_url: String = ""//网页点播新广告 移动端广告地址
    var new_ad_url: String = ""//网页点播新广告 PC端广告地址
    var new_ad_type: String = ""//网页点播新广告 跳转分类（0，依据参数跳转；1，依据链接跳转）
    var play_num: String = ""
    var pos: String = ""
    var service_id: String = ""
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
    var is_chapter: String = ""
    /**
     * Unlike the other text fields, this starts as "0" rather than empty, so a value that is never
     * set still reads as "0".
     */
    var is_coll: String = "0"
    var chat_id: String = ""
    var is_see: String = ""
    var rooms_id: String = ""
    //直播详情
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
    /**
     * The type is inferred as Int from the 0 default.
     */
    var speedOfProgress = 0
    var play_type: String = ""
    var app_id: String = ""
    var app_type: String = ""
    /**
     * The getter returns null on every read, so this node never reports a child list.
     */
    override val childNode: MutableList<BaseNode>?
        get() = null

}
