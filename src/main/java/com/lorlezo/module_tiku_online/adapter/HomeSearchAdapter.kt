/*
 * Binds search-result rows for online questions, showing each question title with every search
 * term wrapped in a red HTML font tag. The shown text depends on the question type: fill-in types
 * rebuild the title with underlined answers, some types show only the title, and the rest also
 * fill a nested option list through HomeSearchOptionAdapter, which gets the same term list by
 * reference. Terms come from setSearchContent, and rows already bound keep their rendering until
 * they are bound again.
 */
package com.lorlezo.module_tiku_online.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R

class HomeSearchAdapter : BaseQuickAdapter<OnlineQuestionBean, BaseViewHolder>(R.layout.item_tiku_search_result) {
    private var itemClick: ((OnlineQuestionBean) -> Unit)? = null
    /**
     * Search terms to highlight; an empty list means no highlighting. It is replaced wholesale by
     * setSearchContent and handed by reference to each option adapter created in convert.
     */
    private var searchContent: MutableList<String> = mutableListOf()

    fun setItemClick(itemClick: ((OnlineQuestionBean) -> Unit)?) {
        this.itemClick = itemClick
    }

    override fun convert(holder: BaseViewHolder, item: OnlineQuestionBean) {
        // Builds the plain title as s_num, a dot, the bracketed number when it is non-empty, then
        // the title; e.g. s_num 3, number "A1" and title "Cat" give "3.[A1]Cat".
        val titleStr = with(StringBuilder()) {
            append("${item.s_num}.")
            if(!TextUtils.isEmpty(item.number)){
                append("[${item.number}]")
            }
            append(item.title)
            toString()
        }
        // Terms are replaced one after another across the whole string, so every occurrence of
        // each term is wrapped; an empty term list leaves the title unchanged.
        var s = titleStr
        (searchContent).forEach {
            s = s.replace(it, "<font color='#f16e69'>$it</font>")
        }

        holder.getView<LinearLayout>(R.id.item_layout).clickWithTrigger {
            itemClick?.invoke(item)
        }

        when (item.type) {
            "4","20"->{
                holder.setGone(R.id.recyclerView, true)
                // Fill-in branch: "&&" becomes a line break and each "%s" marks a blank, so n
                // markers split the title into n+1 text pieces.
                val title = item.title.replace("&&", "<br/>")
                val titleList = title.split("%s")

                val content = StringBuffer()
                // Answers are "||"-separated, one per blank in order; an empty or null answer
                // string gives an empty array, so every blank is drawn empty.
                val answer = if (item.blanks_answer.isNullOrEmpty()) {
                    arrayOf<String>()
                } else {
                    item.blanks_answer?.split("||")?.toTypedArray()
                }

                if (answer != null) {
                    // Each piece is followed by its underlined answer except the last, and a
                    // missing answer gives an empty underline; e.g. s_num 1, title "A%sB%sC" and
                    // answers "x||y" render as "1.A<u>x</u>B<u>y</u>C".
                    for (i in titleList.indices) {
                        val blanks = StringBuffer()
                        if (i < titleList.size - 1) {
                            blanks.append("<u>")
                            blanks.append(if (answer.size > i) answer[i] else "")
                            blanks.append("</u>")
                        }
                        if (i == 0) {
                            content.append("${item.s_num}.")
                        }

                        content.append(titleList[i])
                        content.append(blanks.toString())
                    }
                }
                // This branch shows the rebuilt text rather than the highlighted title, so search
                // terms are not coloured here and the bracketed number is not shown.
                holder.getView<TextView>(R.id.tv_title).text = Html.fromHtml(content.toString())
            }
            "3", "5", "6", "7" -> {
                holder.setText(R.id.tv_title, Html.fromHtml(s))
                holder.setGone(R.id.recyclerView, true)
            }
            else -> {
                holder.setText(R.id.tv_title, Html.fromHtml(s))
                holder.setGone(R.id.recyclerView, false)

                // A new option adapter is attached on every bind and shares searchContent, so
                // options are highlighted with the same terms as the title.
                holder.getView<RecyclerView>(R.id.recyclerView).linear().adapter(HomeSearchOptionAdapter(searchContent).apply {
                    setList(item.option)
                })
            }
        }

        // touches on the option list are handed to the item view
        holder.getView<RecyclerView>(R.id.recyclerView).setOnTouchListener { _, event ->
            holder.itemView.onTouchEvent(event)
        }
    }

    /**
     * Only swaps the reference and does not refresh, so visible rows show the new terms only after
     * the adapter is notified.
     */
    fun setSearchContent(searchContent: MutableList<String>) {
        this.searchContent = searchContent
    }
}
