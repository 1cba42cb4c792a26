/*
 * Holds item data that also serves as an UnlockBean. The constructor takes most unlock fields
 * directly, while the unlock title, image, share link, type, wx number and header are read from
 * the share fields. The qtt fields have fixed values.
 */
package com.lorlezo.lib_model.bean.Forum

import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.extensions.checkEmpty

class ExperienceInfoBean(override val service_id: String, override var unlock_top_img: String, override val invite_url: String, override val invite_num: String, override val praise_title_a: String, override val praise_title_b: String, override val unlock_invite_num: String, override val is_pay: String, override var is_top: String, override var tabKey: String, override var tabType: String?, override var appId: String, override var appType: String, override var unlock_mode: String?, override var service_prompt_title: String?, override var is_unlock: String, override var down_time: String) : UnlockBean {
    var alert_title: String? = null
    var alert_content: String? = null
    var author_id: String? = null
    var comment_count: String? = null
    var digg_num: String? = null
    private var is_coll: String? = null
    private var is_digg: String? = null
    var url: String? = null
    var title: String = ""
    var share_img: String = ""
    var share_url: String = ""
    var share_type: String = ""
    var wx_number: String = ""
    var share_content: String = ""
    /**
     * is_coll and is_digg are private and are reached only through these get and set function
     * pairs.
     */
    fun is_coll(): String? {
        return is_coll
    }

    fun set_coll(is_coll: String?) {
        this.is_coll = is_coll
    }

    fun is_digg(): String? {
        return is_digg
    }

    fun set_digg(is_digg: String?) {
        this.is_digg = is_digg
    }

    /**
     * These getters read the share fields on each access, so a later change to title or share_url
     * shows through the UnlockBean view.
     */
    override val unlock_title: String get() = title

    /**
     * When checkEmpty(share_img) is true, Constants.shareImageUrl is used instead. For example, an
     * empty share_img yields the shared default image, while any other value is returned as is.
     */
    override val unlock_img: String get() = if (checkEmpty(share_img)) Constants.shareImageUrl else {
            share_img
        }

    override val unlock_share_url: String get() = share_url

    override val unlock_type: String get() = share_type

    override val wx_num: String get() = wx_number

    override val unlock_head: String get() = share_content

    /**
     * The qtt values are set once: the ids and url are empty and is_qtt is always "0". Only
     * qtt_text can be reassigned.
     */
    override val qtt_service_ids: String = ""

    override val qtt_url: String = ""

    override val is_qtt: String = "0"

    override var qtt_text: String? = ""

}
