package com.lorlezo.lib_model.bean.tiku

import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.library.adapter.base.entity.node.BaseExpandNode
import com.lorlezo.library.adapter.base.entity.node.BaseNode

/**
 * Node of the expandable chapter tree; chapter_list holds the sub-chapters.
 */
data class SheetChapter(
        var chapter_id: String, var parent_id: String, var sheet_id: String, var title: String, var sort: String,
        var is_del: String, var ctime: String, var chapter_parent_id: String, var chapter_parent_title: String,
        var question_num: String,var right_num: String,var wrong_num: String,var chapter_list: MutableList<SheetChapter>,


        override val unlock_type: String, override val service_id: String, override val unlock_title: String,
        override val unlock_img: String, override val unlock_top_img: String, override val unlock_head: String
        ,override val unlock_share_url:String
        ,override val invite_url:String
        ,override val invite_num:String
        ,override val praise_title_a:String
        ,override val praise_title_b:String
        ,override val unlock_invite_num:String
        ,override val down_time:String
        ,override val wx_num:String
        ,override val is_pay:String
        ,override var is_top:String
        ,override var tabKey:String
        ,override var tabType:String?
        ,override val is_unlock:String
        ,override var unlock_mode:String?
        ,override var service_prompt_title:String?

): BaseExpandNode(), UnlockBean{
    /**
     * Fixed values, not constructor parameters, so chapters never carry their own qtt settings.
     */
    override val is_qtt: String
        get() = "0"
    override val qtt_service_ids: String
        get() = ""
    override val qtt_url: String
        get() = ""
    override var qtt_text: String? = ""
    // A safe cast, so this is null instead of throwing when the list isn't a MutableList;
    // as the element type is erased, the cast checks only the list type.
    override val childNode: MutableList<BaseNode>? get() = chapter_list as? MutableList<BaseNode>

    var level: Int = 0

    var isContinue: Boolean = false

    val countInt: Int get() {
        // Any non-numeric, empty or out-of-range question_num yields 0 instead of throwing.
        return try {
            question_num.toInt()
        } catch (e: Exception) {
            0
        }
    }
    val answerNumInt: Int get() {
        return try {
            // If either count fails to parse, the whole sum falls back to 0 rather than counting
            // the half that parsed, e.g. right_num "3" with wrong_num "" gives 0, not 3.
            right_num.toInt() + wrong_num.toInt()
        } catch (e: Exception) {
            0
        }
    }

    val rightCountInt: Int get() {
        return try {
            right_num.toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun getWrongCountInt(): Int {
        return try {
            wrong_num.toInt()
        } catch (e: Exception) {
            0
        }
    }

    // Falls back to an empty string when the helper has no current app type.
    // App type and id always come from TiKuOnLineHelper, so values set here are ignored
    override var appType: String
        get() = TiKuOnLineHelper.getCurrentAppType()?:""
        set(value) {}

    override var appId: String
        get() = TiKuOnLineHelper.getCurrentAppId()?:""
        set(value) {}

}
