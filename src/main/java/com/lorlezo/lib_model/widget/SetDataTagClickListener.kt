package com.lorlezo.lib_model.widget

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.tiku.RandFlowTag
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Tag taps of RandFlowLayout.setData: a locked tag is refused with the lock toast and stays
 * unselected; the "all" tag selects or clears every open tag; any other tap clears "all". The
 * callback then gets the selected tags.
 */
internal class SetDataTagClickListener(
    private val layout: RandFlowLayout,
    private val list: List<RandFlowTag>,
    private val listener: (List<RandFlowTag>) -> Unit
) : TagFlowLayout.OnTagClickListener {
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        val selected = layout.getSelectedList()?.toMutableSet() ?: mutableSetOf()
        val bean = list[position]
        if (bean.isLock) {
            selected.remove(position)
            layout.mAdapter?.setSelectedList(selected)
            ToastUtils.showShort(layout.lockToast)
            return true
        }
        if (bean.isAll) {
            val all = position in selected
            selected.clear()
            if (all) list.indices.filterTo(selected) { !list[it].isLock }
            layout.setSelectAll(all)
            layout.mAdapter?.setSelectedList(selected)
        } else {
            val allIndex = list.indexOfFirst { it.isAll }
            if (allIndex >= 0 && selected.remove(allIndex)) {
                layout.setSelectAll(false)
                layout.mAdapter?.setSelectedList(selected)
            }
        }
        listener(selected.sorted().map { list[it] })
        return true
    }
}
