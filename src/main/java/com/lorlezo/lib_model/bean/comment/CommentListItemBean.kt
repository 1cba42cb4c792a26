/*
 * Describes one comment row that list code can show as a main comment, a sub-comment or an
 * expanded nested reply, chosen by isShowType. Besides author, time and counter fields, it can
 * carry an attached question, lecture, materials list or point, and an optional advertisement slot
 * switched by isHaveAdvertisement.
 */
package com.lorlezo.lib_model.bean.comment

import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean

/**
 * This is a plain class, not a data class, so equality is by reference and no copy method is
 * generated. Counters such as digg_count and reply_num, and flags such as is_digg or is_coll, are
 * strings, so callers must parse them before any arithmetic or test. Fields declared val, like
 * is_author and point_info, are fixed after construction. Display flags like questionIsShow and
 * isShowAllCommentContent are var and can be changed on an existing instance.
 */
class CommentListItemBean(
        var big_user_id: String? = "",
        var avatar: String? = "",
        var coll_num: String? = "",
        var comment_id: String? = "",
        var content: String? = "",
        var ctime: String? = "",
        var digg_count: String? = "",
        var f_id: String? = "",
        var img_url: String? = "",
        var is_coll: String? = "",
        var is_del: String? = "",
        var is_digg: String? = "",
        var is_official: String? = "",
        var is_oppos: String? = "",
        var is_readed: String? = "",
        var location: String? = "",
        var nickname: String? = "",
        var oppos_num: String? = "",
        var publish_time: String? = "",
        var question_id: String? = "",
        var replay: List<Replay>? = arrayListOf(),//楼中楼
        var reply_num: String? = "",
        var to_user_id: String? = "",
        var user_id: String? = "",
        var postgraduate_name: String? = "",
        val colleges_name: String? = "",
        var media_id: String? = "",
        //0-主评论，1-子评论，2-楼中楼展开的子评论
        var isShowType:Int = 0,
        //0-在question_id界面使用，1-在帖子界面使用
        var isShowContentType:Int = 0,
        var parent_id:String? = "",
        var lecture_id:String? = "",
        var sheet_id:String? = "",
        var username: String? = "",
        var address: String? = "",
        var questionInfo: OnlineQuestionBean ?= null,
        var lecture_info: ItemTextBooksChildBean ?= null,
        var materials_list:List<MaterialsBean>? = null,
        val is_author: String? = "",
        val point_id: String? = "",
        val point_info: PointInfo? = null,
        var topic_id: String? = "",
        val experience_id:String? = "",
        val url: String? = "",
        var circle_id: String? = "",
        //讨论的键
        var faq_content_id:String? = "",
        var questionIsShow:Boolean = false,
        var isShowAllCommentContent:Boolean = false,
        var isHaveAdvertisement:Boolean = false,
        var advertisementImgUrl:String? = "",
        var advertisementUrl:String? = "",
        var advertisementType:String? = ""
)
