/*
 * Binds chapter rows in an expandable tree list, styling level-0 rows differently from deeper
 * ones. In "wrong" mode a row shows a question count; in any other mode it shows a done/total
 * counter and a progress bar. Two arrow images cross-fade to show whether a row is expanded. A
 * full bind sets every view, while a bind carrying EXPAND_COLLAPSE_PAYLOAD, which onClick passes
 * to the adapter's collapse and expand calls, only animates the arrows. typeFrom and isQRCodeFrom
 * are read on each bind, so they must be set before rows are bound.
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
import com.lorlezo.lib_model.bean.BookChapterBean
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.lib_model.util.AntiShake
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.library.adapter.base.provider.BaseNodeProvider
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.tree.TikuExpandCompatListAdapter
import com.wind.me.xskinloader.SkinManager

class BookChapterExpandAdapterProvider : BaseNodeProvider() {

    /**
     * Receives clicks on rows below level 0 whose count is not "0"; while null, those clicks do
     * nothing.
     */
    var listener: OnUnlockItemClickListener? = null

    /**
     * Passed straight to setGone for ll_right_lock_img on every full bind.
     */
    var isQRCodeFrom: Boolean = false
    /**
     * Set to the clicked position when a row expands and reset to -1 when it collapses; nothing in
     * this class reads it.
     */
    var expendPosition = -1

    /**
     * Only the exact value "wrong" changes what convert shows; any other value shows the progress
     * layout.
     */
    var typeFrom = "default"
    val shakeUtils = AntiShake()//防抖动
    fun setWrongType(type: String?){
        typeFrom = type?:"default"
    }

    /**
     * The adapter routes nodes to this provider by this view type.
     */
    override val itemViewType: Int get() = 1

    override val layoutId: Int get() = R.layout.item_child_matter

    fun setIsFromQRCode(isFromQRCode: Boolean) {
        this.isQRCodeFrom = isFromQRCode
    }

    /**
     * Rows are recycled, so every branch sets each view state it touches rather than relying on
     * layout defaults.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val bean: BookChapterBean = item as BookChapterBean
        // Restores both arrows first, because a previous bind of a childless row may have hidden
        // them.
        helper.setGone(R.id.iv_open_type, false)
        helper.setGone(R.id.iv_open_type1, false)
        helper.setGone(R.id.ll_right_lock_img, isQRCodeFrom)
        // Level-0 rows get a white background, a 50dp minimum height, 16sp text and a 60x5dp bar;
        // deeper rows get 44dp, 15sp and a 50x3dp bar.
        if (bean.level == 0) {
            SkinManager.get().setViewBackground(helper.itemView, R.color.white_ffffff)
            SkinManager.get().setViewBackground(helper.getView<View>(R.id.line_view), R.color.color_f8f8f8)
            helper.getView<LinearLayout>(R.id.item_layout).minimumHeight = SizeUtils.dp2px(50f)
            helper.getView<TextView>(R.id.tv_title).textSize = 16f
            helper.getView<ProgressBar>(R.id.progress_bar_h).layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(60f), SizeUtils.dp2px(5f))
        } else {
            SkinManager.get().setViewBackground(helper.itemView, R.color.color_f6f6f6)
            SkinManager.get().setViewBackground(helper.getView<View>(R.id.line_view), R.color.gray_e6e6e6)
            helper.getView<LinearLayout>(R.id.item_layout).minimumHeight = SizeUtils.dp2px(44f)
            helper.getView<TextView>(R.id.tv_title).textSize = 15f
            helper.getView<ProgressBar>(R.id.progress_bar_h).layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(50f), SizeUtils.dp2px(3f))
        }
        // For a childless row, level 0 removes the arrows with gone(), while deeper rows use
        // INVISIBLE so the arrow keeps its space in the layout.
        if (bean.childNode == null || bean.childNode!!.isEmpty()) {
            if (bean.level == 0) {
                helper.getView<View>(R.id.iv_open_type).gone()
                helper.getView<View>(R.id.iv_open_type1).gone()
            } else {
                helper.getView<ImageView>(R.id.iv_open_type).visibility = View.INVISIBLE
                helper.getView<ImageView>(R.id.iv_open_type1).visibility = View.INVISIBLE
            }
        }
        helper.getView<TextView>(R.id.tv_title).text = bean.title
        // In wrong mode the bar is hidden and tv_num shows the raw count, e.g. count "12" gives
        // "12道 >".
        if(typeFrom == "wrong"){
            helper.setGone(R.id.progress_bar_h, true)
            helper.setText(R.id.tv_num, "${bean.count}道 >")
        }else{
            helper.setGone(R.id.progress_bar_h, false)
            // A zero count greys both the title and the number.
            if(checkNullOrEmptyReturn0(bean.count) == "0"){
                SkinManager.get().setTextViewColor(helper.getView<View>(R.id.tv_title), R.color.color_c5c5c5)
                SkinManager.get().setTextViewColor(helper.getView<View>(R.id.tv_num), R.color.color_c5c5c5)
            }else{
                SkinManager.get().setTextViewColor(helper.getView<View>(R.id.tv_title), R.color.color_333333)
                SkinManager.get().setTextViewColor(helper.getView<View>(R.id.tv_num), R.color.color_666666)
            }
            // For right_count "3", wrong_count "2" and count "10", tv_num reads "5/10", the bar
            // max is 10, progress is 5 (answered) and secondaryProgress is 3 (right only).
            helper.getView<TextView>(R.id.tv_num).text =
                    (checkNullOrEmptyReturn0(bean.right_count).toInt() + checkNullOrEmptyReturn0(bean.wrong_count).toInt()).toString() + "/" +
                            "${bean.count}"
            helper.getView<ProgressBar>(R.id.progress_bar_h).max = checkNullOrEmptyReturn0(bean.count).toInt()
            helper.getView<ProgressBar>(R.id.progress_bar_h).progress = checkNullOrEmptyReturn0(bean.right_count).toInt()+checkNullOrEmptyReturn0(bean.wrong_count).toInt()
            helper.getView<ProgressBar>(R.id.progress_bar_h).secondaryProgress = checkNullOrEmptyReturn0(bean.right_count).toInt()
        }
        // Called after the bar values are set, whichever mode ran.
        helper.getView<View>(R.id.progress_bar_h).applyNightMode()
        helper.setGone(R.id.item_right_lock_img, true)
        helper.getView<LinearLayout>(R.id.ll_right_lock_img).background = null

        // A full bind snaps the arrows to the current isExpanded state without animation.
        setArrowSpin(helper, item, false)
    }

    /**
     * This partial bind touches only the arrows, so the rest of the row is not redrawn on expand
     * or collapse.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            if (payload is Int && payload == TikuExpandCompatListAdapter.EXPAND_COLLAPSE_PAYLOAD) {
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
        // When expanded, iv_open_type is rotated to 180 and faded out while iv_open_type1 sits at
        // 0 and is opaque; when collapsed, the two are reversed. With isAnimate set, the change
        // runs over 200 ms with a decelerating curve.
        val entity = data as BookChapterBean
        val arrow = helper.getView<ImageView>(R.id.iv_open_type)
        val arrow1 = helper.getView<ImageView>(R.id.iv_open_type1)
        if (entity.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(arrow).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(180f).alpha(0f)
                    .start()
                ViewCompat.animate(arrow1).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(0f).alpha(1f).start()
            } else {
                arrow.rotation = 180f
                arrow.alpha = 0f
                arrow1.rotation = 0f
                arrow1.alpha = 1f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(arrow).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(0f).alpha(1f).start()
                ViewCompat.animate(arrow1).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(180f).alpha(0f).start()
            } else {
                arrow.rotation = 0f
                arrow.alpha = 1f
                arrow1.rotation = 180f
                arrow1.alpha = 0f
            }
        }
    }


    /**
     * If shakeUtils.check returns true for this view id with 500, the click is dropped before any
     * state changes.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        if(shakeUtils.check(view.id, 500)){
            return
        }
        val entity = data as BookChapterBean
        // A row below level 0 with a nonzero count is opened through the listener; a level-0 row,
        // or any row whose count is "0", toggles its expansion instead.
        if(entity.level != 0 && checkNullOrEmptyReturn0(entity.count) != "0"){
            listener?.onItemClick(position, entity)
        }else{
            if (entity.isExpanded) {
                expendPosition = -1
                // Passing the payload makes the adapter rebind through the partial convert, which
                // animates the arrows.
                getAdapter()?.collapse(position, true, true, TikuExpandCompatListAdapter.EXPAND_COLLAPSE_PAYLOAD)
            } else {
                expendPosition = position
                // Expands this row through expandAndCollapseOther, using the same payload so the
                // arrows animate.
                getAdapter()?.expandAndCollapseOther(position, false, false, true, true, TikuExpandCompatListAdapter.EXPAND_COLLAPSE_PAYLOAD)
            }
        }
    }
}
