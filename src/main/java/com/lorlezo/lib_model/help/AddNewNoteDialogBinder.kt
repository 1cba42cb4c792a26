/*
 * Binds the note and reply editor dialog: it fills the editor and the quoted comment from the
 * constructor values, previews an attached image, focuses the editor and raises the keyboard, and
 * attaches a handler to each button. Whether `etContent` is non-empty picks reply mode or new-note
 * mode, and that choice drives which views are shown. State is shared across handlers through
 * refs. `selectImgPath` holds the picked image and `keyboardHeight` holds the keyboard size, while
 * `compositeDisposable` and `observable` go to the send handler. On dismiss the dialog closes the
 * keyboard and unregisters the soft input listener.
 */
package com.lorlezo.lib_model.help

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.model.AllModelSingleton

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import kotlin.jvm.internal.Ref

/**
 * `selectImgPath` is a `Ref.ObjectRef`, so every writer here updates the same element. That covers
 * the seeding below, the close button and the listener setter, and any other holder of the ref
 * sees the change.
 */
internal class AddNewNoteDialogBinder(val etContent: String?,
                                      val commentContent: String?,
                                      val commentImg: String?,
                                      val selectImgPath: Ref.ObjectRef<String?>,
                                      val context: Context,
                                      val albumSelected: (((String) -> Unit) -> Unit)?,
                                      val tabKey: String?,
                                      val noteType: String?,
                                      val questionId: String?,
                                      val appId: String?,
                                      val appType: String?,
                                      val result: ((Int, String, String) -> Unit)?,
                                      val isNeedSendRefreshQuestionNote: Boolean,
                                      val sheetId: String?,
                                      val sheetTypeId: String?,
                                      val noteId: String?,
                                      val commentId: String?) : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        // This is handed to the send handler. Only the dismiss listener disposes it, and only
        // inside its keyboard-visible branch.
        val compositeDisposable = CompositeDisposable()
        // The element starts as null and is passed by reference to the send handler, which can
        // store an observable into it.
        val observable = Ref.ObjectRef<Observable<*>?>()
        val iiKuLineModel = AllModelSingleton.iiKuLineModel
        val IMModel = AllModelSingleton.IMModel
        // The submit and album handlers read and write the dialog's state through this listener.
        val listener = object : DialogHelper.AddNewNoteDialogListener {
            // Reads map a null path to "", and writes go straight into the shared ref.
            override var selectImgPath: String
                get() = this@AddNewNoteDialogBinder.selectImgPath.element ?: ""
                set(value) { this@AddNewNoteDialogBinder.selectImgPath.element = value }
            override val context get() = this@AddNewNoteDialogBinder.context
            override val albumSelected get() = this@AddNewNoteDialogBinder.albumSelected
            // Each nullable string is exposed as "" when null, except `noteType`, which passes
            // through nullable.
            override val tabKey get() = this@AddNewNoteDialogBinder.tabKey ?: ""
            override val noteType get() = this@AddNewNoteDialogBinder.noteType
            override val questionId get() = this@AddNewNoteDialogBinder.questionId ?: ""
            override val appId get() = this@AddNewNoteDialogBinder.appId ?: ""
            override val appType get() = this@AddNewNoteDialogBinder.appType ?: ""
            override val result get() = this@AddNewNoteDialogBinder.result
            override val isNeedSendRefreshQuestionNote get() = this@AddNewNoteDialogBinder.isNeedSendRefreshQuestionNote
            override val sheetId get() = this@AddNewNoteDialogBinder.sheetId ?: ""
            override val sheetTypeId get() = this@AddNewNoteDialogBinder.sheetTypeId ?: ""
            override val noteId get() = this@AddNewNoteDialogBinder.noteId ?: ""
            override val commentId get() = this@AddNewNoteDialogBinder.commentId ?: ""
        }
        val dialog_reply_user_zoomin = v.findViewById<ImageView>(R.id.dialog_reply_user_zoomin)
        val ll_content = v.findViewById<LinearLayout>(R.id.ll_content)
        val rl_large_title_layout = v.findViewById<RelativeLayout>(R.id.rl_large_title_layout)
        val tv_send = v.findViewById<TextView>(R.id.tv_send)
        val et_comment = v.findViewById<EditText>(R.id.et_comment)
        val tv_cancel = v.findViewById<TextView>(R.id.tv_cancel)
        val tv_sure = v.findViewById<TextView>(R.id.tv_sure)
        val tv_comment = v.findViewById<TextView>(R.id.tv_comment)
        val checkbox = v.findViewById<CheckBox>(R.id.checkbox)
        val tv_synchronous_comment = v.findViewById<TextView>(R.id.tv_synchronous_comment)
        val iv_temp_img = v.findViewById<ImageView>(R.id.iv_temp_img)
        val rl_select_img = v.findViewById<RelativeLayout>(R.id.rl_select_img)
        val iv_select_result_img = v.findViewById<ImageView>(R.id.iv_select_result_img)
        val iv_select_close_img = v.findViewById<ImageView>(R.id.iv_select_close_img)
        // For example, etContent "abc" gives reply mode, while null or "" gives new-note mode.
        val isReply = !etContent.isNullOrEmpty()
        // The quoted comment line appears only in reply mode with comment text. For example,
        // commentContent "hi" shows the label followed by "hi".
        if (!commentContent.isNullOrEmpty() && isReply) {
            tv_comment.text = "评论:$commentContent"
            tv_comment.visible()
        } else {
            tv_comment.gone()
        }
        // The checkbox appears only for a new note whose `commentContent` passes `checkEmpty`.
        // Otherwise its label is set INVISIBLE rather than gone, so it keeps its layout space.
        if (commentContent.checkEmpty() && !isReply) {
            checkbox.visible()
        } else {
            checkbox.gone()
            tv_synchronous_comment.visibility = View.INVISIBLE
        }
        // Seeding the shared path keeps an existing image selected when the user sends without
        // touching it, until the close button clears it.
        if (commentImg.checkNotEmpty()) {
            rl_select_img.visible()
            selectImgPath.element = commentImg
            Glide.with(iv_select_result_img).load(commentImg).apply(GlideHelp.defaultOptions()).into(iv_select_result_img)
        }
        if (isReply) {
            // The string template turns a null into the text "null"; isReply guarantees etContent
            // is non-empty here.
            et_comment.setText("$etContent")
        } else {
            // In new-note mode the editor is pre-filled with the existing comment, or left empty
            // when that is null.
            et_comment.setText(commentContent ?: "")
        }
        // This runs 100 ms later from the view's queue, after binding returns. The cast means
        // `context` must be an `Activity`, or this throws `ClassCastException`.
        et_comment.postDelayed({
            et_comment.isFocusable = true
            et_comment.isFocusableInTouchMode = true
            et_comment.requestFocus()
            KeyboardUtils.showSoftInput(context as Activity)
        }, 100)
        // Shared between the soft input listener and the zoom-in click
        val keyboardHeight = Ref.IntRef()
        // The listener is registered on the activity and handed the `keyboardHeight` ref. The
        // dismiss listener unregisters it through the window.
        KeyboardUtils.registerSoftInputChangedListener(context as Activity, SoftInputListener(keyboardHeight, dialog_reply_user_zoomin, ll_content))
        // This puts the cursor after the pre-filled text. For example, a 5-character text puts it
        // at index 5.
        et_comment.setSelection(et_comment.text.length)
        dialog_reply_user_zoomin.clickWithTrigger(block = ShowLargeTitleLayout(keyboardHeight, ll_content, dialog_reply_user_zoomin, rl_large_title_layout, tv_send))
        tv_cancel.clickWithTrigger {
            // The keyboard is hidden before dismissing, because the dismiss listener only hides it
            // through its own visibility check.
            KeyboardUtils.hideSoftInput(context as Activity)
            dialog.doDismiss()
        }
        // The confirm button's handler is built from `tv_send`, the send view.
        tv_sure.clickWithTrigger(block = PerformSendClick(tv_send))
        iv_temp_img.clickWithTrigger(block = AlbumClickHandler(listener, rl_select_img, iv_select_result_img))
        iv_select_close_img.clickWithTrigger {
            rl_select_img.gone()
            // Clearing to "" matches what the listener getter reports for an unset path.
            selectImgPath.element = ""
        }
        // The send handler gets the listener, the editor, the mode, both disposable holders, both
        // models, the dialog and the checkbox.
        tv_send.clickWithTrigger(block = NoteConfirmClick(listener, et_comment, isReply, compositeDisposable, observable, IMModel, dialog, checkbox, iiKuLineModel))
        dialog.setOnDismissListener {
            // `toggleSoftInput` flips the keyboard state, so it is called only when the keyboard
            // is visible, which makes the flip hide it.
            if (KeyboardUtils.isSoftInputVisible(context as Activity)) {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                compositeDisposable.dispose()
            }
            (context as AppCompatActivity).window?.apply {
                KeyboardUtils.unregisterSoftInputChangedListener(this)
            }
        }
    }
}
