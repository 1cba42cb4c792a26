/*
 * Binds the filter-change notice dialog. The notice string becomes a spannable, and the literal
 * <img> marker in it is covered by a CenterImageSpan that draws the skin's filter icon at
 * two-thirds size. The confirm button gets a click listener built from the checkbox and the
 * dialog, plus a press-alpha effect. The nested HomeSiftSureClick writes the never-show flag to
 * SPUtils only when the box is ticked, then dismisses the dialog.
 */
package com.lorlezo.lib_model.help

import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.blankj.utilcode.util.SpanUtils
import com.kongzue.dialog.v3.CustomDialog
import com.blankj.utilcode.util.SPUtils
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.extensions.applyClickAlpha
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.lib_model.widget.RoundButton
import com.wind.me.xskinloader.SkinManager

import java.util.regex.Pattern

internal object HomeSiftChangeDialogBinder : CustomDialog.OnBindView {
    override fun onBind(dialog: CustomDialog, v: View) {
        val checkbox = v.findViewById<AppCompatCheckBox>(R.id.checkbox)
        val dialogTitle = v.findViewById<TextView>(R.id.dialog_title)
        val sb = SpanUtils()
        val content = "检测到您已对题目进行了筛选，系统已根据您的指令筛选并只展示部分题目。如需展示全部题目，请点击右上角筛选图标<img>选择“全部”。"
        // The span keeps the five <img> characters, so the offsets found in content below point at
        // the same text in span.
        val span = sb.append(content).create()
        val normalDrawable = SkinManager.get()
            .getDrawable(R.drawable.icon_home_choose_black_normal)
        // Bounds are two-thirds of the intrinsic size, using integer division: a 50x48 icon
        // becomes 33x32.
        normalDrawable.setBounds(
            0,
            0,
            normalDrawable.intrinsicWidth * 2 / 3,
            normalDrawable.intrinsicHeight * 2 / 3
        )
        // Replace the <img> placeholder with the filter icon
        val p = Pattern.compile("<img>");
        val localMatcher = p.matcher(content);
        localMatcher.find();
        if (localMatcher.start(0) >= 0 && localMatcher.end(0) >= 0) {
            span.setSpan(
                CenterImageSpan(
                    normalDrawable,
                    ImageSpan.ALIGN_BASELINE
                ),
                localMatcher.start(0),
                localMatcher.end(0),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The icon only replaces how the marker is drawn; the underlying text still contains
        // <img>.
        dialogTitle.text = span
        v.findViewById<RoundButton>(R.id.rb_sure).let {
            it.setOnClickListener(HomeSiftChangeClickListener(checkbox, dialog))
            it.applyClickAlpha()
        }
    }

    /**
     * Stores the never-show preference when the box is checked, then closes the dialog; both are
     * nullable and a null checkbox stores nothing.
     */
    internal class HomeSiftSureClick(
        private val checkbox: AppCompatCheckBox?,
        private val dialog: CustomDialog?
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (checkbox?.isChecked == true) SPUtils.getInstance().put("dialog_sift_change_never_show", true)
            dialog?.doDismiss()
        }

    }
}
