/*
 * Binds note entries into list rows. Each row shows its position, note text, date and an
 * expandable comment, plus links that open attached note or comment images in a preview. Text
 * sizes scale by a factor set through applyFontSizeChange, which rebinds every row. Tapping edit
 * hands the item to the listener registered with setNoteItemListener.
 */
package com.lorlezo.module_tiku_online.adapter

import android.app.Activity
import android.content.Context
import android.util.SparseBooleanArray
import android.widget.TextView

import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.widget.ExpandableTextView
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R

class AdapterQuestionNoteList(var mContext: Context) : BaseQuickAdapter<NoteListBean, BaseViewHolder>(R.layout.adapter_question_note_list) {

    /**
     * Multiplier applied to each row's base text sizes. The starting value of 1 gives the base
     * sizes unchanged.
     */
    private var fontChange = 1F
    override fun convert(holder: BaseViewHolder, item: NoteListBean) {
        // A factor below 1 skips resizing, so rows keep the sizes they already have. For example,
        // a factor of 1.2 turns the 15 base into 18 and the 11 base into 13.2, in sp.
        if (fontChange >= 1.0) {
            holder.getView<TextView>(R.id.tv_position).textSize = 15F * fontChange
            holder.getView<TextView>(R.id.tv_content).textSize = 15F * fontChange
            holder.getView<TextView>(R.id.expandable_text).textSize = 12 * fontChange
            holder.getView<TextView>(R.id.tv_time).textSize = 11F * fontChange
            holder.getView<TextView>(R.id.tv_edit).textSize = 11F * fontChange
        }
        // layoutPosition is 0-based, so the first row reads "1.".
        holder.setText(R.id.tv_position, (holder.layoutPosition + 1).toString() + ".")
        holder.setText(R.id.tv_content, item.content)
        holder.setText(R.id.tv_time, item.cdate)
        holder.setGone(R.id.tv_show_img, item.note_img_url.checkEmpty())
        holder.getView<ExpandableTextView>(R.id.tv_comment_content).setText(item.comment_content, SparseBooleanArray(), holder.layoutPosition)
        // comment_img wins over comment_img_url. When both are null, the empty string hides the
        // comment image link.
        val comment_img_url = item.comment_img ?: (item.comment_img_url ?: "")
        holder.setGone(R.id.tv_comment_show_img, comment_img_url.checkEmpty())
        // The comment block is shown when either an image or text exists, and is hidden only when
        // both are empty.
        if (comment_img_url.checkNotEmpty() || item.comment_content.checkNotEmpty()) {
            holder.setGone(R.id.xll_comment_content, false)
        } else {
            holder.setGone(R.id.xll_comment_content, true)
        }
        // mListener is read at click time, so a listener set after binding still receives taps.
        // With none set, the tap does nothing.
        holder.getView<TextView>(R.id.tv_edit).clickWithTrigger {
            mListener?.invoke(item)
        }
        holder.getView<TextView>(R.id.tv_comment_show_img).clickWithTrigger {
            // The preview needs an Activity, so with any other Context the tap is ignored.
            if (mContext is Activity) {
                GPreviewBuilderUtils.showDotImgView(mContext as Activity, ConvertImgUtils.toImgList(holder.getView(R.id.tv_comment_show_img), comment_img_url), 0)
            }
        }
        holder.getView<TextView>(R.id.tv_show_img).clickWithTrigger {
            if (mContext is Activity) {
                GPreviewBuilderUtils.showDotImgView(mContext as Activity, ConvertImgUtils.toImgList(holder.getView(R.id.tv_show_img), item.note_img_url ?: ""), 0)
            }
        }
    }

    private var mListener: ((NoteListBean) -> Unit)? = null
    fun setNoteItemListener(mListener: (NoteListBean) -> Unit) {
        this.mListener = mListener
    }

    /**
     * notifyDataSetChanged rebinds every row, so the new factor reaches rows already on screen.
     */
    fun applyFontSizeChange(change: Float) {
        fontChange = change
        notifyDataSetChanged()
    }
}
