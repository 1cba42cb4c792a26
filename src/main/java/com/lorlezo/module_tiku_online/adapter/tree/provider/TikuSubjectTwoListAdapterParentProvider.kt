/*
 * Binds and handles clicks for the group rows of the same tree list, the Bean1 nodes of view type
 * 0. Binding writes the name and sets the arrow's rotation straight from the node's expanded flag.
 * A click collapses an open group, or expands a closed one while collapsing the other groups.
 * Neither change is animated.
 */
package com.lorlezo.module_tiku_online.adapter.tree.provider

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.library.adapter.base.provider.BaseNodeProvider
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.tree.TikuSubjectTwoListAdapter
import com.lorlezo.module_tiku_online.bean.Bean1

class TikuSubjectTwoListAdapterParentProvider : BaseNodeProvider() {

    override val layoutId: Int
        get() = R.layout.item_group_matter

    override val itemViewType: Int
        get() = 0

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val bean = item as Bean1
        val mAdapter = getAdapter() as TikuSubjectTwoListAdapter
        helper.getView<TextView>(R.id.tv_title).text = bean.name
        // Passing false sets the rotation at once, so a reused view shows the arrow for the
        // current state rather than animating from the previous row's angle.
        setArrowSpin(helper, item, false)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: BaseNode,
        payloads: List<Any>
    ) {
        super.convert(helper, item, payloads)
    }

    /**
     * The expanded flag read here is the state before the click, so an open group collapses and a
     * closed one opens.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val bean = data as Bean1
        if (bean.isExpanded) {
            getAdapter()?.collapse(position, false)
        }else {
            getAdapter()?.expandAndCollapseOther(position, animate = false)
        }
    }

    private fun setArrowSpin(
        helper: BaseViewHolder,
        data: BaseNode?,
        isAnimate: Boolean
    ) {
        val bean = data as Bean1
        val view = helper.getView<ImageView>(R.id.iv_open_type)
        // An expanded group shows the arrow at 0 degrees and a collapsed one at 90. The animated
        // path turns to the same angles over 200 ms with a decelerating ease.
        if (bean.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(view)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(0f)
                    .start()
            } else {
                view.rotation = 0f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(view)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(90f)
                    .start()
            } else {
                view.rotation = 90f
            }
        }
    }
}
