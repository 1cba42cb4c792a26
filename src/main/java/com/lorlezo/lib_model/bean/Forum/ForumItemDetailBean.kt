/*
 * Holds one forum post's detail: text, author, images, counters, category, jump target and share
 * fields. All of them are strings except the image list. Nine flags are private and are reached
 * only through is_ and set_ function pairs, which store and return values unchanged.
 */
package com.lorlezo.lib_model.bean.Forum

class ForumItemDetailBean {
    var id: String = ""
    var title: String = ""
    private var is_h5: String = ""
    var content: String = ""
    var url_view: String = ""
    var topic_id: String = ""
    var topic_title: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var postgraduate_name: String = ""
    /**
     * This is null until images are set, so callers must handle null as well as an empty list.
     */
    var img_url: MutableList<String>? = null
    private var is_official: String = ""
    private var is_digg: String = ""
    private var is_comment: String = ""
    private var is_coll: String = ""
    var ctime: String = ""
    var utime: String = ""
    var digg_count: String = ""
    var comment_count: String = ""
    var collection_count: String = ""
    var browse_sum: String = ""//阅读的多少
    var browse_count: String = ""//阅读的多少
    var sort: String = ""
    /**
     * is_topic, big_user_id and is_top take the String type from their empty initializer.
     */
    private var is_topic = ""
    var big_user_id = ""
    private var is_top = ""
    var bg_img_url:String = ""

    /**
     * These store the parent category and the post's own category, each as an id and title pair.
     */
    var category_parent_id: String = ""
    var category_parent_title: String = ""
    var category_id: String = ""
    var category_title: String = ""
    private var is_follow: String = ""
    var jump_link: String = ""
    var jump_type: String = ""
    var jump_postion: String = ""
    private var is_jump: String = ""
    /**
     * The share fields are plain strings with empty defaults. Unlike ExperienceInfoBean, no
     * fallback image is applied here.
     */
    var share_title: String = ""
    var share_header: String = ""
    var share_img: String = ""
    var share_url: String = ""
    var circle_count: String = ""
    /**
     * Flags stay text and are not turned into Boolean, so callers compare the strings themselves.
     * Each one is empty until its setter runs.
     */
    fun is_h5(): String {
        return is_h5
    }

    fun set_h5(is_h5: String) {
        this.is_h5 = is_h5
    }

    fun is_official(): String {
        return is_official
    }

    fun set_official(is_official: String) {
        this.is_official = is_official
    }

    fun is_digg(): String {
        return is_digg
    }

    fun set_digg(is_digg: String) {
        this.is_digg = is_digg
    }

    fun is_comment(): String {
        return is_comment
    }

    fun set_comment(is_comment: String) {
        this.is_comment = is_comment
    }

    fun is_coll(): String {
        return is_coll
    }

    fun set_coll(is_coll: String) {
        this.is_coll = is_coll
    }

    fun is_topic(): String {
        return is_topic
    }

    fun set_topic(is_topic: String) {
        this.is_topic = is_topic
    }

    fun is_top(): String {
        return is_top
    }

    fun set_top(is_top: String) {
        this.is_top = is_top
    }
    fun is_follow(): String {
        return is_follow
    }

    fun set_follow(is_follow: String) {
        this.is_follow = is_follow
    }

    fun is_jump(): String {
        return is_jump
    }

    fun set_jump(is_jump: String) {
        this.is_jump = is_jump
    }
}
