/*
 * Binds note entries into list rows. Each row shows the note text with optional keyword
 * highlighting, comment and note photos, an expandable comment, and a button that either hands off
 * to the host or expands the related question inline. convert drives every bind through
 * setLookQuestionBtn, showQuestionInfo and addListener. The expanded state is kept on the item's
 * showQuestionInfo flag, so it is restored when a recycled view is rebound. Question data that has
 * not been loaded yet is requested through QuestionDetailListener, so setQuestionDetailListener
 * must be called before taps have any effect, and the tab and keyword setters should run before
 * rows are bound.
 */
package com.lorlezo.module_tiku_online.adapter

import android.app.Activity
import android.text.Html
import android.util.SparseBooleanArray
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.adapter.TiKuOptionsAdapter
import com.lorlezo.lib_model.bean.linetiku.NoteListBean
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.widget.ExpandableTextView
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import java.util.concurrent.TimeUnit

/**
 * When showLookQuestionBtn is true, the question button layout appears only for items that have a
 * question_id; when it is false, the layout is hidden on every row.
 */
class NoteListAdapter constructor(var showLookQuestionBtn: Boolean) :
    BaseQuickAdapter<NoteListBean, BaseViewHolder>(R.layout.adapter_note_list) {

    private val TAG = "NoteListAdapter"

    /**
     * While this is null, every row callback is skipped through the safe calls, so taps do
     * nothing.
     */
    private var mListener: QuestionDetailListener? = null


    /**
     * Used whenever an item's tab_key is null; the value "course" switches the button from
     * expanding inline to delegating to the listener.
     */
    private var tabKey = ""

    fun setTabKey(tabKey: String) {
        this.tabKey = tabKey
    }

    private var tabType = ""

    fun setTabType(tabType: String) {
        this.tabType = tabType
    }


    /**
     * An empty keyword turns highlighting off.
     */
    private var keyWord = ""

    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    /**
     * Fills every row view and then wires the click handlers. Because listeners are attached on
     * each bind, the handlers always capture the current item and holder.
     */
    override fun convert(holder: BaseViewHolder, item: NoteListBean) {
        //笔记内容
        holder.setText(
            R.id.tv_note_content, Html.fromHtml(
                if (keyWord.checkNotEmpty()) {
                    // The replacement is a literal, case-sensitive match, so every occurrence is
                    // wrapped; for example, keyword "税" in "增值税与所得税" yields two colored spans.
                    // Both branches go through Html.fromHtml, so the content is read as HTML
                    // either way.
                    item.content?.replace(keyWord, "<font color='#f16e69'>$keyWord</font>")
                } else {
                    item.content
                }
            )
        )
        holder.setText(R.id.tv_time, item.cdate)
        // The photo view is shown when either the uploaded path or the URL is present.
        if (item.comment_img.isNullOrEmpty() && item.comment_img_url.isNullOrEmpty()) {
            holder.setGone(R.id.iv_comment_photo, true)
        } else {
            holder.setVisible(R.id.iv_comment_photo, true)
            // comment_img wins whenever it is non-empty; the URL is loaded only as a fallback. The
            // click preview applies the same rule.
            if (item.comment_img.isNullOrEmpty()) {
                Glide.with(context)
                    .load(item.comment_img_url)
                    .apply(GlideHelp.defaultOptions())
                    .into(holder.getView<ImageView>(R.id.iv_comment_photo))
            } else {
                Glide.with(context)
                    .load(item.comment_img)
                    .apply(GlideHelp.defaultOptions())
                    .into(holder.getView<ImageView>(R.id.iv_comment_photo))
            }
        }
        //笔记照片
        if (item.note_img_url.checkEmpty()) {
            // The note photo slot collapses entirely when there is no URL, rather than showing a
            // placeholder.
            holder.setGone(R.id.iv_note_photo, true)
        } else {
            holder.setVisible(R.id.iv_note_photo, true)
            Glide.with(context)
                .load(item.note_img_url)
                .apply(GlideHelp.defaultOptions())
                .into(holder.getView<ImageView>(R.id.iv_note_photo))
        }
        //评论内容
        holder.getView<ExpandableTextView>(R.id.tv_comment_content)
            .setText(item.comment_content, SparseBooleanArray(), holder.layoutPosition)
        // With the flag off, the layout is hidden, because showLookQuestionBtn is false on this
        // path.
        if (showLookQuestionBtn) {
            holder.setGone(R.id.look_question_layout, item.question_id.isNullOrEmpty())
        } else {
            holder.setVisible(R.id.look_question_layout, showLookQuestionBtn)
        }

        // Runs before showQuestionInfo, so the question area's visibility is settled before its
        // content is filled.
        setLookQuestionBtn(
            item,
            holder.getView(R.id.tv_find_question),
            holder.getView(R.id.iv_arrow),
            holder
        )
        showQuestionInfo(holder, item)
        addListener(holder, item)
    }

    /**
     * Sets the button label and arrow from the item's expanded flag. The arrow turns 0→180° on
     * expand and 180→0° on collapse; fillAfter keeps the final angle, so every rebind leaves the
     * arrow matching the flag.
     */
    private fun setLookQuestionBtn(
        noteBean: NoteListBean,
        textView: TextView,
        imageView: ImageView,
        holder: BaseViewHolder
    ) {

        // In the "course" tab the arrow is hidden and the collapsed label is "查看视频 >". Every other
        // tab shows the arrow with "查看原题".
        val tvAnswerDesc: String =
            if (tabKey == "course") {
                imageView.visibility = View.GONE
                "查看视频 >"
            } else {
                imageView.visibility = View.VISIBLE
                "查看原题"
            }

        if (noteBean.showQuestionInfo == true) {
            val animation = RotateAnimation(
                0f, 180f, Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            animation.duration = 50L
            animation.fillAfter = true
            imageView.startAnimation(animation)
            // The expanded label is "收起" whatever the tab, and the question area is made visible.
            textView.text = "收起"
            setVisibleQuestionLayout(holder, true, noteBean.questionInfo?.type == "20")
        } else {
            val animation = RotateAnimation(
                180f, 0f, Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            animation.duration = 50L
            animation.fillAfter = true
            imageView.startAnimation(animation)
            textView.text = tvAnswerDesc
            setVisibleQuestionLayout(holder, false, noteBean.questionInfo?.type == "20")
        }
    }

    /**
     * Does nothing while the row is collapsed. When it is expanded but questionInfo has not
     * arrived, the option list, title and image are hidden.
     */
    private fun showQuestionInfo(holder: BaseViewHolder, item: NoteListBean) {
        if (item.showQuestionInfo) {
            if (item.questionInfo != null) {
                val questionBean = item.questionInfo ?: return
                LogUtils.d(TAG, "显示题的信息---->item的tabkey ： ${item.tab_key}")

                if (questionBean.type == "20") {
                    LogUtils.d(TAG, "显示题的信息---->必备考点")
                    setTestQuestionInfo(questionBean, holder)
                } else {
                    LogUtils.d(TAG, "显示题的信息---->普通题的信息")
                    // The item's own tab_key takes priority over the adapter-wide tabKey.
                    setQuestionInfo(questionBean, holder, item.tab_key ?: tabKey)
                }
            } else {
                holder.setGone(R.id.rv_option, true)
                holder.setGone(R.id.tv_note_question_title, true)
                holder.setGone(R.id.iv_note_question_img, true)
            }
        }
    }


    fun setQuestionDetailListener(mListener: QuestionDetailListener) {
        this.mListener = mListener
    }


    /**
     * Attaches click handlers for the question button, edit, question content, title and both
     * photos. Each handler resolves the position from the holder when it fires.
     */
    private fun addListener(holder: BaseViewHolder, item: NoteListBean) {


        // throttleFirst passes the first tap and drops further taps for the next 300 ms.
        RxView.clicks(holder.getView<View>(R.id.tv_find_question))
            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                // The "course" tab never toggles inline; it passes item.type, or "0" when that is
                // empty, to the listener.
                if ("course" == tabKey) {
                    mListener?.getQuestionDetail(
                        if (item.type.isNullOrEmpty()) {
                            "0"
                        } else {
                            item.type!!
                        },
                        item.question_id ?: "",
                        holder.adapterPosition,
                        item.tab_key ?: tabKey,
                        item

                    )
                } else {
                    // The flag is flipped before the button is redrawn. For example, a collapsed
                    // item with no questionInfo becomes "收起" with lt_item visible, and then a
                    // detail request goes out carrying its position.
                    item.showQuestionInfo = !item.showQuestionInfo
                    setLookQuestionBtn(
                        item,
                        holder.getView(R.id.tv_find_question),
                        holder.getView(R.id.iv_arrow),
                        holder
                    )
                    // When questionInfo is null, the type sent to the listener is derived from the
                    // tab key rather than from item.type.
                    if (item.questionInfo == null) {
                        mListener?.getQuestionDetail(
                            TiKuOnLineHelper.changeTabKeyToType(item.tab_key ?: tabKey),
                            item.question_id ?: "",
                            holder.adapterPosition,
                            item.tab_key ?: tabKey, item
                        )
                    } else {
                        showQuestionInfo(holder, item)
                    }
                }
            }
        holder.getView<TextView>(R.id.tv_edit).clickWithTrigger {
            mListener?.onEditClick(item)
        }
        RxView.clicks(holder.getView<View>(R.id.wb_content))
            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                // Here a null tab_key becomes an empty string, while the title click below falls
                // back to the adapter's tabKey.
                mListener?.goToQuestionDetail(holder.adapterPosition, item.tab_key ?: "")
            }
        RxView.clicks(holder.getView<View>(R.id.tv_note_question_title))
            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                mListener?.goToQuestionDetail(holder.adapterPosition, item.tab_key ?: tabKey)
            }
        // Opens a preview at index 0 of the list built from the same image source that was
        // displayed.
        holder.getView<ImageView>(R.id.iv_comment_photo).clickWithTrigger {
            GPreviewBuilderUtils.showDotImgView(
                context as Activity, ConvertImgUtils.toImgList(
                    holder.getView(R.id.iv_comment_photo),
                    item.comment_img.takeUnless { it.isNullOrEmpty() } ?: item.comment_img_url ?: ""
                ), 0
            )
        }
        holder.getView<ImageView>(R.id.iv_note_photo).clickWithTrigger {
            GPreviewBuilderUtils.showDotImgView(
                context as Activity, ConvertImgUtils.toImgList(
                    holder.getView(R.id.iv_note_photo),
                    item.note_img_url ?: ""
                ), 0
            )
        }
    }


    /**
     * Types 3, 5, 6 and 7 show only a numbered title, with "&&" turned into a newline; for
     * example, s_num 5 and title "A&&B" give "5.A" then "B". Types 4 and 20 use the blank-filling
     * renderer, and any other type is drawn as an option list.
     */
    private fun setQuestionInfo(
        questionBean: OnlineQuestionBean,
        holder: BaseViewHolder,
        tabKey: String
    ) {
        holder.setGone(R.id.tv_note_question_title, false)
        if (questionBean.type == "3" || questionBean.type == "4" || questionBean.type == "5" || questionBean.type == "6" || questionBean.type == "7" || questionBean.type == "20") {
            if (questionBean.type != "4" && questionBean.type != "20") {
                holder.setGone(R.id.rv_option, true)
                //简答题
                holder.getView<TextView>(R.id.tv_note_question_title).text =
                    "${questionBean.s_num}.${if (questionBean.title.contains("&&")) questionBean.title.replace(
                        "&&",
                        "\n"
                    ) else questionBean.title}"
            } else {
                setTestQuestionInfo(questionBean, holder)
            }
        } else {
            // Choice branch: a fresh options adapter is built on each bind, and tapping any option
            // opens the question detail.
            holder.setGone(R.id.rv_option, false)
                //选择题
            holder.getView<RecyclerView>(R.id.rv_option).linear()
                .adapter(TiKuOptionsAdapter(context, "", questionBean.answer, 1f, false, true).apply {
                    // Loads the option list that the options adapter displays.
                    this.setNewData(questionBean.option)
                    this.setOnItemClickListener { _, _, _ ->
                        mListener?.goToQuestionDetail(holder.adapterPosition, tabKey = tabKey)
                    }
                })
                holder.getView<TextView>(R.id.tv_note_question_title).text =
                    "${questionBean.s_num}.${if (questionBean.title.contains("&&")) questionBean.title.replace(
                        "&&",
                        "\n"
                    ) else questionBean.title}"
        }
    }


    /**
     * Builds an HTML title in which each "%s" blank is filled with its underlined answer. For
     * example, title "x%sy%sz", blanks_answer "a||b" and s_num 1 give "1.x<u>a</u>y<u>b</u>z".
     */
    private fun setTestQuestionInfo(questionBean: OnlineQuestionBean, holder: BaseViewHolder) {
        holder.setGone(R.id.rv_option, true)

        //答案间的分割
        //分割符：||
        val queTemp = questionBean.title.replace("&&", "<br/>")
        // n blanks split the title into n+1 pieces, and an answer follows every piece except the
        // last.
        val aryCor = queTemp.split("%s".toRegex()).toTypedArray()

        val sb = StringBuffer()
        val ansTemp = if (questionBean.blanks_answer.isNullOrEmpty()) {
            arrayOf<String>()
        } else {
            // The pipes are escaped because split takes a regex here.
            questionBean.blanks_answer?.split("\\|\\|".toRegex())?.toTypedArray()
        }
        if (ansTemp != null) {
            for (i in aryCor.indices) {
                val correct = StringBuffer()
                // A blank with no matching answer still gets an empty underline, so the gap stays
                // visible.
                if (i < aryCor.size - 1) {
                    correct.append("<u>")
                    if (ansTemp.size > i) {
                        correct.append(ansTemp[i])
                    } else {
                        correct.append("")
                    }
                    correct.append("</u>")
                }
                // The question number is prepended once, before the first piece.
                if (i == 0) {
                    sb.append(questionBean.s_num)
                    sb.append(".")
                }
                sb.append(aryCor[i])
                sb.append(correct.toString())

            }
        }
        holder.getView<TextView>(R.id.tv_note_question_title)
            .setText(Html.fromHtml(sb.toString()))
    }


    /**
     * In every branch wb_layout ends up gone, and lt_item is shown only when show is true.
     */
    private fun setVisibleQuestionLayout(
        holder: BaseViewHolder,
        show: Boolean,
        isTest: Boolean
    ) {
        if (show) {
            if (isTest) {
                holder.setGone(R.id.lt_item, false)
                holder.setGone(R.id.wb_layout, true)
            } else {
                holder.setGone(R.id.lt_item, false)
                holder.setGone(R.id.wb_layout, true)
            }
        } else {
            holder.setGone(R.id.lt_item, true)
            holder.setGone(R.id.wb_layout, true)
        }
    }

    /**
     * Implemented by the host screen. getQuestionDetail receives the row position and the item,
     * and goToQuestionDetail receives the position and the tab key used to open the question.
     */
    interface QuestionDetailListener {
        fun goToQuestionDetail(position: Int, tabKey: String)
        fun getQuestionDetail(
            type: String,
            questionId: String,
            position: Int,
            tabKey: String,
            item: NoteListBean
        )
        fun onEditClick(item: NoteListBean)
        fun setBottonVisibility(visible: Boolean)
    }
}
