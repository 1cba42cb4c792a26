/*
 * Binds the reply rows under one parent comment, keyed by commentID. For each row, convert derives
 * an indent from the position, rebuilds thin border views inside rl_item, fills counters and
 * content, and wires tap handlers that change the Replay in place before reporting to the
 * CommentItemClickListener. Until the "more" bar is tapped, a list of more than three rows shows
 * only the first two and the last. That tap stores commentID through
 * SharedPreferencesCommentMoreUtil and rebinds everything, and isExpandReply reads the same value.
 * The setters feed fields read during binding and taps, so they belong before rows are bound.
 */
package com.lorlezo.lib_comment.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.listener.CommentItemClickListener
import com.lorlezo.lib_model.bean.comment.Replay
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.extensions.checkLessThan0Return0
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.lib_model.util.explosionfield.SharedPreferencesCommentMoreUtil
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.wind.me.xskinloader.SkinManager

/**
 * explosionField runs the burst effect when a reply is liked. commentID is both the key and the
 * value of the expand flag, so the list counts as expanded only when the stored value equals
 * commentID itself.
 */
class CommonCommentReplyAdapter(
    private var explosionField: ExplosionField,
    var commentID: String
) : BaseQuickAdapter<Replay, BaseViewHolder>(R.layout.adapter_reply_item) {

    /**
     * Nullable, and every call through it uses ?., so taps still update the row locally when no
     * listener is set.
     */
    private var itemClickListener: CommentItemClickListener? = null
    private var tabKey: String = ""
    private var tabType: String = ""
    private var commentSource: String = ""
    private var sheetID: String = ""
    private var sheetType: String = ""
    private var appType: String = ""
    private var appID: String = ""
    /**
     * Marks every border view this adapter adds to rl_item, so removeBorderLines can strip exactly
     * those and leave the layout's own children alone.
     */
    private val borderLineTag = "reply_border_line"

    /**
     * These setters only store values. convert, setGoneOpposLayout, setGoneCollLayout and the tap
     * lambdas read the fields when they run, so a later change reaches a row only when it is
     * rebound or tapped.
     */
    fun setTabKey(tabKey: String) {
        this.tabKey = tabKey
    }

    fun setTabType(tabType: String) {
        this.tabType = tabType
    }

    fun setSheetType(sheetType: String) {
        this.sheetType = sheetType
    }

    fun setSheetID(sheetID: String) {
        this.sheetID = sheetID
    }

    fun setCommentSource(commentSource: String) {
        this.commentSource = commentSource
    }

    fun setAppType(appType: String) {
        this.appType = appType
    }

    fun setAppID(appID: String) {
        this.appID = appID
    }

    /**
     * Order matters here. Text sizes are applied before setCommentContentStyle measures the
     * content, and old border views are removed before new ones are added. The visibility block
     * near the end decides whether the row shows at all, and the vertical borders depend on its
     * result.
     */
    override fun convert(helper: BaseViewHolder, item: Replay) {
        // When the list is collapsed, the indent math treats it as at most four rows long.
        var size: Int = data.size
        if (!isExpandReply() && size > 4) {
            size = 4
        }
        // The indent steps by 7 px per row from the top inward. With six replies collapsed, size
        // is 4, so positions 0, 1 and 2 get index 3, 2 and 1 and margins 21, 14 and 7, while
        // position 5 gets index -2 and margin 0. Expanded with six replies, position 0 gets index
        // 5, or 35, which the cap below cuts to 21.
        val index = size - helper.adapterPosition - 1
        var margin: Int = if (index < 0) {
            0
        } else {
            index * 7
        }
        // Caps the indent at three steps, so no row is inset more than 21 px on each side however
        // long the list is.
        if (margin >= 21) {
            margin = 21
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. ll_right gets the same pixel indent on its
        // left and right.
        val parms = RelativeLayout.LayoutParams(-1, -2)
        //设置布局内容的位置
        parms.setMargins(margin, 0, margin, 0)
        //参数设置给需要改变宽高的view
        helper.getView<LinearLayout>(R.id.ll_right).layoutParams = parms
        // A recycled holder still carries the horizontal and vertical border views from its last
        // bind. Without this call they would pile up and show the old row's indent.
        removeBorderLines(helper.getView(R.id.rl_item))
        // Only the first row draws the stacked top edges. Its content is pushed down by the same
        // margin, and one full-width line is added per 7 px step, each inset i on the sides and
        // top. With margin 21 that is four lines at i = 0, 7, 14 and 21.
        if (helper.adapterPosition == 0) {
            val parmsLeft = helper.getView<LinearLayout>(R.id.ll_right).layoutParams as RelativeLayout.LayoutParams
            parmsLeft.setMargins(parmsLeft.leftMargin, margin, parmsLeft.rightMargin, 0)
            for (i in 0..margin step 7) {
                val line_v = View(context)
                SkinManager.get()
                    .setViewBackground(
                        line_v,
                        R.color.F1E6DE_333131
                    )
                // Each line is 0.5 dp tall, converted to pixels, and stretches across the parent
                // minus its side margins.
                val parmsLeftLine = RelativeLayout.LayoutParams(-1, SizeUtils.dp2px(0.5f))
                parmsLeftLine.setMargins(i, i, i, 0)
                line_v.layoutParams = parmsLeftLine
                line_v.tag = borderLineTag
                // Lines from an earlier bind were removed above before these are added.
                helper.getView<RelativeLayout>(R.id.rl_item).addView(line_v)
            }

        }

        // Must run before setCommentContentStyle, whose fallback estimate measures a glyph with
        // the content view's paint and so needs the scaled size already set.
        setTextSize(helper)
        // Shows a 1-based number taken from the adapter position.
        helper.setText(R.id.reply_item_position_num, (helper.adapterPosition + 1).toString())
        helper.setText(R.id.reply_item_user_nick, item.nickname)
        helper.setText(
            R.id.reply_item_location_and_time,
            (item.location + " " + item.publish_time)
        )
        // is_digg, is_oppos and is_coll are compared only with "1", so null or any other value
        // shows the plain label. The tap handlers in addListener rebuild the same text after a
        // toggle.
        helper.setText(
            R.id.tv_reply_item_digg_count,
            if (item.is_digg == "1") {
                "已赞("
            } else {
                "赞("
            } + checkLessThan0Return0(item.digg_count) + ")"
        )

        helper.setText(
            R.id.tv_reply_item_oppos_num,
            if (item.is_oppos == "1") {
                "已踩("
            } else {
                "踩("
            } + checkLessThan0Return0(item.oppos_num) + ")"
        )
        helper.setText(
            R.id.tv_reply_item_coll_num,
            if (item.is_coll == "1") {
                "已收藏("
            } else {
                "收藏("
            } + checkLessThan0Return0(item.coll_num) + ")"
        )
        helper.setText(
            R.id.tv_adapter_reply_item_num,
            "回复(" + checkLessThan0Return0(item.reply_num) + ")"
        )
        helper.setText(R.id.reply_item_user_comment_content, item.content)

        //是否有回复数量
        SkinManager.get()
            .setViewBackground(
                helper.getView(R.id.tv_adapter_reply_item_num),
                if (checkNotEmpty(item.reply_num) && item.reply_num != "0") {
                    R.drawable.shape_radius_gray_ract_9_1
                } else {
                    R.color.transparent
                }
            )

        SkinManager.get()
            .setTextViewColor(
                helper.getView(R.id.tv_adapter_reply_item_num),
                if (checkNotEmpty(item.reply_num) && item.reply_num != "0") {
                    R.color.gray_333333
                } else {
                    R.color.gray_999999
                }
            )

        //最底下选择是否允许踩赞等按钮显示
        setGoneOpposLayout(helper)
        // Both visibility helpers run on every bind and set both outcomes, so a rebound row
        // follows the current tabKey.
        setGoneCollLayout(helper)

        // nav_up holds gray_down_icon and nav_down holds gray_up_icon, and both are sized from
        // nav_up. The toggle below shows gray_down_icon when collapsed and gray_up_icon when
        // expanded, the same pairing changeContentCount uses.
        val nav_up = context.resources.getDrawable(R.drawable.gray_down_icon)
        val nav_down = context.resources.getDrawable(R.drawable.gray_up_icon)
        nav_up.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)
        nav_down.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)

        //监听
        addListener(helper, item)

        //主要是显示的文字的样式设置
        setCommentContentStyle(helper, item)

        //展开或收起评论内容
        helper.getView<TextView>(R.id.adapter_user_comment_content_look)
            .setOnClickListener {
                // isShowContentType lives on the Replay, with 1 meaning expanded, so a later bind
                // of this item restores the same state through changeContentCount. Collapsing
                // limits the content to five lines. Expanding lifts the limit and clears
                // ellipsize.
                if (item.isShowContentType == 1) {
                    item.isShowContentType = 0
                    helper.getView<TextView>(R.id.reply_item_user_comment_content).maxLines = 5
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                        .text = "查看全部"
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                        .setCompoundDrawables(
                            null,
                            null,
                            nav_up,
                            null
                        )
                } else {
                    item.isShowContentType = 1
                    helper.getView<TextView>(R.id.reply_item_user_comment_content).maxLines =
                        Int.Companion.MAX_VALUE
                    helper.getView<TextView>(R.id.reply_item_user_comment_content).ellipsize =
                        null
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                        .text = "收起"
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                        .setCompoundDrawables(
                            null,
                            null,
                            nav_down,
                            null
                        )
                }
            }
        // These views are hidden when the reply has no image and shown again when it has one.
        if (item.img_url.isNullOrEmpty()) {
            helper.getView<ImageView>(R.id.reply_item_user_comment_img).visibility =
                View.GONE
            helper.getView<TextView>(R.id.adapter_user_comment_show_img).visibility =
                View.GONE
        } else {
            helper.getView<ImageView>(R.id.reply_item_user_comment_img).visibility =
                View.VISIBLE
            helper.getView<TextView>(R.id.adapter_user_comment_show_img).visibility =
                View.VISIBLE
        }
        // The thumbnail and the "show image" text open the same preview at index 0. The cast
        // requires the adapter's context to be an Activity and throws otherwise.
        helper.getView<ImageView>(R.id.reply_item_user_comment_img)
            .setOnClickListener {
                GPreviewBuilderUtils.showDotImgView(
                    context as Activity, ConvertImgUtils.toImgList(
                        it,
                        item.img_url ?: ""
                    ), 0
                )
            }
        helper.getView<TextView>(R.id.adapter_user_comment_show_img)
            .setOnClickListener {
                GPreviewBuilderUtils.showDotImgView(
                    context as Activity, ConvertImgUtils.toImgList(
                        it,
                        item.img_url ?: ""
                    ), 0
                )
            }
        //最多显示  业务逻辑
        val itemView = helper.itemView
        val params = itemView.layoutParams
        // Reads the stored string for this commentID, with "-1" as the default. Only a value equal
        // to commentID takes the expanded branch below.
        val more = SharedPreferencesCommentMoreUtil.getInstance().getValue(commentID, "-1")
        val viewMore = helper.getView<RelativeLayout>(R.id.view_more)

        if (more.toString() != commentID) {
            // This branch covers a collapsed list of more than three rows. With five rows,
            // positions 0 and 1 show normally, and positions 2 and 3 are hidden and sized 0 by 0
            // so they take no space. Position 4 shows together with the view_more bar.
            if (itemCount > 3) {
                if (helper.adapterPosition < 2) {
                    itemView.visibility = View.VISIBLE
                    viewMore.visibility = View.GONE
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                } else if (helper.adapterPosition == itemCount - 1) {
                    viewMore.visibility = View.VISIBLE
                    itemView.visibility = View.VISIBLE
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    itemView.visibility = View.GONE
                    params.height = 0
                    params.width = 0
                }
            } else {
                // Three rows or fewer need no bar, so every row shows in full.
                viewMore.visibility = View.GONE
                itemView.visibility = View.VISIBLE
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else {
            // Expanded: every row is shown and the bar stays hidden.
            itemView.visibility = View.VISIBLE
            helper.getView<RelativeLayout>(R.id.view_more).visibility = View.GONE
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Side borders are drawn only for visible rows without the bar. The bar row instead gets a
        // 7 px side margin, and its parameters are cast to LinearLayout.LayoutParams, so view_more
        // must sit in a LinearLayout.
        if (itemView.visibility == View.VISIBLE) {
            if (viewMore.getVisibility() == View.VISIBLE) {
                val view_more_parms = viewMore.layoutParams as LinearLayout.LayoutParams
                view_more_parms.setMargins(7, 0, 7, 0)
            } else {
                // Adds a 0.5 dp vertical line on each side per 7 px step, aligned to ll_right's
                // top and bottom. With margin 14 that gives pairs at insets 0, 7 and 14. A margin
                // of 0 still gives one pair at the outer edge.
                for (i in 0..margin step 7) {
                    val line_v = View(context)
                    SkinManager.get()
                        .setViewBackground(
                            line_v,
                            R.color.F1E6DE_333131
                        )
                    val parmsLeft = RelativeLayout.LayoutParams(SizeUtils.dp2px(0.5f), -1)
                    // On the first row each line starts i - margin above ll_right. That negative
                    // top margin reaches up to the matching horizontal line: with margin 21, the i
                    // = 0 line starts at the very top, where the i = 0 horizontal line sits.
                    if (helper.adapterPosition == 0) {
                        parmsLeft.setMargins(i, i - margin, 0, 0)
                    } else {
                        parmsLeft.setMargins(i, 0, 0, 0)
                    }
                    parmsLeft.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_right)
                    parmsLeft.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_right)
                    line_v.layoutParams = parmsLeft
                    line_v.tag = borderLineTag
                    helper.getView<RelativeLayout>(R.id.rl_item).addView(line_v)

                    val line_v_r = View(context)
                    SkinManager.get()
                        .setViewBackground(
                            line_v_r,
                            R.color.F1E6DE_333131
                        )
                    val parmsRight =
                        RelativeLayout.LayoutParams(SizeUtils.dp2px(0.5f), -1)
                    parmsRight.setMargins(0, 0, i, 0)
                    if (helper.adapterPosition == 0) {
                        parmsRight.setMargins(0, i - margin, i, 0)
                    } else {
                        parmsRight.setMargins(0, 0, i, 0)
                    }
                    parmsRight.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_right)
                    parmsRight.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_right)
                    // The right line is pinned to the parent's right edge and inset i from it,
                    // mirroring the left one.
                    parmsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    line_v_r.layoutParams = parmsRight
                    line_v_r.tag = borderLineTag
                    helper.getView<RelativeLayout>(R.id.rl_item)
                        .addView(line_v_r)
                }

            }

        }
        // Writes the modified parameters back so the new width and height take effect.
        itemView.layoutParams = params

        // Stores commentID under its own key, which makes isExpandReply true and sends the check
        // above into the expanded branch. notifyDataSetChanged then rebinds every row, so hidden
        // rows reappear and indents are recomputed without the four-row cap.
        helper.getView<RelativeLayout>(R.id.view_more).setOnClickListener {
            SharedPreferencesCommentMoreUtil.getInstance().putValue(commentID, commentID)
            this.notifyDataSetChanged()
        }
    }

    /**
     * Picks a line count for the content and hands it to changeContentCount. Before the TextView
     * is laid out its lineCount is 0, so the count is estimated from the character count. Any
     * exception thrown here is caught and ignored.
     */
    private fun setCommentContentStyle(
        helper: BaseViewHolder,
        item: Replay
    ) {
        try {
            val comment_content = helper.getView<TextView>(R.id.reply_item_user_comment_content)
            if (comment_content.lineCount == 0) {
                val textWidth = comment_content.paint.measureText("测")
                val screenWidth =
                    ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(78.5f)
                // Available width is the screen width minus 78.5 dp. Dividing by one CJK glyph's
                // width and flooring gives characters per line. With 844 px available and a 42 px
                // glyph, that is 20 per line, so 120 characters give ceil(120 / 20) = 6 lines,
                // above the five-line limit. Null content counts as length 0.
                val line = Math.floor((screenWidth / textWidth).toDouble())
                val lineCount =
                    Math.ceil((item.content?.length?:0).toDouble() / line)
                changeContentCount(
                    helper,
                    comment_content,
                    item,
                    lineCount.toInt()
                )
            } else {
                changeContentCount(
                    helper,
                    comment_content,
                    item,
                    comment_content.lineCount
                )
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Sets up the content view and its toggle from a line count. More than five lines shows the
     * toggle in the state stored on the item. Five or fewer hides it and shows all the text.
     */
    private fun changeContentCount(
        helper: BaseViewHolder,
        comment_content: TextView,
        item: Replay,
        lineCount: Int
    ) {

        val nav_down = context.getDrawable(R.drawable.gray_down_icon)
        val nav_up = context.getDrawable(R.drawable.gray_up_icon)
        nav_down?.setBounds(
            0,
            0,
            nav_down.minimumWidth,
            nav_down.minimumHeight
        )
        nav_up?.setBounds(
            0,
            0,
            nav_up.minimumWidth,
            nav_up.minimumHeight
        )
        // For content over five lines, isShowContentType 1 shows it expanded with the collapse
        // label and up icon. Any other value limits it to five lines with the expand label and
        // down icon.
        if (lineCount > 5) {
            if (item.isShowContentType == 1) {
                helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                    .text = "收起"
                helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                    .setCompoundDrawables(
                        null,
                        null,
                        nav_up,
                        null
                    )
                helper.getView<TextView>(R.id.reply_item_user_comment_content)
                    .maxLines = Int.Companion.MAX_VALUE
                helper.getView<TextView>(R.id.reply_item_user_comment_content)
                    .ellipsize = null
                helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                    .visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.reply_item_user_comment_content).visibility =
                    View.VISIBLE
                helper.getView<TextView>(R.id.reply_item_user_comment_content).maxLines =
                    5
                helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                    .visibility = View.VISIBLE
                helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                    .text = "查看全部"
                helper.getView<TextView>(R.id.adapter_user_comment_content_look)
                    .setCompoundDrawables(
                        null,
                        null,
                        nav_down,
                        null
                    )
            }
        } else {
            helper.getView<TextView>(R.id.adapter_user_comment_content_look).visibility =
                View.GONE
            helper.getView<TextView>(R.id.reply_item_user_comment_content).maxLines =
                Int.Companion.MAX_VALUE
            helper.getView<TextView>(R.id.reply_item_user_comment_content).ellipsize =
                null
            // Short content has nothing to collapse, so the item's stored state is reset to
            // collapsed for its next bind.
            item.isShowContentType = 0
        }
    }

    /**
     * Walks children from last to first so removeViewAt does not shift the indices still to be
     * checked. With children [ll_right, line, line], index 2 and then 1 are removed and index 0 is
     * kept.
     */
    private fun removeBorderLines(container: RelativeLayout) {
        for (i in container.childCount - 1 downTo 0) {
            if (container.getChildAt(i).tag == borderLineTag) {
                container.removeViewAt(i)
            }
        }
    }

    /**
     * Lists of three rows or fewer always count as expanded. Otherwise the list is expanded only
     * when the stored value for commentID equals commentID, the flag the view_more tap writes.
     */
    fun isExpandReply(): Boolean {
        if (data.size <= 3) return true
        val more = SharedPreferencesCommentMoreUtil.getInstance().getValue(commentID, "-1")

        return more.toString() == commentID
    }

    /**
     * Replaces any earlier listener. Passing null silences the callbacks while local updates
     * continue.
     */
    fun setOnItemClickListener(onItemClickListener: CommentItemClickListener?) {
        this.itemClickListener = onItemClickListener
    }


    /**
     * Each size is a base in sp times TiKuOnLineHelper.getFontSize(). With a factor of 1.2, the
     * content becomes 14 × 1.2 = 16.8 sp and the counters 9 × 1.2 = 10.8 sp.
     */
    private fun setTextSize(helper: BaseViewHolder) {
        helper.getView<TextView>(R.id.reply_item_user_nick)
            .textSize = 12F * TiKuOnLineHelper.getFontSize()
        helper.getView<TextView>(R.id.reply_item_location_and_time)
            .textSize = 10F * TiKuOnLineHelper.getFontSize()
        helper.getView<TextView>(R.id.reply_item_user_comment_content)
            .textSize = 14F * TiKuOnLineHelper.getFontSize()

        helper.getView<TextView>(R.id.adapter_user_comment_content_look)
            .textSize = 10F * TiKuOnLineHelper.getFontSize()

        helper.getView<TextView>(R.id.adapter_user_comment_show_img)
            .textSize = 13F * TiKuOnLineHelper.getFontSize()

        helper.getView<TextView>(R.id.tv_reply_item_digg_count)
            .textSize = 9F * TiKuOnLineHelper.getFontSize()
        helper.getView<TextView>(R.id.tv_reply_item_oppos_num)
            .textSize = 9F * TiKuOnLineHelper.getFontSize()
        helper.getView<TextView>(R.id.tv_reply_item_coll_num)
            .textSize = 9F * TiKuOnLineHelper.getFontSize()
        helper.getView<TextView>(R.id.tv_adapter_reply_item_num)
            .textSize = 9F * TiKuOnLineHelper.getFontSize()

    }

    /**
     * Handlers are wired only when is_del is "0". Any other value, including null, takes the else
     * branch, which hands empty blocks to clickWithTrigger for the same five views.
     */
    private fun addListener(helper: BaseViewHolder, item: Replay) {

        if (item.is_del == "0") {
            helper.getView<LinearLayout>(R.id.reply_item_digg_layout)
                .clickWithTrigger {
                    // The like tap flips is_digg, adjusts the count, redraws the label, then
                    // reports comment_id. With digg_count "3" and is_digg "0", a tap gives is_digg
                    // "1", count "4" and "已赞(4)". A second tap gives "0", "3" and "赞(3)". A null
                    // or empty count starts from 0.
                    item.is_digg = if (item.is_digg == "1") {
                        "0"
                    } else {
                        "1"
                    }
                    var digg = if (item.digg_count.isNullOrEmpty()) {
                        0
                    }else{
                        item.digg_count!!.toInt()
                    }
                    // explode is called on the counter, which is then animated to scale 1 and
                    // alpha 1.
                    if (item.is_digg == "1") {
                        digg++
                        explosionField.explode(
                            helper.getView(R.id.tv_reply_item_digg_count)
                        )
                        helper.getView<TextView>(R.id.tv_reply_item_digg_count)
                            .animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .alpha(1.0f)
                            .start()
                    } else {
                        // Unliking never takes the count below 0.
                        if (digg > 0) {
                            digg--
                        }
                    }
                    item.digg_count = digg.toString()
                    helper.setText(
                        R.id.tv_reply_item_digg_count,
                        (if (item.is_digg == "1") "已赞(" else "赞(")
                                + checkLessThan0Return0(item.digg_count) + ")"
                    )
                    // The model and label are changed before the listener is told, and nothing
                    // here reverts them.
                    itemClickListener?.onDiggClick(item.comment_id ?: "")

                }
            helper.getView<LinearLayout>(R.id.reply_item_oppps_layout)
                .clickWithTrigger {
                    // Dislike works like the like tap without the burst effect and reports
                    // comment_id through onOpposClick.
                    item.is_oppos = if (item.is_oppos == "1") "0" else "1"
                    var oppos = if (item.oppos_num.isNullOrEmpty()) {
                        0
                    }else{
                        item.oppos_num!!.toInt()
                    }
                    if (item.is_oppos == "1") {
                        oppos++
                    } else {
                        if (oppos > 0) {
                            oppos--
                        }
                    }
                    item.oppos_num = oppos.toString()
                    helper.setText(
                        R.id.tv_reply_item_oppos_num,
                        (if (item.is_oppos == "1") "已踩(" else "踩(")
                                + checkLessThan0Return0(item.oppos_num) + ")"
                    )
                    itemClickListener?.onOpposClick(item.comment_id ?: "")
                }
            // Collect works the same way and reports both comment_id and question_id.
            helper.getView<LinearLayout>(R.id.reply_item_coll_layout)
                .clickWithTrigger {
                    item.is_coll = if (item.is_coll == "1") {
                        "0"
                    } else {
                        "1"
                    }
                    var coll = if (item.coll_num.isNullOrEmpty()) {
                        0
                    }else{
                        item.coll_num!!.toInt()
                    }
                    if (item.is_coll == "1") {
                        coll++
                    } else {
                        if (coll > 0) {
                            coll--
                        }
                    }
                    item.coll_num = coll.toString()
                    helper.setText(
                        R.id.tv_reply_item_coll_num,
                        (if (item.is_coll == "1") "已收藏(" else "收藏(")
                                + checkLessThan0Return0(item.coll_num) + ")"
                    )
                    itemClickListener?.onCollClick(
                        item.comment_id ?: "",
                        item.question_id ?: ""
                    )
                }
            helper.getView<LinearLayout>(R.id.reply_item_reply_layout)
                .clickWithTrigger {
                    // With replies present, the tap opens the reply page for this reply, passing
                    // the adapter's tab, source, sheet and app values. Otherwise it opens the same
                    // menu as tapping the content.
                    if (!item.reply_num.isNullOrEmpty() && item.reply_num != "0") {
                        ARouterUtils.goToCommentReplyActivity(
                            item.comment_id ?: "",
                            tabKey,
                            tabType,
                            commentSource,
                            item.user_id ?: "",
                            sheetID,
                            sheetType, if (tabKey == "circle") {
                                (item.circle_id)
                            } else {
                                // The target ID depends on context: circle_id for the "circle"
                                // tab, lecture_id for the three textbook comment sources, and
                                // question_id for everything else.
                                if (commentSource == "textbook_for_customs_clearance" || 
                                        commentSource == "textbook_for_customs_clearance_my"||
                                            commentSource == "textbook_for_customs_my") {
                                    (item.lecture_id)
                                } else {
                                    (item.question_id)
                                }
                            } ?: "",
                            appType,
                            appID
                        )
                    } else {
                        itemClickListener?.showMenu(
                            TempCommentData(
                                item.question_id ?: "",

                                item.comment_id ?: "",
                                item.to_user_id ?: "",
                                item.content ?: "",
                                item.img_url ?: "",
                                null,
                                null,
                                null,
                                item.user_id ?: "",
                                item.nickname ?: "",
                                item.sheet_id ?: "",
                                when {
                                    // The last argument marks whether the current user wrote the
                                    // reply. For "circle" and "experience", the item's is_author
                                    // decides when present, and "1" means yes. When it is null or
                                    // empty, and for every other tabKey, the value is true only
                                    // when user_id equals the ID UserUtils returns for appID.
                                    tabKey == "circle" -> {
                                        if (item.is_author.isNullOrEmpty()) {
                                            item.user_id == UserUtils.getUserIDByAppId(appID)
                                        } else {
                                            item.is_author == "1"
                                        }
                                    }
                                    tabKey == "experience" -> {
                                        if (item.is_author.isNullOrEmpty()) {
                                            item.user_id == UserUtils.getUserIDByAppId(appID)
                                        } else {
                                            item.is_author == "1"
                                        }
                                    }
                                    tabKey == "course" -> {
                                        (item.user_id == UserUtils.getUserIDByAppId(appID))
                                    }
                                    else -> {
                                        item.user_id == UserUtils.getUserIDByAppId(appID)
                                    }
                                }
                            )

                        )
                    }
                }

            // Tapping the content opens the same menu with the same author rule as the reply-area
            // fallback above.
            helper.getView<TextView>(R.id.reply_item_user_comment_content)
                .clickWithTrigger {
                    itemClickListener?.showMenu(
                        TempCommentData(
                            item.question_id ?: "",
                            item.comment_id ?: "",
                            item.to_user_id ?: "",
                            item.content ?: "",
                            item.img_url ?: "",
                            null,
                            null,
                            null,
                            item.user_id ?: "",
                            item.nickname ?: "",
                            item.sheet_id ?: "",
                            when {
                                tabKey == "circle" -> {
                                    if (item.is_author.isNullOrEmpty()) {
                                        item.user_id == UserUtils.getUserIDByAppId(appID)
                                    } else {
                                        item.is_author == "1"
                                    }
                                }
                                tabKey == "experience" -> {
                                    if (item.is_author.isNullOrEmpty()) {
                                        item.user_id == UserUtils.getUserIDByAppId(appID)
                                    } else {
                                        item.is_author == "1"
                                    }
                                }
                                tabKey == "course" -> {
                                    (item.user_id == UserUtils.getUserIDByAppId(appID))
                                }
                                else -> {
                                    item.user_id == UserUtils.getUserIDByAppId(appID)
                                }
                            }
                        )
                    )

                }
        } else {
            helper.getView<LinearLayout>(R.id.reply_item_digg_layout)
                .clickWithTrigger(block = {

                    }
                )
            helper.getView<LinearLayout>(R.id.reply_item_oppps_layout)
                .clickWithTrigger(block = {

                    }
                )
            helper.getView<LinearLayout>(R.id.reply_item_coll_layout)
                .clickWithTrigger(block = {

                    }
                )
            helper.getView<LinearLayout>(R.id.reply_item_reply_layout)
                .clickWithTrigger(block = {

                    }
                )
            helper.getView<TextView>(R.id.reply_item_user_comment_content)
                .clickWithTrigger(block = {

                    }
                )
        }

    }

    /**
     * 隐藏 顶踩赞 踩
     */
    private fun setGoneOpposLayout(helper: BaseViewHolder) {
        // Hides the dislike button only on the "circle" tab and shows it on every other.
        if (tabKey == "circle") {
            helper.setGone(R.id.reply_item_oppps_layout, true)
        } else {
            helper.setGone(R.id.reply_item_oppps_layout, false)
        }
    }

    /**
     * 隐藏  收藏按钮
     */
    private fun setGoneCollLayout(helper: BaseViewHolder) {
        // Hides the collect button for five tabKey values and shows it otherwise. Setting both
        // outcomes keeps a rebound row in line with the current tabKey.
        if (tabKey == "circle" ||
            tabKey == "experience" ||
            tabKey == "sheet" ||
            tabKey == "sheet_test_center" ||
            tabKey == "course"
        ) {
            helper.setGone(R.id.reply_item_coll_layout, true)
        } else {
            helper.setGone(R.id.reply_item_coll_layout, false)
        }
    }
}
