/*
 * Shows course category tabs as a list. The tab whose id matches the stored current id is painted
 * white on a blue background, and the rest are grey on a light background, with all colors applied
 * through SkinManager. Reordering by drag goes through the adapter's draggable module, and this
 * class is its drag listener, so a held row grows and shrinks back when dropped.
 */
package com.lorlezo.module_course.adapter

import android.os.Build
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.util.Util
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.listener.OnItemDragListener
import com.lorlezo.library.adapter.base.module.DraggableModule
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

class AllCourseTabSelectAdapter : BaseQuickAdapter<CourseHomeTabBean, BaseViewHolder>(R.layout.item_course_tab_select), DraggableModule, OnItemDragListener {

    /**
     * Compared with each row's cate_id in convert; the empty default only matches a tab whose
     * cate_id is also empty.
     */
    private var currentTabID = ""

    init {
        // 初始化拖拽模块
        draggableModule.isSwipeEnabled = false
        // Dragging is turned on only when Util.isLorlezo is true; otherwise the list keeps its
        // given order.
        draggableModule.isDragEnabled = Util.isLorlezo
        draggableModule.setOnItemDragListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: CourseHomeTabBean) {
        // A null title falls back to the literal placeholder text instead of showing nothing.
        holder.getView<TextView>(R.id.tv_title).text = item.cate_title ?: "未知"
        if (currentTabID == item.cate_id) {
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title), R.color.white_ffffff)
            SkinManager.get().setViewBackground(holder.getView(R.id.item_layout), R.drawable.shape_3982f7_radius_7)
        } else {
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title), R.color.color_999999)
            SkinManager.get().setViewBackground(holder.getView(R.id.item_layout), R.drawable.shape_f6f6f6_radius_7)
        }
    }

    /**
     * Only stores the id; rows pick up the new highlight when they are next bound, so a refresh
     * has to follow.
     */
    fun setCurrentTabId(tabID: String) {
        currentTabID = tabID
    }

    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {

    }

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        // Scales the held row to 110% over 200 ms; onItemDragEnd brings it back to 100% with the
        // same duration, so the two steps stay paired.
        val holder = viewHolder as BaseViewHolder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 拖拽开始时放大条目
            ViewCompat.animate(holder.itemView).setDuration(200).scaleX(1.1f)
                    .scaleY(1.1f).start()
        }
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        val holder = viewHolder as BaseViewHolder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 拖拽结束时恢复条目大小
            ViewCompat.animate(holder.itemView).setDuration(200).scaleX(1.0f)
                    .scaleY(1.0f).start()
        }
    }

}
