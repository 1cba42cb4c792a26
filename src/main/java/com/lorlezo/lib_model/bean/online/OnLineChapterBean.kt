package com.lorlezo.lib_model.bean.online

import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.library.adapter.base.entity.node.BaseExpandNode
import com.lorlezo.library.adapter.base.entity.node.BaseNode

/**
 * Chapter node for an expandable tree. The children come from `list`, and the unlock state is
 * exposed through UnlockBean.
 */
class OnLineChapterBean: BaseExpandNode(), UnlockBean {
    var total_title:String = ""
    var wrong_type = "default"
    var tab_type:String = "4"

    private val unlock_img:String = ""
    private val unlock_top_img:String = ""
    private val unlock_invite_num:String = ""
    private val unlock_share_url:String = ""
    private var is_unlock:String? = ""

    private val service_id:String = ""
    private val praise_title_a:String = ""
    private val praise_title_b:String = ""
    private val unlock_type:String = ""
    private val unlock_title:String = ""
    private val unlock_head:String = ""
    private var is_top:String = "0"
    private val is_qtt:String = "0"
    private val qtt_service_ids:String = ""
    private val qtt_url:String = ""
    private var qtt_text:String? = ""
    private var tabKey:String = ""
    private var tabType:String? = ""
    private val invite_url:String = ""

    val chapter_id:String? = null
    val count:String? = null
    val ctime:String? = null
    val list:List<OnLineChapterBean>? = null
    val number:String? = null
    val parent_id:String? = null
    val right_count:String? = null
    val sort:String? = null
    val unlock_time:String? = null
    val unlock_wx:String? = null
    var countInt = 0
    var rightCountInt = 0
    var wrongCountInt = 0
    var answerNumInt = 0
    var level:Int = 0
    var isContinue:Boolean = false
    var title:String? = null
    private var is_del:String? = null
    fun is_del():String? = is_del

    val wrong_count:String? = null

    override var childNode:MutableList<BaseNode>? = null

    /**
     * These counts are computed once, when the object is constructed. Later changes to count,
     * right_count or wrong_count do not update the Int fields.
     */
    init {
        // A null or empty string gives 0. A non-numeric string makes toInt throw
        // NumberFormatException.
        countInt = if (count.isNullOrEmpty()) 0 else count?.toInt()
        rightCountInt = if (right_count.isNullOrEmpty()) 0 else right_count?.toInt()
        wrongCountInt = if (wrong_count.isNullOrEmpty()) 0 else wrong_count?.toInt()
        // Answered equals right plus wrong. For example, right "3" and wrong "2" give 5. The total
        // `count` is not part of this sum.
        answerNumInt = rightCountInt + wrongCountInt
        // A node always starts collapsed.
        isExpanded = false
        // The cast yields null, and so no children, when `list` is null or not a MutableList.
        childNode = list as? MutableList<BaseNode>
    }

    override fun getUnlock_img(): String {
        return unlock_img
    }

    override fun getUnlock_top_img(): String {
        return unlock_top_img
    }

    override fun getUnlock_invite_num(): String {
        return unlock_invite_num
    }

    override fun getUnlock_share_url(): String {
        return unlock_share_url
    }

    override fun is_unlock(): String? {
        return is_unlock
    }

    override fun set_unlock(is_unlock: String) {
        this.is_unlock = is_unlock
    }

    override fun getService_id(): String {
        return service_id
    }

    override fun getPraise_title_a(): String {
        return praise_title_a
    }

    override fun getPraise_title_b(): String {
        return praise_title_b
    }

    override fun getUnlock_type(): String {
        return unlock_type
    }

    override fun getUnlock_title(): String {
        return unlock_title
    }

    override fun getUnlock_head(): String {
        return unlock_head
    }

    override fun is_top(): String {
        return is_top
    }

    override fun set_top(is_top: String) {
        this.is_top = is_top
    }

    override fun is_qtt(): String {
        return is_qtt
    }

    override fun getQtt_service_ids(): String {
        return qtt_service_ids
    }

    override fun getQtt_url(): String {
        return qtt_url
    }

    override fun getQtt_text(): String? {
        return qtt_text
    }

    override fun setQtt_text(qtt_text: String?) {
        this.qtt_text = qtt_text
    }

    override fun getTabKey(): String {
        return tabKey
    }

    override fun setTabKey(tab_key: String) {
        tabKey = tab_key
    }

    override fun getTabType(): String? {
        return tabType
    }

    override fun setTabType(tab_type: String?) {
        tabType = tab_type
    }

    /**
     * The value is read from TiKuOnLineHelper on every call, so it follows the current app rather
     * than a stored field. A null result becomes "".
     */
    override fun getAppId(): String {
        return TiKuOnLineHelper.getCurrentAppId() ?: ""
    }

    /**
     * The value is ignored, because getAppId never reads a stored field.
     */
    override fun setAppId(value: String) {
    }

    override fun getAppType(): String {
        return TiKuOnLineHelper.getCurrentAppType() ?: ""
    }

    /**
     * The value is ignored, because getAppType reads from TiKuOnLineHelper.
     */
    override fun setAppType(value: String) {
    }

    override fun getInvite_url(): String {
        return invite_url
    }

    /**
     * This returns the same value as getUnlock_invite_num.
     */
    override fun getInvite_num(): String {
        return getUnlock_invite_num()
    }

    /**
     * This always returns "", for every chapter.
     */
    override fun is_pay(): String {
        return ""
    }

    override fun getUnlock_mode(): String? {
        return unlock_mode
    }

    override fun setUnlock_mode(unlock_mode: String?) {
        this.unlock_mode = unlock_mode
    }
    override fun getService_prompt_title(): String? {
        return service_prompt_title
    }

    override fun setService_prompt_title(service_prompt_title: String?) {
        this.service_prompt_title = service_prompt_title
    }

    private var unlock_mode:String? = ""
    private var service_prompt_title:String? = ""
    /**
     * A null unlock_time becomes "".
     */
    override fun getDown_time(): String {
       return unlock_time?:""
    }

    /**
     * A null unlock_wx becomes "".
     */
    override fun getWx_num(): String {
        return unlock_wx?:""
    }
}
