/*
 * Binds the parent rows of an expandable answer list: a title, a status label and one arrow that
 * rotates with the row's expanded state. A full bind sets the arrow without animation. When the
 * adapter rebinds with EXPAND_COLLAPSE_PAYLOAD, which onClick passes to collapse and expand, the
 * partial bind animates the arrow instead. Taps are filtered through shakeUtils before the row
 * toggles.
 */
package com.lorlezo.module_tiku_online.adapter.tree.provider

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.lorlezo.lib_model.bean.online.EnterAnswerChapterBean
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.lib_model.util.AntiShake
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.library.adapter.base.provider.BaseNodeProvider
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.tree.EnterAnswerExpandAdapter

class EnterAnswerParentProvider : BaseNodeProvider() {

    val shakeUtils = AntiShake()
    /**
     * Not used anywhere in this class; clicks only toggle expansion.
     */
    var listener:OnUnlockItemClickListener? = null

    override val itemViewType: Int get() = 1

    override val layoutId: Int get() = R.layout.item_enter_answer_parent

    /**
     * Rows are recycled, so the title, the status label and the arrow are all set on every full
     * bind.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val entity = item as EnterAnswerChapterBean
        helper.setText(R.id.tv_title, entity.title)
        setArrowSpin(helper, item, false)
    }

    /**
     * This partial bind updates only the arrow and the status label, leaving the title alone.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            if (payload is Int && payload == EnterAnswerExpandAdapter.EXPAND_COLLAPSE_PAYLOAD) {
                // 增量刷新，使用动画更新箭头
                setArrowSpin(helper, item, true)
            }
        }
    }

    /**
     * 使用动画更新箭头
     *
     * @param helper
     * @param data
     * @param isAnimate 是否需要动画
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        // When expanded, the label reads "收起" and the arrow sits at 180 degrees; when collapsed,
        // the label reads "展开题目" and the arrow sits at 0. When animated, the rotation runs over
        // 200 ms with deceleration, and the label changes at once.
        val arrow = helper.getView<ImageView>(R.id.iv_open)
        val entity = data as EnterAnswerChapterBean
        if (entity.isExpanded) {
            helper.setText(R.id.tv_status, "收起")
            if (isAnimate) {
                ViewCompat.animate(arrow).setDuration(200)
                        .setInterpolator(DecelerateInterpolator()).rotation(180f).start()
            } else {
                arrow.rotation = 180f
            }
        } else {
            helper.setText(R.id.tv_status, "展开题目")
            if (isAnimate) {
                ViewCompat.animate(arrow).setDuration(200)
                        .setInterpolator(DecelerateInterpolator()).rotation(0f).start()
            } else {
                arrow.rotation = 0f
            }
        }
    }

    /**
     * If shakeUtils.check returns true for this view id with 500, the tap is ignored.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        if(shakeUtils.check(view.id, 500)){
            return
        }
        val entity = data as EnterAnswerChapterBean
        // Collapsing or expanding with the payload makes the adapter rebind this row through the
        // partial convert, which animates the arrow.
        if (entity.isExpanded) {
            getAdapter()?.collapse(position, true, true, EnterAnswerExpandAdapter.EXPAND_COLLAPSE_PAYLOAD)
        } else {
            getAdapter()?.expand(position, true, true, EnterAnswerExpandAdapter.EXPAND_COLLAPSE_PAYLOAD)
        }
    }
}
