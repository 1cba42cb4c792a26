package com.lorlezo.module_tiku_online.adapter

import android.widget.TextView
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

/**
 * Self-assessment options of fill-in-the-blank and subjective questions (two columns). A chosen
 * option is green when its key is the right answer and red otherwise.
 */
class FillInOptionsAdapter(private val answer: String?, private var change: Float) :
    BaseQuickAdapter<OptionBean, BaseViewHolder>(R.layout.item_fill_in_option) {

    override fun convert(holder: BaseViewHolder, item: OptionBean) {
        val tv = holder.getView<TextView>(R.id.item_tv_content)
        tv.text = item.value
        tv.textSize = 15 * change
        val color = when {
            item.isSelect != "1" -> R.color.black_000000
            item.key == answer -> R.color.green_2BC895
            else -> R.color.red_FF6364
        }
        tv.setTextColor(SkinManager.get().getColor(color))
    }

    fun applyFontSizeChange(rate: Float) {
        change = rate
        notifyDataSetChanged()
    }
}
