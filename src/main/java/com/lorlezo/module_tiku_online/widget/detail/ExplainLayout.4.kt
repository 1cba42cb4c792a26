package com.lorlezo.module_tiku_online.widget.detail

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.widget.RoundButton
import com.makeramen.roundedimageview.RoundedImageView
import com.trello.rxlifecycle2.components.support.RxFragment
import com.zhy.view.flowlayout.TagFlowLayout
import kotlin.jvm.internal.Ref

// Explanation panel of a question: binds the question data, toggles the visibility
// of the explanation, video, answer and bottom areas, and builds the real question
// number tabs.
class ExplainLayout constructor(context: Context)
    : RelativeLayout(context), LifecycleObserver {
    var albumSelected: (((String) -> Unit) -> Unit)? = null
    private var bean: QuestionBean? = null
    lateinit var flowLayout_true: TagFlowLayout
    private var isInit = false
    lateinit var iv_video: RoundedImageView
    lateinit var layout_answer: LinearLayout
    lateinit var layout_ti_qian: LinearLayout
    lateinit var ll_real_tab: LinearLayout
    lateinit var ll_top_explain: LinearLayout
    private var position: Int = 0
    lateinit var rl_bottom_details: RelativeLayout
    lateinit var rl_player: RelativeLayout
    lateinit var tv_explain: TextView
    lateinit var tv_explain_line: TextView
    lateinit var tv_start_j_c: RoundButton
    var tabKey = ""
    var tabType = ""
    var sheetType = ""
    var sheetID: String = ""
    var appId = ""
    var appType = ""
    private var mContext: Context? = null

    fun init(
        position: Int,
        bean: QuestionBean,
        fragment: RxFragment,
        sheetID: String,
        sheetType: String,
        tabKey: String,
        tabType: String,
        bottomShow: Boolean = true,
        bottomExplainShow: Boolean = true,
        bottomRightShow: Boolean = true,
        tagList: List<TiKuQuestionTagBean> = ArrayList(),
        appId: String? = "",
        appType: String? = "",
        albumSelected: (((String) -> Unit) -> Unit)? = null
    ) {
        LogUtils.d("devuser", this, "BaseTiKuDetailMaterialFragment.ExplainLayout.init", "position", position)
        // Registers this view as an observer of the fragment's lifecycle.
        if (context != null) {
            fragment.lifecycle.addObserver(this)
        }
        this.position = position
        this.bean = bean
        this.sheetID = sheetID
        this.tabKey = tabKey
        this.tabType = tabType
        this.sheetType = sheetType
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
        this.albumSelected = albumSelected
        initStarAndDifficulty(bean)
        initRealQuestionNumber()
        // Both branches hide layout_ti_qian. Tags are only bound for tab types other than "2" and
        // "3".
        if (bean.tab_type != "2" && bean.tab_type != "3") {
            layout_ti_qian.visibility = View.GONE
            initTagLayout(tagList)
        } else {
            layout_ti_qian.visibility = View.GONE
        }
        // A media_id of "0" counts as no video, the same as null or empty.
        if (!bean.media_id.isNullOrEmpty() && bean.media_id != "0") {
            initVideoLayout(rl_player)
            rl_player.visibility = View.VISIBLE
            // Video area keeps a 345:190 ratio of the screen width minus margins
            val params = rl_player.layoutParams as LinearLayout.LayoutParams
            // Example: on a 1080 px wide screen with dp2px(30f) = 90, the height is (1080 - 90) *
            // 190 / 345 = 545 px. Integer division truncates the result.
            params.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190 / 345
            rl_player.layoutParams = params
            // mContext is never assigned in this class, so the thumbnail loads only if it is set
            // elsewhere.
            mContext?.let {
                Glide.with(it).load(bean.media_img)
                    .apply(GlideHelp.caseVideoDefault())
                    .into(iv_video)
            }
        } else {
            rl_player.visibility = View.GONE
        }
        rl_bottom_details.visibility = if (bottomShow) View.VISIBLE else View.GONE
        initRightAnswer(bean)
        // The explanation text, its divider line and the top explanation block share one
        // condition, so they always appear or disappear together.
        tv_explain.visibility =
            if (bottomExplainShow && bean.explainn.checkNotEmpty()) View.VISIBLE else View.GONE
        tv_explain_line.visibility =
            if (bottomExplainShow && bean.explainn.checkNotEmpty()) View.VISIBLE else View.GONE
        ll_top_explain.visibility =
            if (bottomExplainShow && bean.explainn.checkNotEmpty()) View.VISIBLE else View.GONE
        layout_answer.visibility = if (bottomRightShow) View.VISIBLE else View.GONE
        // The start button shows only when the explanation is allowed and the right answer area is
        // hidden.
        tv_start_j_c.visibility = if (!bottomExplainShow || bottomRightShow) View.GONE else View.VISIBLE
        // With the explanation hidden and both recovery and restoren empty, the bottom area stays
        // hidden even when bottomShow is true, because this runs after the bottomShow assignment.
        if (!bottomExplainShow && TextUtils.isEmpty(bean.recovery) && TextUtils.isEmpty(bean.restoren)) {
            rl_bottom_details.visibility = View.GONE
        }
        isInit = true
    }

    /**
     * Reads the stored bean, so it must run after init assigns this.bean.
     */
    private fun initRealQuestionNumber() {
        bean?.let {
            val list = it.question_list
            // A null question_list leaves ll_real_tab's visibility unchanged. Only an empty list
            // hides it.
            if (list != null) {
                if (list.size != 0) {
                    ll_real_tab.visibility = View.VISIBLE
                    flowLayout_true.adapter = RealQuestionNumberAdapter(list, list, this)
                    // The flag is shared with the click listener through a BooleanRef so the
                    // listener can change it. It starts as true.
                    val isFirst = Ref.BooleanRef()
                    isFirst.element = true
                    flowLayout_true.setOnTagClickListener(RealQuestionTagClickListener(list, isFirst, this))
                } else {
                    ll_real_tab.visibility = View.GONE
                }
            }
        }
    }

}
