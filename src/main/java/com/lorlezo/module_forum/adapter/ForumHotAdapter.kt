/*
 * Binds a ranked hot-post list. Each row shows its one-based rank in a badge, its title, with an
 * inline icon for topic posts, its update time and its view count. The first three ranks get their
 * own skinned backgrounds and colors, and later ranks use a plain style.
 */
package com.lorlezo.module_forum.adapter

import android.text.Spannable
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.util.SkinManagerUtils
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_forum.R
import com.wind.me.xskinloader.SkinManager

class ForumHotAdapter : BaseQuickAdapter<ForumItemDetailBean, BaseViewHolder>(R.layout.item_forum_hot) {

    override fun convert(p0: BaseViewHolder, p1: ForumItemDetailBean) {
        // The rank is layoutPosition + 1, so the first row shows "1".
        p0.setText(R.id.tv_position, "${p0.layoutPosition +1}")
        // Every branch sets background, color and text size. Row views are reused, so a row that
        // once held a top-three style would keep it if a branch left one of these out.
        if (p0.layoutPosition == 0) {
            SkinManager.get().setViewBackground(p0.getView(R.id.tv_position), R.drawable.icon_one_1)
            SkinManager.get().setTextViewColor(p0.getView(R.id.tv_position), R.color.white_fefefe)
            (p0.getView(R.id.tv_position) as TextView).textSize =  12.toFloat()
        } else if (p0.layoutPosition == 1) {
            SkinManager.get().setViewBackground(p0.getView(R.id.tv_position), R.drawable.icon_two_1)
            SkinManager.get().setTextViewColor(p0.getView(R.id.tv_position), R.color.white_ffffff)
            (p0.getView(R.id.tv_position) as TextView).textSize =  12.toFloat()
        } else if (p0.layoutPosition == 2) {
            SkinManager.get().setViewBackground(p0.getView(R.id.tv_position), R.drawable.icon_three_1)
            SkinManager.get().setTextViewColor(p0.getView(R.id.tv_position), R.color.white_ffffff)
            (p0.getView(R.id.tv_position) as TextView).textSize =  12.toFloat()
        } else {
            // Ranks from 4 on get a transparent background, grey text and a slightly larger 13sp
            // size instead of a badge.
            p0.setBackgroundResource(R.id.tv_position,R.color.transparent)
            SkinManager.get().setTextViewColor(p0.getView(R.id.tv_position), R.color.color_999999)
            (p0.getView(R.id.tv_position) as TextView).textSize =  13.toFloat()
        }
        if ( p1.is_topic() == "1"){
            var drawable = SkinManagerUtils.getDrawable(context, R.drawable.icon_topic)
            // The drawable needs bounds before it can be drawn inside a span, so it uses its
            // intrinsic size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val style = CenterImageSpan(drawable, 1)

            // Three leading spaces make room for the icon, and a null title becomes "", so the
            // title "Abc" gives "   Abc".
            val ssb = SpanUtils()
                    .append("   ")
                    .append(p1.title ?: "")
                    .create()
            // Covers only index 0 to 1, so the first space is drawn as the topic icon and the
            // other two separate it from the title.
            ssb.setSpan(style, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            (p0.getView(R.id.tv_name) as TextView).text = ssb
        } else{
            p0.setText(R.id.tv_name,p1.title)
        }
        p0.setText(R.id.tv_time, "${p1.utime}")
        // Appends a fixed suffix to the browse count, so 12 shows as "12次浏览".
        p0.setText(R.id.tv_count, "${p1.browse_count}次浏览")
    }

}
