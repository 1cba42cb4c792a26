/*
 * Renders one answer option of a search result as "key.value", with search terms highlighted in
 * red through HTML font tags.
 */
package com.lorlezo.module_tiku_online.adapter

import android.text.Html
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R

class HomeSearchOptionAdapter(private val searchContent: MutableList<String>) : BaseQuickAdapter<OptionBean, BaseViewHolder>(R.layout.item_tiku_search_options) {
    override fun convert(holder: BaseViewHolder, item: OptionBean) {
        // Matches are first wrapped in "#" and "$" markers, and every marker is turned into a font
        // tag in one pass afterwards.
        var content = item.key + "." + item.value
        searchContent.forEachIndexed { index, it ->
            if(!oldContain(index,it)){
                content = content.replace(it, "#$it$")
            }
        }
        val html = content.replace("#","<font color='#f16e69'>").replace("$","</font>")
        holder.setText(R.id.tv_option,Html.fromHtml(html))

    }
    private fun oldContain(index: Int, str:String): Boolean {
        var i = searchContent.size - 1
        while (i < index) {
            val item = searchContent[i]
            if (item.contains(str)){
                return true
            }
            i--
        }
        return false
    }
}
