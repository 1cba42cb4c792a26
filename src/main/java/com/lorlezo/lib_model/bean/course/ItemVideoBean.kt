/*
 * Holds one row of a course video tree for an expandable, multi-type list from the
 * BaseRecyclerViewAdapterHelper library. The single vod_level value drives the row's nesting
 * level, its view type and which of its two lists supplies its children, so a level-0 row expands
 * into lesson_list and a level-1 row into vod_list.
 */
package com.lorlezo.lib_model.bean.course

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Most fields default to an empty string, and flags such as is_coll use "0" for no and "1" for
 * yes; name, vod_count, play_type, both lists and vod_level have no default and must be passed on
 * every construction.
 */
data class ItemVideoBean(
    var ad_duration: String = "",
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
    var lecture_img: String = "", //讲座图片
    var lecture_service_id: String = "",//讲座服务号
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
    var is_chapter: String = "", //0否，1是
    var is_coll: String = "0", //0否，1是
    var speedOfProgress: Int = 0,
    var is_check: Int = 0, // 0 不选中 1 选中
    var chat_id: String = "",
    var is_see: String = "",
    var rooms_id: String = "",
    var is_on_air:String = "",
    var started:String = "",
    var ended:String = "",
    var star_time:String = "",
    var end_time:String = "",
    var is_make:String = "",
    var unlock_type:String = "",   //解锁方式
    var invite_title:String = "",   //邀请标题
    var invite_head:String = "",   //邀请弹窗头像
    var praise_title_a:String = "",
    var praise_title_b:String = "",
    var is_watch:String = "",
    var name:String,
    var vod_count:String,
    var play_type:String,
    var lesson_list: ArrayList<ItemVideoBean>,
    var vod_list: ArrayList<ItemVideoBean>,
    var vod_level: Int,//level
):AbstractExpandableItem<ItemVideoBean>(),MultiItemEntity {
    override fun getLevel(): Int {
        return vod_level
    }
    // Returns the same value as getLevel, so every row at one depth shares one view type.
    override fun getItemType(): Int {
        return vod_level
    }
    override fun getSubItems(): MutableList<ItemVideoBean> {
        // Any level other than 0 or 1 gets a new empty list on each call, so such a row has no
        // children and anything added to the returned list is dropped; for example vod_level 2
        // reports zero sub items.
        return when(vod_level){
            0 -> lesson_list
            1 -> vod_list
            else -> arrayListOf<ItemVideoBean>()
        }
    }
}
