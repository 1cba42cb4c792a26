/*
 * Describes a combined paper list that also serves as an UnlockBean. Its unlock and tab fields
 * come in through the single constructor. The paper, school and score fields can be read but not
 * assigned from outside. The UnlockBean members the constructor does not take keep fixed values.
 */
package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.lib_model.bean.app.UnlockBean

/**
 * 组合卷列表
 */
class NewRandBean : UnlockBean {
    /**
     * Each parameter is copied to the override of the same name. The vals below that have no
     * initialiser compile only because this body assigns every one of them.
     */
    constructor(unlock_top_img: String, unlock_head: String, invite_url: String, invite_num: String, praise_title_a: String, praise_title_b: String, unlock_invite_num: String, down_time: String, wx_num: String, is_pay: String, is_top: String, is_qtt: String?, qtt_url: String?, qtt_service_ids: String?, qtt_text: String?, tabKey: String, tabType: String?, appId: String, appType: String, unlock_mode: String?, service_prompt_title: String?) {
        this.unlock_top_img = unlock_top_img
        this.unlock_head = unlock_head
        this.invite_url = invite_url
        this.invite_num = invite_num
        this.praise_title_a = praise_title_a
        this.praise_title_b = praise_title_b
        this.unlock_invite_num = unlock_invite_num
        this.down_time = down_time
        this.wx_num = wx_num
        this.is_pay = is_pay
        this.is_top = is_top
        this.is_qtt = is_qtt
        this.qtt_url = qtt_url
        this.qtt_service_ids = qtt_service_ids
        this.qtt_text = qtt_text
        this.tabKey = tabKey
        this.tabType = tabType
        this.appId = appId
        this.appType = appType
        this.unlock_mode = unlock_mode
        this.service_prompt_title = service_prompt_title
    }

    /**
     * The constructor and all code here never assign these private-set fields, so they stay null
     * unless filled by a mechanism that bypasses the setter.
     */
    var cate_id: String? = null
        private set
    var english_score: String? = null
        private set
    var exam_name: String? = null
        private set
    var fs_cate_id: String? = null
        private set
    var fs_service_id: String? = null
        private set
    var has_school_info: String? = null
        private set
    var high_score: String? = null
        private set
    var list: List<NewRandItemBean>? = null
        private set
    var major_score: String? = null
        private set
    var my_score: String? = null
        private set
    var political_score: String? = null
        private set
    var school_id: String? = null
        private set
    var school_name: String? = null
        private set
    var sheet_id: String? = null
        private set
    var total: String? = null
        private set
    override val unlock_top_img: String
    override val unlock_head: String
    override val invite_url: String
    override val invite_num: String
    override val praise_title_a: String
    override val praise_title_b: String
    override val unlock_invite_num: String
    override val down_time: String
    override val wx_num: String
    override val is_pay: String
    /**
     * Declared var, so it can be changed after construction, unlike the vals above it.
     */
    override var is_top: String//是否置顶 1是 0否
    override val is_qtt: String?//是否启用置顶服务 0否 1是
    override val qtt_url: String?
    override val qtt_service_ids: String?
    override var qtt_text: String?
    override var tabKey: String
    override var tabType: String?
    override var appId: String
    override var appType: String
    /**
     * The null initialiser runs before the constructor body, so the value passed to the
     * constructor always replaces it.
     */
    override var unlock_mode: String? = null//组合卷 心智 类型 0心智 1组合卷
    override var service_prompt_title: String? = null//组合卷 心智 提示拼接字段
    /**
     * The constructor does not set these. is_unlock starts empty but can be reassigned, while the
     * vals from service_id onward stay empty for the object's whole life.
     */
    override var is_unlock: String = ""
    override val service_id: String = ""
    override val unlock_type: String = ""
    override val unlock_img: String = ""
    override val unlock_share_url: String = ""
    override val unlock_title: String = ""
}
