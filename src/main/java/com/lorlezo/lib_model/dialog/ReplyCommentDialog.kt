/*
 * Builds a bottom-anchored, full-width dialog for writing a reply with an optional image. It has a
 * compact layout and an enlarged layout that can be swapped in. onCreate inflates both views,
 * wires their buttons and shows the compact one. The zoom button copies the trimmed text and
 * img_url into the enlarged layout and swaps the content view. Sending needs at least 3 trimmed
 * characters, then runs CommentHelper.checkUserInfo before passing text and img_url to
 * replyCommentListener and dismissing. setCommentContent and setImgResource look views up in
 * contView, so they only take effect once onCreate has inflated it.
 */
package com.lorlezo.lib_model.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.help.CommentHelper
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import java.util.Timer
import kotlin.concurrent.schedule

/**
 * isEdit changes both send buttons and setCommentContent. In edit mode, blank text with no image
 * is sent straight to the listener.
 */
class ReplyCommentDialog(mContext: Activity, isEdit: Boolean) : Dialog(mContext, R.style.reportDialog) {
    var contView: View? = null
    var largeContView: View? = null
    var writeComment: EditText? = null
    var largeWriteComment: EditText? = null
    private var isResetContent: Boolean = false
    private var mContext = mContext
    private var isEdit: Boolean = isEdit
    var replyCommentListener: ReplyCommentSendListener? = null
    /**
     * Image path shared by both layouts. Null or empty means no image, and each layout's close
     * button resets it to "".
     */
    var img_url: String? = ""
    /**
     * Used as the hint of both inputs, and appended under the reply target by setCommentContent in
     * non-edit mode.
     */
    private val hintInfo = "评论不能少于3个字；无意义的论评、空白评论\n将会被删除"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contView = inflater.inflate(R.layout.dialog_reply_user_comment, null)
        // Both layouts are inflated up front so the zoom button only swaps the content view; their
        // text is not kept in sync except by that copy.
        largeContView = inflater.inflate(R.layout.dialog_reply_user_comment_zoom, null)
        writeComment = contView?.findViewById(R.id.dialog_reply_user_write_comment)
        writeComment?.hint = hintInfo
        writeComment?.requestFocus()

        largeWriteComment = largeContView?.findViewById(R.id.dialog_large_comment_user_comment)
        largeWriteComment?.hint = hintInfo
        largeWriteComment?.requestFocus()
        //自动弹出软键盘
        Timer().schedule(300) {
            val inputManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(writeComment, InputMethodManager.SHOW_IMPLICIT)
        }

