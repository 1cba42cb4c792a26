/*
 * Shows top-level groups with one highlighted row, whose index is kept in selectIndex. A tap calls
 * setSelect, which stores the index, passes the group's child list to the registered Listener and
 * redraws all rows; the same path can also be driven from outside. Each row's count shows how many
 * nodes in that group's tree are checked, and is left blank for hot groups or when nothing is
 * checked.
 */
package com.lorlezo.module_tiku_online.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

class TiKuOnlineChooseGroupAdapter :
    BaseQuickAdapter<TiKuOnLineGroupBean, BaseViewHolder>(R.layout.item_tiku_online_choose_group) {

    private var typeListener: Listener? = null
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private var selectIndex = 0

    interface Listener {
        fun onItemSelect(position: Int, category: List<TiKuOnLineGroupBean>?)
    }

    override fun convert(holder: BaseViewHolder, item: TiKuOnLineGroupBean) {
        val title = holder.getView<TextView>(R.id.tv_name)
        val count = holder.getView<TextView>(R.id.tv_choose_group_num)
        val ll_item = holder.getView<LinearLayout>(R.id.ll_item)
        title.text = item.title
        if (holder.adapterPosition == selectIndex) {
            SkinManager.get().setTextViewColor(title, R.color.blue_3982f7)
            SkinManager.get().setTextViewColor(count, R.color.blue_3982f7)
            SkinManager.get()
                .setViewBackground(ll_item, R.drawable.shape_radius_gray_ract_6)
        } else {
            SkinManager.get().setTextViewColor(title, R.color.color_333333)
            SkinManager.get().setTextViewColor(count, R.color.color_333333)
            SkinManager.get()
                .setViewBackground(ll_item, R.drawable.shape_radius_write_ract_6)
        }
        if (item.is_hot) {
            holder.setText(R.id.tv_choose_group_num, "")
        } else {
            holder.setText(
                R.id.tv_choose_group_num,
                "" + if (getChildrenSelectNum(item) > 0) getChildrenSelectNum(item) else ""
            )
        }
        // The adapter position is read at click time. A holder that is no longer bound reports -1,
        // which setSelect ignores.
        holder.itemView.setOnClickListener {
            setSelect(holder.adapterPosition)
            notifyDataSetChanged()
        }
    }

    /**
     * 获取自身及所有子项的已选个数
     */
    private fun getChildrenSelectNum(item: TiKuOnLineGroupBean): Int {
        // Counts the node itself plus all of its descendants recursively. For example, an
        // unchecked group with two checked children, one of which has a checked child, gives 0 + 1
        // + 1 + 1 = 3.
        var num = 0
        if (item.isCheck) {
            num += 1
        }
        item.list?.let {
            if (it.isNotEmpty()) {
                for (i in 0 until it.size) {
                    val it = it[i]
                    num += getChildrenSelectNum(it)
                }
            }
        }
        return num
    }

    fun setSelect(index: Int) {
        // Any index outside data other than -1 throws, since data[index] is read directly.
        if (index != -1) {
            selectIndex = index
            typeListener?.onItemSelect(index, data[index].list)
            notifyDataSetChanged()
        }
    }

    fun setGroupListener(listener: Listener) {
        typeListener = listener
    }

}
