package com.lorlezo.module_tiku_online.widget.detail

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LifecycleObserver
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.helper.RTEditorMovementMethod
import com.wind.me.xskinloader.SkinManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Binds one question's answer, dispute, syllabus, source, explanation, recovery, restore and note
 * sections. Each section is shown only when its field on the QuestionBean is non-empty and is
 * hidden otherwise, so a rebind never leaves stale sections visible.
 */
class ExplainLayout@JvmOverloads constructor(context: Context):RelativeLayout(context), LifecycleObserver {
    lateinit var layout_answer: LinearLayout
    lateinit var layout_dispute: LinearLayout
    lateinit var layout_note: LinearLayout
    lateinit var layout_source: LinearLayout
    lateinit var layout_syllabus: LinearLayout
    lateinit var ll_top_explain: LinearLayout
    lateinit var ll_top_recovery: LinearLayout
    lateinit var ll_top_restore: LinearLayout
    lateinit var rl_bottom_details: RelativeLayout
    lateinit var tv_dispute: TextView
    lateinit var tv_explain: TextView
    lateinit var tv_explain_line: TextView
    lateinit var tv_explain_name: TextView
    lateinit var tv_icon_edit: ImageView
    lateinit var tv_j_c: RoundButton
    lateinit var tv_j_c_bottom: RoundButton
    lateinit var tv_question_syllabus: TextView
    lateinit var tv_recovery: TextView
    lateinit var tv_recovery_line: TextView
    lateinit var tv_recovery_name: TextView
    lateinit var tv_restore: TextView
    lateinit var tv_restore_line: TextView
    lateinit var tv_restore_name: TextView
    lateinit var tv_source_name: TextView
    /**
     * Collects every span-building subscription so they can be disposed together. Results that
     * arrive late would otherwise write into views that already show another question.
     */
    private val compositeDisposable = CompositeDisposable()
    var appType = ""

    /**
     * The order matters: mShow must be settled by the explain, recovery and restore blocks before
     * the bottom-details decision runs.
     */
    private fun initRightAnswer(bean: QuestionBean) {

        // An empty or null answer hides the answer block, so changeUserAnswerLayout only runs when
        // there is an answer to compare against.
        if (TextUtils.isEmpty(bean.answer)) {
            layout_answer.visibility = View.GONE
        } else {
            layout_answer.visibility = View.VISIBLE
            changeUserAnswerLayout()
        }
        if (bean.dispute_content.checkNotEmpty()){
            layout_dispute.visible()
            tv_dispute.text = bean.dispute_content
        }else{
            layout_dispute.gone()
        }
        if (TextUtils.isEmpty(bean.syllabus)) {
            layout_syllabus.visibility = View.GONE
        } else {
            layout_syllabus.visibility = View.VISIBLE
            tv_question_syllabus.text = bean.syllabus
        }
        // true once any of explain, recovery or restore has content
        var mShow = false
        if (TextUtils.isEmpty(bean.source)){
            layout_source.visibility = View.GONE
        }else{
            layout_source.visibility = View.VISIBLE
            // The label falls back to "来源" when the current app type has no tab config or its
            // source label is empty. A trailing colon is always appended.
            tv_source_name.text = "${TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())?.source.emptyWithDefault("来源")}:"
            // Span building runs on the io scheduler and the result is applied on the main thread.
            // An error sets empty text instead of leaving old content in place.
            compositeDisposable.add(Observable.create<SpannableStringBuilder> {
                it.onNext(getSpanBuilderSource(bean, position))
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                tv_source.text = it
                tv_source.movementMethod = RTEditorMovementMethod.getInstance()
            },{
                tv_source.text = ""
            }))
        }
        if (TextUtils.isEmpty(bean.explainn)) {
            ll_top_explain.gone()
            tv_explain_line.gone()
            tv_explain.gone()
        } else {
            // Any one non-empty section is enough to reveal rl_bottom_details. It is hidden again
            // only after all three sections turn out to be empty.
            rl_bottom_details.visible()
            mShow = true
            tv_explain_name.text = "答案解析"
            tv_explain.visible()
            // Selection follows the copy setting in both branches, so a recycled view never keeps
            // selectability from an earlier bind.
            if (TiKuOnLineHelper.getIsAllowAnswerCopy()){
                tv_explain.setTextIsSelectable(true)
            }else{
                tv_explain.setTextIsSelectable(false)
            }
            compositeDisposable.add(Observable.create<SpannableStringBuilder> {
                it.onNext(getSpanBuilderAnswer(bean, position))
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                tv_explain.text = it
                tv_explain.movementMethod = RTEditorMovementMethod.getInstance()
            },{
                tv_explain.text = ""
            }))

        }
        if (TextUtils.isEmpty(bean.recovery)) {
            ll_top_recovery.gone()
            tv_recovery_line.gone()
            tv_recovery.gone()
        } else {
            rl_bottom_details.visible()
            mShow = true
            // Both recovery and restore fall back to the same "考点还原" label when no tab-specific
            // name is set.
            tv_recovery_name.text = TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())?.recovery.emptyWithDefault("考点还原")
            tv_recovery.visible()
            if (TiKuOnLineHelper.getIsAllowAnswerCopy()){
                tv_recovery.setTextIsSelectable(true)
            }else{
                tv_recovery.setTextIsSelectable(false)
            }
            compositeDisposable.add(Observable.create<SpannableStringBuilder> {
                it.onNext(getSpanBuilder9(bean, position))
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                tv_recovery.text = it
                tv_recovery.movementMethod = RTEditorMovementMethod.getInstance()
            },{
                tv_recovery.text = ""
            }))

        }
        if (TextUtils.isEmpty(bean.restoren)) {
            ll_top_restore.gone()
            tv_restore_line.gone()
            tv_restore.gone()
        } else {
            rl_bottom_details.visible()
            mShow = true
            tv_restore_name.text = TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())?.restoren.emptyWithDefault("考点还原")
            tv_restore.visible()
            if (TiKuOnLineHelper.getIsAllowAnswerCopy()){
                tv_restore.setTextIsSelectable(true)
            }else{
                tv_restore.setTextIsSelectable(false)
            }
            compositeDisposable.add(Observable.create<SpannableStringBuilder> {
                it.onNext(getSpanBuilder8(bean, position))
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                tv_restore.text = it
                tv_restore.movementMethod = RTEditorMovementMethod.getInstance()
            },{
                tv_restore.text = ""
            }))
        }
        // The top button is always tinted gray. The background drawable is tinted and then
        // assigned back to the button.
        var backDrawable = tv_j_c.background
        DrawableCompat.setTint(backDrawable, SkinManager.get().getColor(R.color.gray_cccccc))
        tv_j_c.background = backDrawable

        // With content present, the bottom button gets the accent tint. With none, the button and
        // the whole details area are removed.
        if (mShow) {
            backDrawable = tv_j_c_bottom.background
            DrawableCompat.setTint(backDrawable, SkinManager.get().getColor(R.color.color_cebc84))
            tv_j_c_bottom.background = backDrawable
        } else {
            tv_j_c_bottom.gone()
            rl_bottom_details.gone()
        }
        //获取笔记
        if (TiKuOnLineHelper.isNoteOutSize(appType)) {
            var buttonDrawable = tv_icon_edit.background
            DrawableCompat.setTint(buttonDrawable, SkinManager.get().getColor(R.color.white_ffffff))
            tv_icon_edit.background = buttonDrawable
            getNoteList(bean.question_id)
            layout_note.visible()
        } else {
            layout_note.gone()
        }

    }

}
