/*
 * Binds OnLineChapterBean chapter nodes into list rows. Row height, title size, bar size and lock
 * icon size depend on whether level is 0. The right-hand text depends on wrong_type ("wrong",
 * "collect", "note"), on tab_type "3", or otherwise on answered/total counts with a two-layer
 * progress bar. A lock badge appears for locked items when UserUtils.isOnlyLogin() holds. Clicks
 * are debounced, then locked items go to onUnlock, leaves either go to onItemClick or show a
 * toast, and parents expand or collapse with EXPAND_COLLAPSE_PAYLOAD. That payload drives the
 * animated arrow update in the partial convert, and expendPosition records the last expanded
 * parent.
 */
package com.lorlezo.module_tiku_online.adapter.tree.provider

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.bean.online.OnLineChapterBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.lib_model.util.AntiShake
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.library.adapter.base.provider.BaseNodeProvider
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.tree.TikuExpandCompatListAdapter
import com.wind.me.xskinloader.SkinManager

class TikuExpandCompatListAdapterProvider : BaseNodeProvider() {
    override val itemViewType: Int get() = 1
    override val layoutId: Int get() = R.layout.item_child_matter
    var listener: OnUnlockItemClickListener? = null
    /**
     * Set to the clicked position when a parent expands and reset to -1 when it collapses. It is
     * updated only in onClick.
     */
    var expendPosition = -1//选项展开的定位
    /**
     * Shared across all rows, so the debounce in onClick applies to any view id clicked through
     * this provider.
     */
    val shakeUtils = AntiShake()
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        (item as OnLineChapterBean).let {
            // Both arrows are made visible first because rows are recycled. Leaves hide them again
            // further down.
            helper.setGone(R.id.iv_open_type, false)
            helper.setGone(R.id.iv_open_type1, false)
            // Level 0 gets a white background, a 50dp minimum height, 16sp text and a 60×5dp bar.
            // Deeper levels get grey, 44dp, 15sp and a 50×3dp bar.
            if (it.level == 0) {
                SkinManager.get().setViewBackground(helper.itemView, R.color.white_ffffff)
                SkinManager.get().setViewBackground(helper.getView(R.id.line_view), R.color.color_f8f8f8)
                helper.getView<LinearLayout>(R.id.item_layout).minimumHeight = SizeUtils.dp2px(50f)
                helper.getView<TextView>(R.id.tv_title).textSize = 16f
                val layoutParams =
                    LinearLayout.LayoutParams(SizeUtils.dp2px(60f), SizeUtils.dp2px(5f))
                helper.getView<ProgressBar>(R.id.progress_bar_h).layoutParams = layoutParams
            } else {
                SkinManager.get().setViewBackground(helper.itemView, R.color.color_f6f6f6)
                SkinManager.get().setViewBackground(helper.getView(R.id.line_view), R.color.gray_e6e6e6)
                helper.getView<LinearLayout>(R.id.item_layout).minimumHeight = SizeUtils.dp2px(44f)
                helper.getView<TextView>(R.id.tv_title).textSize = 15f
                val layoutParams =
                    LinearLayout.LayoutParams(SizeUtils.dp2px(50f), SizeUtils.dp2px(3f))
                helper.getView<ProgressBar>(R.id.progress_bar_h).layoutParams = layoutParams
            }
            // Leaf arrows are GONE at level 0, so no space is kept. Deeper leaves use INVISIBLE,
            // which keeps the arrow's space.
            if (it.childNode == null || it.childNode!!.size == 0) {
                if (it.level == 0) {
                    helper.getView<ImageView>(R.id.iv_open_type).gone()
                    helper.getView<ImageView>(R.id.iv_open_type1).gone()
                } else {
                    helper.getView<ImageView>(R.id.iv_open_type).visibility = View.INVISIBLE
                    helper.getView<ImageView>(R.id.iv_open_type1).visibility = View.INVISIBLE
                }
            }
            // img_continue shows only when isContinue is true, the node is collapsed, and
            // wrong_type is neither "wrong" nor "collect".
            if (!(it.isContinue) || (it.isExpanded) || it.wrong_type == "wrong" || it.wrong_type == "collect") {
                helper.setGone(R.id.img_continue, true)
            } else {
                helper.setGone(R.id.img_continue, false)
            }
            helper.getView<TextView>(R.id.tv_title).text = it.title
            // Wrong and collect rows show "N道 >". Note rows show "N条笔记 >" at level 0 or "N条 >"
            // deeper. tab_type "3" hides both the bar and the count. All other rows fall to the
            // progress branch.
            if (it.wrong_type == "wrong" || it.wrong_type == "collect") {
                helper.setGone(R.id.progress_bar_h, true)
                helper.setText(R.id.tv_num, "" + it.countInt + "道 >")
            } else if (it.wrong_type == "note") {
                if (it.level == 0) {
                    helper.setGone(R.id.progress_bar_h, true)
                    helper.setText(R.id.tv_num, "" + it.countInt + "条笔记 >")
                } else {
                    helper.setGone(R.id.progress_bar_h, true)
                    helper.setText(R.id.tv_num, "" + it.countInt + "条 >")
                }
            } else if (it.tab_type == "3") {
                helper.setGone(R.id.progress_bar_h, true)
                helper.setGone(R.id.tv_num, true)
            } else {
                helper.setGone(R.id.progress_bar_h, false)
                // Below level 0, a row with no questions greys both its title and its count. Every
                // other row gets the normal colours back, which undoes a grey set on a recycled
                // view.
                if (it.countInt <= 0 && it.level != 0) {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5)
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_c5c5c5)
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333)
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_666666)
                }
                helper.getView<TextView>(R.id.tv_num).text =
                    "" + it.answerNumInt + "/" + it.countInt
                // Primary progress is answered/total as a truncated percent, so 7 of 9 gives 77. A
                // zero count gives 0 instead of dividing by zero.
                helper.getView<ProgressBar>(R.id.progress_bar_h).progress = if (it.countInt > 0) {
                    val answerNumDouble = (it.answerNumInt * 100.0f).toDouble()
                    val maxNumDouble = it.countInt.toDouble()
                    (answerNumDouble / maxNumDouble).toInt()
                } else {
                    0
                }
                // Secondary progress uses rightCountInt the same way, so 5 right of 9 gives 55.
                helper.getView<ProgressBar>(R.id.progress_bar_h).secondaryProgress = if (it.countInt > 0) {
                    val rightNumDouble = (it.rightCountInt * 100.0f).toDouble()
                    val maxNumDouble = it.countInt.toDouble()
                    (rightNumDouble / maxNumDouble).toInt()
                } else {
                    0
                }
            }
            helper.getView<ProgressBar>(R.id.progress_bar_h).applyNightMode()
            // The existing params objects are mutated and then set back on the views so the new
            // sizes take effect. The container is 31dp high with a 14×16dp icon at level 0, and
            // 27dp with 11×12dp deeper.
            val layoutParams = helper.getView<LinearLayout>(R.id.ll_right_lock_img).layoutParams as
                    LinearLayout.LayoutParams
            val layoutParams1 = helper.getView<android.widget.ImageView>(R.id.item_right_lock_img).layoutParams as
                    LinearLayout.LayoutParams
            if (it.level == 0) {
                layoutParams.height = SizeUtils.dp2px(31f)
                layoutParams1.width = SizeUtils.dp2px(14f)
                layoutParams1.height = SizeUtils.dp2px(16f)
            } else {
                layoutParams.height = SizeUtils.dp2px(27f)
                layoutParams1.width = SizeUtils.dp2px(11f)
                layoutParams1.height = SizeUtils.dp2px(12f)
            }
            helper.getView<LinearLayout>(R.id.ll_right_lock_img).layoutParams = layoutParams
            helper.getView<android.widget.ImageView>(R.id.item_right_lock_img).layoutParams = layoutParams1
            // The background is cleared on every bind and set again only in the locked branch, so
            // a recycled row never keeps a grey lock shape.
            helper.getView<LinearLayout>(R.id.ll_right_lock_img).background = null
                // The badge requires all of the following: wrong_type is not wrong, collect or
                // note; countInt > 0 or tab_type is "3"; is_unlock is "0"; and
                // UserUtils.isOnlyLogin() is true.
                if (("wrong" == it.wrong_type) || ("collect" == it.wrong_type) || ("note" == it.wrong_type)) {
                    //错题、收藏、笔记  不需要锁
                    helper.setGone(R.id.item_right_lock_img, true)
                } else if ((it.countInt > 0 || it.tab_type == "3") &&
                    "0" == it.is_unlock &&
                    UserUtils.isOnlyLogin()
                ) {
                    //还未解锁
                    helper.setGone(R.id.item_right_lock_img, false)
                    if (it.level == 0) {
                        SkinManager.get().setViewBackground(helper.getView(R.id.ll_right_lock_img), R.drawable.shape_radius_gray_left_16)
                    } else {
                        SkinManager.get().setViewBackground(helper.getView(R.id.ll_right_lock_img), R.drawable.shape_radius_gray_left_ea_16)
                    }
                } else {
                    //正常状态
                    helper.setGone(R.id.item_right_lock_img, true)
                }
        }
        // The arrow state is applied without animation on a full bind.
        setArrowSpin(helper, item, false)
    }

    /**
     * Only EXPAND_COLLAPSE_PAYLOAD triggers work here, and only the arrows are touched.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        payloads.forEach {
            if (it is Int && it == TikuExpandCompatListAdapter.EXPAND_COLLAPSE_PAYLOAD) {
                setArrowSpin(helper, item, true)
            }
        }
    }

    /**
     * Same 200 ms crossfade between the two arrow images as for the expand state. The cast throws
     * for nodes that are not an OnLineChapterBean.
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        val bean = data as OnLineChapterBean
        val imageView: android.widget.ImageView = helper.getView(R.id.iv_open_type) as android.widget.ImageView
        val imageView1: android.widget.ImageView = helper.getView(R.id.iv_open_type1) as android.widget.ImageView
        if (bean.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(imageView)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(180f)
                    .alpha(0f)
                    .start()
                ViewCompat.animate(imageView1)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(0f)
                    .alpha(1f)
                    .start()
            } else {
                imageView.rotation = 180f
                imageView.alpha = 0f
                imageView1.rotation = 0f
                imageView1.alpha = 1f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(0f)
                    .alpha(1f)
                    .start()
                ViewCompat.animate(imageView1)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(180f)
                    .alpha(0f)
                    .start()
            } else {
                imageView.rotation = 0f
                imageView.alpha = 1f
                imageView1.rotation = 180f
                imageView1.alpha = 0f
            }
        }
    }

    /**
     * Clicks are handled in this order: debounce, then lock, then leaf, then parent toggle. A
     * locked parent therefore never expands.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // When check returns true for this view id with 500, the click is dropped before anything
        // else runs.
        if (shakeUtils.check(view.id, 500)) {//防抖
            return
        }
        val item = data as OnLineChapterBean
        // This test does not look at countInt, tab_type or login state. Any item outside
        // wrong/collect/note whose is_unlock is "0" goes to onUnlock, and the cast throws if the
        // item is not an UnlockBean.
        if (!("wrong" == item.wrong_type || "collect" == item.wrong_type || "note" == item.wrong_type) && "0" == item.is_unlock) {
            listener?.onUnlock(position, item as UnlockBean)
            return
        }
        if (item.childNode == null || item.childNode!!.size == 0) {
            // A leaf opens when it has questions or when tab_type is "3". Otherwise a toast
            // explains that it is empty.
            if (item.countInt > 0) {
                listener?.onItemClick(position, item)
            } else if (item.tab_type == "3") {
                listener?.onItemClick(position, item)
            } else {
                // If a home year or vod filter is set, the toast suggests clearing the filter in
                // the top-right corner. Otherwise it just says there are no questions.
                if (checkNotEmpty(TiKuOnLineHelper.getHomeSelectYear()) || checkNotEmpty(TiKuOnLineHelper.getHomeSelectVod())) {
                    ToastUtils.showShort("暂无题目，取消右上角筛选试试~")
                } else {
                    ToastUtils.showShort("暂无题目")
                }
            }
        } else {
            if (item.isExpanded) {
                // expendPosition is updated before the adapter call. The payload makes the adapter
                // rebind the row through the partial convert, so the arrow animates.
                expendPosition = -1
                getAdapter()?.collapse(position, true, true, TikuExpandCompatListAdapter.EXPAND_COLLAPSE_PAYLOAD)
            } else {
                expendPosition = position
                getAdapter()?.expandAndCollapseOther(position, false, false, true, true, TikuExpandCompatListAdapter.EXPAND_COLLAPSE_PAYLOAD)
            }
        }
    }
}
