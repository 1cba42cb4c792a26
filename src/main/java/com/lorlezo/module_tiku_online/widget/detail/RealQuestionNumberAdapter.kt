/*
 * Inflates a new tag view on each call. The number of tags comes from datas through TagAdapter,
 * while each label comes from numberList; layout supplies only the context.
 */
package com.lorlezo.module_tiku_online.widget.detail

import android.view.View
import android.widget.TextView
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionNumberBean
import com.lorlezo.module_tiku_online.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * Tags of the real exam questions linked to a question; each tag shows the question's number.
 */
internal class RealQuestionNumberAdapter(
    datas: MutableList<OnlineQuestionNumberBean>,
    private val numberList: MutableList<OnlineQuestionNumberBean>,
    private val layout: View
) : TagAdapter<OnlineQuestionNumberBean>(datas) {
    override fun getView(parent: FlowLayout?, position: Int, t: OnlineQuestionNumberBean?): View {
        val view = View.inflate(layout.context, R.layout.item_essential_true_listview, null)
        // If numberList is shorter than datas, the extra tags keep the inflated layout's own text.
        if (numberList.size > position) {
            // The label is the number followed by ">", so number 12 shows as "12>".
            view.findViewById<TextView>(R.id.item_tv_content).text = "${numberList[position].number}>"
        }
        return view
    }
}
