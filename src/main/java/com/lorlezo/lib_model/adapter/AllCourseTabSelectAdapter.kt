package com.lorlezo.lib_model.adapter

import android.os.Build
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.listener.OnItemDragListener
import com.lorlezo.library.adapter.base.module.DraggableModule
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.wind.me.xskinloader.SkinManager

/**
 *Description: 课程tab拖拽排序全部课程
 **/
class AllCourseTabSelectAdapter :
    BaseQuickAdapter<CourseHomeTabBean, BaseViewHolder>(R.layout.item_course_tab_select),
    DraggableModule, OnItemDragListener {
    private var currentTabID: String = ""

    /**
     * The drag listener is registered while drag and swipe stay off, so callbacks fire only once a
     * caller enables isDragEnabled.
     */
    init {
        //拖拽功能
        draggableModule.run {
            this.isSwipeEnabled = false
            this.isDragEnabled = false
            this.setOnItemDragListener(this@AllCourseTabSelectAdapter)
        }
    }

    /**
     * Rows are styled only from currentTabID; after setCurrentTabId, call notifyDataSetChanged to
     * redraw.
     */
    override fun convert(holder: BaseViewHolder, item: CourseHomeTabBean) {
        // A null title is shown as "未知".
        holder.getView<TextView>(R.id.tv_title).text = item.title ?: "未知"
        if (currentTabID == item.id) {
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title), R.color.white_ffffff)
            SkinManager.get().setViewBackground(holder.getView(R.id.item_layout), R.drawable.shape_3982f7_radius_7)
        } else {
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title), R.color.color_999999)
            SkinManager.get()
                .setViewBackground(holder.getView(R.id.item_layout), R.drawable.shape_f6f6f6_radius_7)
        }
    }

    fun setCurrentTabId(tabID: String) {
        currentTabID = tabID
    }

    /**
     * Drag start scales the row up to 1.1 over 200 ms as a lift cue; onItemDragEnd returns it to
     * 1.
     */
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        // The cast throws if the framework hands in a holder that is not a BaseViewHolder.
        val holder = viewHolder as BaseViewHolder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.animate(holder.itemView)
                .setDuration(200)
                .scaleX(1.1f)
                .scaleY(1.1f)
                .start()
        }
    }

    /**
     * No work while moving; the drag module reorders the data itself.
     */
    override fun onItemDragMoving(
        source: RecyclerView.ViewHolder?,
        from: Int,
        target: RecyclerView.ViewHolder?,
        to: Int
    ) {
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        val holder = viewHolder as BaseViewHolder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.animate(holder.itemView)
                .setDuration(200)
                .scaleX(1f)
                .scaleY(1f)
                .start()
        }
    }
}
