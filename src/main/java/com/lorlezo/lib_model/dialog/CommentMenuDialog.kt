/*
 * Builds a popup menu for a comment, made up of items such as reply, copy, write note, edit,
 * delete and report. Builder1 collects flags and a listener, and create() inflates one of two
 * layouts. It then applies several visibility blocks in order, with later blocks overriding
 * earlier ones, and wires each item's click to one callback of OnItemClickListener. The dialog
 * itself only adds constructors, so all menu behaviour lives in the builder.
 */
package com.lorlezo.lib_model.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible

class CommentMenuDialog : Dialog {
    constructor(mContext: Context) : super(mContext)

    constructor(mContext: Context, themeID: Int) : super(mContext, themeID)

    /**
     * showEditMunu enables the delete and edit options, showWriteNote keeps the write-note item,
     * isShowDelete forces the delete item and bottom row on, and isOnlyCopy cuts the menu down to
     * copy. When showEditMunu is true, img_url and content must both be non-null, because create()
     * asserts them with !!.
     */
    class Builder1(private val context: Context, private val showEditMunu:Boolean,private val img_url: String?,private val content: String?,var showWriteNote:Boolean,var isShowDelete:Boolean,
                   var isOnlyCopy: Boolean = false) {
        private var onItemClickListener: OnItemClickListener? = null
        private var contentView: View? = null

        fun setContentView(contentView: View): Builder1 {
            this.contentView = contentView
            return this
        }

        fun setOnItemClickListener(onItemClickListener: OnItemClickListener): Builder1 {
            this.onItemClickListener = onItemClickListener
            return this
        }

        // Each create() call inflates a fresh layout and returns a new dialog.
        fun create(): CommentMenuDialog {
            val dialog = CommentMenuDialog(context, R.style.replyDialog)
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout: View

            // The forum layout is used only when showWriteNote is false and showEditMunu is true;
            // every other combination uses the generic reply layout.
            if (!showWriteNote && showEditMunu){ //论坛
                layout = layoutInflater.inflate(R.layout.dialog_forum_comment_reply,null)
            }else{  //非论坛
                layout = layoutInflater.inflate(R.layout.dialog_comment_reply, null)
            }

            // findViewById returns null for ids missing from the chosen layout, which is why the
            // lookups below use safe calls.
            val mEdit = layout.findViewById<LinearLayout>(R.id.dialog_write_note_layout)
            val mReply = layout.findViewById<LinearLayout>(R.id.dialog_reply_layout)
            val mCopy = layout.findViewById<LinearLayout>(R.id.dialog_copy_layout)
            val mEditReply = layout.findViewById<LinearLayout>(R.id.dialog_edit_layout)
            val mDelete = layout.findViewById<LinearLayout>(R.id.dialog_delete_layout)
            val mReport = layout.findViewById<LinearLayout>(R.id.dialog_report_layout)

            val llBottom = layout.findViewById<LinearLayout>(R.id.ll_bottom)

            // Clears the window's default background so only the inflated layout's own drawing
            // shows.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            layout.minimumWidth = SizeUtils.dp2px(325f)

            if (!showWriteNote){
                mEdit?.visibility = View.GONE
                val mStub1 = layout.findViewById<TextView>(R.id.tv_stub_1)
                mStub1?.visibility = View.GONE
            }

            // These handlers read onItemClickListener when tapped, so a listener set after
            // create() still receives clicks; with none set, taps do nothing.
            mReply?.setOnClickListener {
                onItemClickListener?.replyItemClick()
            }
            mCopy?.setOnClickListener {
                // The toast appears whether or not a listener is set.
                ToastUtils.showShort(R.string.copy_success)
                onItemClickListener?.copyItemClick()
            }
            mEdit?.setOnClickListener {
                onItemClickListener?.writeNoteItemClick()
            }

            // INVISIBLE keeps the edit item's slot so the row's spacing stays fixed. For example,
            // img_url "" and content "" make edit invisible while delete stays visible.
            if (showEditMunu){
                //图片或文字内容
                if (img_url!!.isNotEmpty()||(content!!.isNotEmpty())){
                    //有左中右三项
                    mEditReply?.visibility = View.VISIBLE
                }else{
                    //有左右两项
                    mEditReply?.visibility = View.INVISIBLE
                }
                mDelete?.visibility = View.VISIBLE
            }else{
                //有左右两项
                mDelete?.visibility = View.GONE
                mEditReply?.visibility = View.INVISIBLE
            }
            //设置记笔记 删除  编辑  只有一项的时候的显示隐藏
            if (!showWriteNote&&showEditMunu)
            {
                llBottom?.visibility = View.GONE
                val mTempView = layout.findViewById<TextView>(R.id.tv_temp)
                mTempView?.visible()
            } else if (showEditMunu){
                llBottom?.visibility = View.VISIBLE
            }else{
                llBottom?.visibility = View.GONE
            }

            // This runs after the blocks above, so with showEditMunu false and isShowDelete true,
            // delete and the bottom row end up visible again.
            if (isShowDelete){
                mDelete?.visibility = View.VISIBLE
                //bottom才有显示
                llBottom?.visibility = View.VISIBLE
            }

            //课程，直播复制提问 的课程菜单都只有一个复制项
            if(isOnlyCopy){
                //第一个默认就是课程回复，另外课程的复制没有height，同时隐藏掉课程回复
                layout.findViewById<TextView>(R.id.tv_top_stub_1)?.visibility = View.VISIBLE
                mReply.gone()
                mEdit.gone()
                mReport.gone()
                llBottom?.visibility = View.GONE
            }

            mDelete?.setOnClickListener {
                onItemClickListener?.deleteItemClick()
            }
            mReport?.setOnClickListener {
                onItemClickListener?.reportItemClick()
            }
            mEditReply?.setOnClickListener {
                onItemClickListener?.editItemClick()
            }
            dialog.setContentView(layout)
            return dialog
        }

        // Each callback matches one menu item.
        interface OnItemClickListener {
            fun replyItemClick()

            fun copyItemClick()
            fun deleteItemClick()
            fun reportItemClick()
            fun editItemClick()
            fun writeNoteItemClick()
        }
    }
}
