/*
 * Binds each NoteListBean to a note row: content and time as text, the comment through
 * ExpandableTextView, and up to two photos loaded with Glide, each hidden when its source is
 * empty. Tapping a photo previews that single image when mContext is an Activity. Tapping the edit
 * text passes the row's item to the callback given to setNoteItemListener.
 */
package com.lorlezo.lib_model.adapter

import android.app.Activity
import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.widget.ExpandableTextView
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder

class AdapterDialogNoteList(var mContext: Context) : BaseQuickAdapter<NoteListBean, BaseViewHolder>(R.layout.adapter_dialog_note_list) {

    private var mListener: ((NoteListBean) -> Unit)? = null
    private var tabKey: String = ""
    private var tabType: String = ""

    fun setTabKey(tabKey: String) {
        this.tabKey = tabKey
    }

    fun setTabType(tabType: String) {
        this.tabType = tabType
    }

    override fun convert(holder: BaseViewHolder, item: NoteListBean) {
        holder.setText(R.id.tv_content, item.content)
        holder.setText(R.id.tv_time, item.cdate)
        // A new SparseBooleanArray is passed on every bind, so nothing kept in it carries over
        // from an earlier bind of this position.
        holder.getView<ExpandableTextView>(R.id.tv_comment_content).setText(item.comment_content, SparseBooleanArray(), holder.layoutPosition)
        // The Elvis chain skips only null. For example, comment_img null and comment_img_url
        // "a.jpg" gives "a.jpg", but an empty comment_img is kept and the photo is hidden.
        val comment_img = item.comment_img?:item.comment_img_url?:""
        if (comment_img.checkNotEmpty()){
            holder.setVisible(R.id.iv_comment_photo,true)
            Glide.with(context).load(comment_img).apply(GlideHelp.defaultOptions()).into(holder.getView(R.id.iv_comment_photo))
        }else{
            holder.setGone(R.id.iv_comment_photo,true)
        }

        if (item.note_img_url.checkNotEmpty()){
            holder.setVisible(R.id.iv_note_photo,true)
            Glide.with(context).load(item.note_img_url).apply(GlideHelp.defaultOptions()).into(holder.getView(R.id.iv_note_photo))
        }else{
            holder.setGone(R.id.iv_note_photo,true)
        }


        // Listeners are reattached on every bind and capture this item and comment_img, so a
        // recycled row acts on its current data; with no listener set, the tap does nothing.
        holder.getView<TextView>(R.id.tv_edit).clickWithTrigger {
            mListener?.invoke(item)
        }
        holder.getView<ImageView>(R.id.iv_comment_photo).clickWithTrigger {
            if (mContext is Activity){
                // Glide above uses the adapter's context, while the preview needs mContext to be
                // an Activity, otherwise the tap is ignored; index 0 starts at the only image in
                // the list.
                GPreviewBuilderUtils.showDotImgView(mContext as Activity, ConvertImgUtils.toImgList(holder.getView<View>(R.id.iv_comment_photo), comment_img),0)
            }
        }

        holder.getView<ImageView>(R.id.iv_note_photo).clickWithTrigger {
            if (mContext is Activity){
                GPreviewBuilderUtils.showDotImgView(mContext as Activity, ConvertImgUtils.toImgList(holder.getView<View>(R.id.iv_note_photo), item.note_img_url?:""),0)
            }
        }
    }

    fun setNoteItemListener(mListener: ((NoteListBean) -> Unit)?){
        this.mListener = mListener
    }

}