        contView?.findViewById<TextView>(R.id.dialog_reply_user_botton_send)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Edit-mode shortcut: if the trimmed text is empty and there is no image,
                        // the raw text is sent with no length or user check. Example: "  " with no
                        // image becomes replyComment("  ", "") and the dialog closes.
                        if (isEdit) {
                            if (writeComment?.text?.trim().toString().isEmpty()) {
                                if (img_url.isNullOrEmpty()) {
                                    replyCommentListener?.replyComment(
                                                        writeComment?.text.toString(), img_url
                                                )
                                    this@ReplyCommentDialog.dismiss()
                                    return
                                }
                            }
                        }
                        // Reached when not in edit mode, or when edit mode has an image or real
                        // text. Blank text with an image therefore gets the missing-content toast.
                        // Example: "ab" trims to length 2, which is below 3, so the second toast
                        // shows.
                        if (writeComment?.text?.trim().toString().isEmpty()) {
                            ToastUtils.showShort("缺少评论内容")
                        } else if (writeComment?.text?.trim().toString().length < 3) {
                            ToastUtils.showShort("评论不能少于3个字")
                        } else {
                            // 判断用户信息
                            CommentHelper().checkUserInfo(
                                    mContext,
                                    object : CommentHelper.CheckListener {
                                        override fun notNeedEdit() {
                                            replyCommentListener?.replyComment(
                                                    writeComment?.text.toString(), img_url
                                            )
                                            this@ReplyCommentDialog.dismiss()
                                        }
                                    })
                        }
                    }
                })


        contView?.findViewById<ImageView>(R.id.dialog_reply_img)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Keeps the trimmed draft in the shared Constants field before the album is
                // opened, so setCommentContent can restore it in non-edit mode. A blank input
                // leaves any earlier saved value in place.
                if (contView?.findViewById<EditText>(R.id.dialog_reply_user_write_comment)?.text!!.toString()
                                .trim().isNotEmpty()
                ) {
                    Constants.COMMENT_INPUT_CONTENT = contView?.findViewById<EditText>(R.id.dialog_reply_user_write_comment)?.text.toString().trim()
                }

                replyCommentListener?.albumSelected()


            }
        })
        // Same draft-saving step as the compact album button, reading the enlarged input instead.
        largeContView?.findViewById<ImageView>(R.id.dialog_large_reply_img)!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (largeContView?.findViewById<EditText>(R.id.dialog_large_comment_user_comment)!!.text.toString().trim().isNotEmpty()) {
                            Constants.COMMENT_INPUT_CONTENT = largeContView?.findViewById<EditText>(R.id.dialog_large_comment_user_comment)?.text.toString().trim()
                        }
                        replyCommentListener?.albumSelected()
                    }
                }
        )

        contView?.findViewById<ImageView>(R.id.dialog_reply_close_img)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Hides the preview and forgets the image, so a later send passes an empty
                // img_url.
                contView?.findViewById<RelativeLayout>(R.id.dialog_reply_select_img_layout)?.visibility = View.GONE
                img_url = ""
            }
        })

        contView?.findViewById<ImageView>(R.id.dialog_reply_user_zoomin)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Only non-blank text is copied. A blank compact input leaves whatever the
                // enlarged input already held.
                if (writeComment?.text.toString().trim().isNotEmpty()) {
                    largeContView?.findViewById<EditText>(R.id.dialog_large_comment_user_comment)?.setText(writeComment?.text.toString().trim())
                }
                // The enlarged preview reloads img_url without caching, and is hidden when there
                // is no image.
                if (img_url.checkNotEmpty() ) {
                    Glide.with(mContext).load(img_url).apply(GlideHelp.defaultNoCacheOptions()).into(largeContView?.findViewById<ImageView>(R.id.dialog_large_comment_img_select)!!)
                    largeContView?.findViewById<RelativeLayout>(R.id.dialog_large_comment_img_layout)?.visibility = View.VISIBLE
                } else {
                    largeContView?.findViewById<RelativeLayout>(R.id.dialog_large_comment_img_layout)?.visibility = View.GONE
                }

                // Repeats the bottom gravity, zero padding and full-width setup before the
                // enlarged layout replaces the compact one.
                val window: Window? = window
                window?.setGravity(Gravity.BOTTOM) // 设置dialog显示在底部
                window?.decorView?.setPadding(0, 0, 0, 0) // 消除边距
                val lp: WindowManager.LayoutParams = window!!.attributes // 获取对话框当前的参数值
                lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
                window.attributes = lp
                setContentView(largeContView!!)
            }
        })
        largeContView?.findViewById<ImageView>(R.id.dialog_large_close_img)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                largeContView?.findViewById<RelativeLayout>(R.id.dialog_large_comment_img_layout)?.visibility = View.GONE
                img_url = ""
            }
        })

        largeContView?.findViewById<TextView>(R.id.dialog_large_comment_cancel)?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Cancelling throws away any saved draft so it is not restored next time.
                        Constants.COMMENT_INPUT_CONTENT = ""
                        this@ReplyCommentDialog.dismiss()
                    }
                }
        )

        largeContView?.findViewById<TextView>(R.id.dialog_large_comment_send)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Cleared before validation, so the saved draft is dropped even when a toast
                // blocks the send.
                Constants.COMMENT_INPUT_CONTENT = ""
                // Same edit-mode shortcut as the compact send button, applied to
                // largeWriteComment.
                if (isEdit) {
                    if (largeWriteComment?.text?.trim().toString().isEmpty()) {
                        if (img_url.isNullOrEmpty()) {
                            replyCommentListener?.replyComment(largeWriteComment?.text.toString(),img_url)
                            this@ReplyCommentDialog.dismiss()
                            return
                        }
                    }
                }

                // Same empty and under-3-characters rules as the compact layout, with their own
                // messages.
                if (largeWriteComment?.text?.trim().toString().isEmpty()) {
                    ToastUtils.showShort("请输入内容")
                }else if (largeWriteComment?.text?.trim().toString().length < 3) {
                    ToastUtils.showShort("最少输入三个字符")
                }else{
                    // 判断用户信息
                    CommentHelper().checkUserInfo(
                            mContext,
                            object : CommentHelper.CheckListener {
                                override fun notNeedEdit() {
                                    // Like the compact path, the untrimmed text and current
                                    // img_url go to the listener only after the user check passes.
                                    replyCommentListener?.replyComment(largeWriteComment?.text.toString(),img_url)
                                    this@ReplyCommentDialog.dismiss()
                                }
                            })
                }
            }
        })

        // Anchors the dialog to the bottom edge with no decor padding.
        val window: Window? = window
        window?.setGravity(Gravity.BOTTOM) // 设置dialog显示在底部
        window?.decorView?.setPadding(0, 0, 0, 0) // 消除边距

        // The window's current attributes are changed to full width and assigned back, because the
        // width change only takes effect through that assignment.
        val lp: WindowManager.LayoutParams = window!!.attributes // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
        window.attributes = lp

        // The compact layout is shown first; the enlarged one only appears through the zoom
        // button.
        this.setContentView(contView!!)
    }

    /**
     * Same effect as assigning replyCommentListener directly.
     */
    fun setOnReplyCommentListener(replyCommentListener: ReplyCommentSendListener) {
        this.replyCommentListener = replyCommentListener
    }

    /**
     * In edit mode, content is the existing text and the cursor goes to its end. Otherwise content
     * names the reply target in the hint, and a saved draft is restored once and then cleared.
     */
    fun setCommentContent(content: String) {
        if (isEdit) {
            contView?.findViewById<EditText>(R.id.dialog_reply_user_write_comment)?.setText(content)
            contView?.findViewById<EditText>(R.id.dialog_reply_user_write_comment)?.setSelection(content.length)
        } else {
            if (Constants.COMMENT_INPUT_CONTENT.isNotEmpty()) {
                contView?.findViewById<EditText>(R.id.dialog_reply_user_write_comment)?.setText(Constants.COMMENT_INPUT_CONTENT)
                contView?.findViewById<EditText>(R.id.dialog_reply_user_write_comment)?.setSelection(Constants.COMMENT_INPUT_CONTENT.length)
                Constants.COMMENT_INPUT_CONTENT=""
            }
            contView?.findViewById<EditText>(R.id.dialog_reply_user_write_comment)?.hint = "回复$content\n$hintInfo"
        }

    }

    /**
     * Null or empty hides the preview, but img_url is still set to filePath and Glide is still
     * called with it.
     */
    fun setImgResource( filePath: String?) {
        if (filePath.isNullOrEmpty()) {
            contView?.findViewById<RelativeLayout>(R.id.dialog_reply_select_img_layout)?.visibility = View.GONE
        } else {
            contView?.findViewById<RelativeLayout>(R.id.dialog_reply_select_img_layout)?.visibility = View.VISIBLE
        }
        img_url = filePath
        Glide.with(mContext).load(filePath)
                .apply(GlideHelp.defaultNoCacheOptions()).into(contView?.findViewById<ImageView>(R.id.dialog_select_result_img)!!)
    }
}
