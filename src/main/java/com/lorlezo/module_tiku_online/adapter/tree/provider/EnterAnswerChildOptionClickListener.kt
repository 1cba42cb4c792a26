/*
 * Updates option selection flags on the bound OnlineQuestionBean when an option row is tapped,
 * then redraws the list. For type "2", each option toggles on its own; for any other type, the
 * tapped option becomes the only one set to "1".
 */
package com.lorlezo.module_tiku_online.adapter.tree.provider

import android.view.View

import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.listener.OnItemClickListener

internal class EnterAnswerChildOptionClickListener internal constructor(private val questionBean: OnlineQuestionBean) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps at positions outside the option list are ignored.
        if (position < questionBean.option.size) {
            if (questionBean.type == "2") {
                // A null or "2" value becomes "1", and any other value becomes "2".
                if (questionBean.option[position].isSelect != null && questionBean.option[position].isSelect != "2") {
                    questionBean.option[position].isSelect = "2"
                } else {
                    questionBean.option[position].isSelect = "1"
                }
            } else {
                // Every option is reset to "2" first, so only the tapped one ends as "1".
                for (i in questionBean.option.indices) {
                    questionBean.option[i].isSelect = "2"
                }
                questionBean.option[position].isSelect = "1"
            }
            // A full refresh is used because, outside type "2", several rows may change at once.
            adapter.notifyDataSetChanged()
        }
    }

}
