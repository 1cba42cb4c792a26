/*
 * Binds forum post items to one row layout. Each row gets the update time, an optional topic tag,
 * a comment count, and a title that may carry a pinned icon and keyword highlighting. A delete
 * button is shown to the logged-in author or an official account. Clicks go out through the
 * commentClick lambda and the host-set CircleItemCallBack. isFromTopic and keyword are read on
 * every bind, so rows bound before a change keep their old look until they are bound again.
 */
package com.lorlezo.lib_model.adapter

import android.graphics.Bitmap
import android.text.Spannable
import android.text.style.DynamicDrawableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.utils.TextUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.BitMapUtil
import com.lorlezo.lib_model.util.SkinManagerUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.wind.me.xskinloader.SkinManager

class ForumMutiItemAdapter: BaseQuickAdapter<ForumItemDetailBean, BaseViewHolder> {
    constructor(list:List<ForumItemDetailBean>):super(R.layout.item_forum_normal,list)
    /**
     * When true, the topic tag is hidden on every row.
     */
    private var isFromTopic:Boolean = false
    /**
     * A non-empty value turns on red highlighting of that text in the title.
     */
    var keyword:String = ""// 搜索关键字
    private var circleItemCallBack: CircleItemCallBack? = null
    private val tagKey = R.drawable.default_icon

    /**
     * Gets the item and its position at bind time.
     */
    private var commentClick: ((ForumItemDetailBean,Int) -> Unit)? = null

    fun setCommentClick(lis: ((ForumItemDetailBean,Int) -> Unit)?) {
        commentClick = lis
    }

    override fun convert(helper: BaseViewHolder, item: ForumItemDetailBean) {
        showNormalView(helper,item)
    }

    private fun showNormalView(helper: BaseViewHolder, item: ForumItemDetailBean) {
        // Captured at bind for the comment click. The delete click instead reads the position at
        // click time.
        val adapterPosition = helper.adapterPosition
        helper.setText(R.id.tv_update_time,item.utime)
        // The topic tag is filled in only when topic_id is non-empty, is not "0", and the list is
        // not a topic detail page.
        if(!TextUtils.isEmpty(item.topic_id) && item.topic_id != "0" && !isFromTopic){
            helper .setGone(R.id.xll_topic,true)
            helper.setText(R.id.tv_topic_name,item.topic_title)
        }else{
            helper.setGone(R.id.xll_topic,false)
        }
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val itemComment = item.comment_count
        // An empty count counts as 0.
        val commentResult = if (TextUtils.isEmpty(itemComment)) 0 else itemComment?.toInt() ?: 0
        // Example: 25300 shows as "评论 (2w)". Integer division drops the remainder. Negative counts
        // show 0.
        if(commentResult >= 10000){
            helper.setText(R.id.tv_comment_num,"评论 (" + commentResult / 10000 + "w" + ")")
        }else{
            if(commentResult < 0){
                helper.setText(R.id.tv_comment_num,"评论 (0)")
            }else{
                helper.setText(R.id.tv_comment_num,"评论 (" + commentResult + ")")
            }
        }
        val ltCommentCircle = helper.getView<LinearLayout>(R.id.lt_comment_circle)
        ltCommentCircle.clickWithTrigger {
            commentResult.let {
                // Posts with no comments ignore the click.
                if (commentResult > 0) {
                    commentClick?.invoke(item,adapterPosition)
                }
            }
        }
        val deleteView = helper.getView<LinearLayout>(R.id.lt_delete)
        // Pinned posts get two leading spaces. The first space is replaced by the icon span over
        // range 0..1.
        val title = if ("1"==item.is_top()){
            val drawable1 = SkinManagerUtils.getDrawable(mContext, R.drawable.ico_top_1)
            // Bounds set to the drawable's own size let the span measure and draw it.
            drawable1.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
            val imgTop1 = CenterImageSpan(drawable1, DynamicDrawableSpan.ALIGN_BASELINE)
            SpanUtils().append("  ").append(item.content?:" ").create().apply {
                setSpan(imgTop1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }else{
            SpanUtils().append(item.content?:"").create()
        }
        if (keyword!="") {
            tvTitle.text = Util.highlight(title, keyword,
                SkinManager.get().getColor(R.color.red_ed6b67), 0, 0)
        } else {
            tvTitle.text = title
        }
        // Delete shows only when logged in and the user either owns the post (matching bigUserID)
        // or is official.
        if (UserUtils.isOnlyLogin()) {
            if(UserUtils.bigUserID == item.big_user_id || UserUtils.bigIsOfficial){
                deleteView.visibility = View.VISIBLE
            }else{
                deleteView.visibility = View.GONE
            }
        } else {
            deleteView.visibility = View.GONE
        }
        //点击标签
        helper.getView<XUILinearLayout>(R.id.xll_topic).clickWithTrigger {
            // Topic clicks pass through only when logged in and the item has a topic id.
            if (UserUtils.isLogin() && item.topic_id.checkNotEmpty()) {
                circleItemCallBack?.onTopicClick(item.topic_id.orEmpty())
            }
        }
        deleteView.setOnClickListener {
            // Position is read at click time, so it follows rows that moved after binding.
            circleItemCallBack?.onDeleteClick(item.id, helper.adapterPosition)
        }
    }

    /**
     * resource must be non-null. It is force-unwrapped, so null throws.
     */
    private fun getBitmapByWidth(resource: Bitmap?, width: Int, height: Int): Bitmap {
        return BitMapUtil.getImageFitTop(resource!!,width,height)
    }

    fun setIsTopicDetail(isFromTopic: Boolean) {
        this.isFromTopic = isFromTopic
    }

    fun setCircleItemCallBack(circleItemCallBack: CircleItemCallBack?) {
        this.circleItemCallBack = circleItemCallBack
    }

    /**
     * Implemented by the host. Within this adapter only onDeleteClick and onTopicClick are
     * invoked.
     */
    interface CircleItemCallBack {
        fun onDeleteClick(circleId: String, position: Int)
        fun onTopicClick(topicId: String)
        fun onDiggClick(circleId: String, position: Int,lis:OnDiggClickLis)
        fun onReportClick(item: ForumItemDetailBean,position: Int)
        fun onToupiaoOptionSelect(title:String,position: Int)
        fun onAvatarClick(item: ForumItemDetailBean,authorId:String)
    }
    /**
     * Passed along with onDiggClick so the host can report a boolean result back.
     */
    interface OnDiggClickLis{
        fun result(result:Boolean)
    }
}
