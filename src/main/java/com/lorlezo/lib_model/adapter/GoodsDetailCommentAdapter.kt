/*
 * Binds one goods comment per row: the avatar, a shortened nickname, the content, a nested list of
 * images and a seller reply with an expand/collapse toggle. setFromType switches the rows to a
 * compact shop mode, which hides the time, limits the content to two lines and turns image taps
 * off. The reply's expanded state is stored on the item in isShowContentType, so it survives
 * recycling. The toggle decision waits until the reply text has been laid out.
 */
package com.lorlezo.lib_model.adapter

import android.widget.ImageView
import android.widget.TextView
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linearHor
import com.wind.me.xskinloader.SkinManager

class GoodsDetailCommentAdapter : BaseQuickAdapter<GoodsAppraiseNewDataItemData, BaseViewHolder>(R.layout.adapter_goods_detail_comment) {

    var isFromShop = false
        private set

    /**
     * Call this before binding. Rows that are already bound keep their time visibility and line
     * limit until they are rebound.
     */
    fun setFromType(isFromShop: Boolean) {
        this.isFromShop = isFromShop
    }

    override fun convert(helper: BaseViewHolder, item: GoodsAppraiseNewDataItemData) {

        // A new pair of arrow drawables is loaded on every bind. Both get the down icon's minimum
        // size as their bounds.
        val downImg = mContext.resources.getDrawable(R.drawable.gray_down_icon)
        val upImg = mContext.resources.getDrawable(R.drawable.gray_up_icon)
        downImg?.setBounds(0, 0, downImg.minimumWidth, downImg.minimumHeight)
        upImg?.setBounds(0, 0, downImg.minimumWidth, downImg.minimumHeight)

        Glide.with(mContext).load(item.avatar).apply(GlideHelp.userIconOptions())
                .into(helper.getView<ImageView>(R.id.goods_comment_user_icon))
        // A nickname longer than 10 characters is cut to its first 10 plus "...", so a
        // 12-character name loses its last 2 characters. A null nickname shows as empty.
        if ((item.nickname?:"").length > 10) {
            helper.setText(R.id.goods_comment_user_name, item.nickname?.substring(0, 10) + "...")
        } else {
            helper.setText(R.id.goods_comment_user_name, item.nickname?:"")
        }
        // The second argument means visible, so the time shows only outside shop mode.
        helper.setGone(R.id.shop_detail_all_comment_time, !isFromShop)
        helper.getView<TextView>(R.id.shop_detail_all_comment_time).text = item.ctime
        // maxLines is set on both branches because a recycled row keeps the limit it had for its
        // previous item.
        if (isFromShop) {
            helper.getView<TextView>(R.id.shop_detail_all_comment_content).maxLines = 2
        } else {
            helper.getView<TextView>(R.id.shop_detail_all_comment_content).maxLines = Integer.MAX_VALUE
        }
        helper.getView<TextView>(R.id.shop_detail_all_comment_content).text = item.content
        // When there are images, a new CommentImageAdapter is attached on every bind.
        if (item.img.isEmpty()) {
            helper.getView<RecyclerView>(R.id.rv_img_list).visibility = View.GONE
        } else {
            helper.getView<RecyclerView>(R.id.rv_img_list).visibility = View.VISIBLE
            helper.getView<RecyclerView>(R.id.rv_img_list).linearHor().adapter(CommentImageAdapter(this, item, R.layout.item_image_view, item.img))
        }
        // Here too the flag means visible, so the reply block shows only when there is reply text.
        if (item.content_reply.isEmpty()) {
            helper.setGone(R.id.reply_layout, false)
        } else {
            helper.setGone(R.id.reply_layout, true)
        }
        SkinManager.get().setViewBackground(helper.getView<View>(R.id.reply_layout), R.drawable.gray_radius_4)
        helper.setText(R.id.reply_time, item.ctime_reply)
        helper.setText(R.id.reply_content, item.content_reply)
        // Replies longer than 7 lines get an expand/collapse toggle
        val content = helper.getView<TextView>(R.id.reply_content)
        // The limit is cleared first so that lineCount measures the whole reply, not a limit left
        // over from a recycled row.
        content.maxLines = Integer.MAX_VALUE
        // lineCount is read once the new reply text has been laid out.
        content.post {
        // The row may have been rebound to a different item before this post runs. Comparing the
        // text drops such a stale callback.
        if (content.text.toString() != item.content_reply) return@post
        // Above 7 lines, isShowContentType 1 means expanded: full text, the "收起" label and the up
        // arrow. Any other value collapses the reply to 7 lines with "查看更多" and the down arrow.
        if (content.lineCount > 7) {
            if (item.isShowContentType == 1) {
                helper.getView<TextView>(R.id.show_all_reply_content).text = "收起"
                helper.getView<TextView>(R.id.show_all_reply_content).setCompoundDrawables(null, null, upImg, null)
                helper.getView<TextView>(R.id.reply_content).maxLines = Integer.MAX_VALUE
                helper.getView<TextView>(R.id.reply_content).ellipsize = null
                helper.getView<TextView>(R.id.show_all_reply_content).visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.show_all_reply_content).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.reply_content).maxLines = 7
                helper.getView<TextView>(R.id.show_all_reply_content).setCompoundDrawables(null, null, downImg, null)
                helper.getView<TextView>(R.id.show_all_reply_content).text = "查看更多"
            }
        } else {
            helper.getView<TextView>(R.id.show_all_reply_content).visibility = View.GONE
            helper.getView<TextView>(R.id.reply_content).maxLines = Integer.MAX_VALUE
            helper.getView<TextView>(R.id.reply_content).ellipsize = null
            // A reply of 7 lines or fewer clears any stored expanded state.
            item.isShowContentType = 0
        }
        }
        // A new listener is set on every bind, replacing the one that belonged to the row's
        // previous item.
        helper.getView<TextView>(R.id.show_all_reply_content).setOnClickListener(ReplyToggleClickListener(helper, item, upImg, downImg))
    }

}
