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

    override val unlock_img:String = ""
    override val unlock_top_img:String = ""
    override val unlock_invite_num:String = ""
    override val unlock_share_url:String = ""
    override var is_unlock:String = ""

    override val service_id:String = ""
    override val praise_title_a:String = ""
    override val praise_title_b:String = ""
    override val unlock_type:String = ""
    override val unlock_title:String = ""
    override val unlock_head:String = ""
    override var is_top:String = "0"
    override val is_qtt:String = "0"
    override val qtt_service_ids:String = ""
    override val qtt_url:String = ""
    override var qtt_text:String? = ""
    override var tabKey:String = ""
    override var tabType:String? = ""
    override val invite_url:String = ""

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
    @Transient
    private var countsLoaded = false
    var countInt = 0
        get() { loadCounts(); return field }
        set(value) { loadCounts(); field = value }
    var rightCountInt = 0
        get() { loadCounts(); return field }
        set(value) { loadCounts(); field = value }
    var wrongCountInt = 0
        get() { loadCounts(); return field }
        set(value) { loadCounts(); field = value }
    var answerNumInt = 0
        get() { loadCounts(); return field }
        set(value) { loadCounts(); field = value }
    var level:Int = 0
    var isContinue:Boolean = false
    var title:String? = null
    private var is_del:String? = null
    fun is_del():String? = is_del

    val wrong_count:String? = null

    override var childNode:MutableList<BaseNode>? = null
        get() = field ?: list as? MutableList<BaseNode>

    /**
     * These counts are computed once, when any of them is first read or set. Later changes to
     * count, right_count or wrong_count do not update the Int fields.
     */
    private fun loadCounts() {
        if (countsLoaded) return
        countsLoaded = true
        // A null or empty string gives 0. A non-numeric string makes toInt throw
        // NumberFormatException.
        countInt = if (count.isNullOrEmpty()) 0 else count!!.toInt()
        rightCountInt = if (right_count.isNullOrEmpty()) 0 else right_count!!.toInt()
        wrongCountInt = if (wrong_count.isNullOrEmpty()) 0 else wrong_count!!.toInt()
        // Answered equals right plus wrong. For example, right "3" and wrong "2" give 5. The total
        // `count` is not part of this sum.
        answerNumInt = rightCountInt + wrongCountInt
    }

    init {
        // A node always starts collapsed.
        isExpanded = false
        // The cast yields null when `list` is not filled yet; the getter then falls back to `list`.
        childNode = list as? MutableList<BaseNode>
    }

    /**
     * The value is read from TiKuOnLineHelper on every call, so it follows the current app rather
     * than a stored field. A null result becomes "". A set value is ignored.
     */
    override var appId: String
        get() = TiKuOnLineHelper.getCurrentAppId() ?: ""
        set(value) {}

    override var appType: String
        get() = TiKuOnLineHelper.getCurrentAppType() ?: ""
        set(value) {}

    /**
     * This returns the same value as unlock_invite_num.
     */
    override val invite_num: String get() = unlock_invite_num

    /**
     * This is always "", for every chapter.
     */
    override val is_pay: String get() = ""

    override var unlock_mode:String? = ""
    override var service_prompt_title:String? = ""
    /**
     * A null unlock_time becomes "".
     */
    override val down_time: String get() = unlock_time?:""

    /**
     * A null unlock_wx becomes "".
     */
    override val wx_num: String get() = unlock_wx?:""
}
