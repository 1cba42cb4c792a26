/*
 * Binds and handles clicks for SheetChapter rows in a chapter tree. The full convert resets and
 * lays out each row: its indent by level, either a count label or answered and right progress, and
 * a lock badge on top-level rows. It ends by setting the arrows without animation. The payload
 * convert only re-runs the arrow step, with animation, when the adapter sends
 * EXPAND_COLLAPSE_PAYLOAD after an expand or collapse. onClick sends a locked top-level chapter to
 * the listener, toggles a chapter that has children, or opens a leaf chapter that has questions.
 * The public fields are written by the adapter's setters.
 */
package com.lorlezo.module_tiku.adapter.tree

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.tiku.SheetChapter
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.library.adapter.base.provider.BaseNodeProvider
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.tree.TikuSheetExpandCompatListAdapter.Companion.EXPAND_COLLAPSE_PAYLOAD
import com.wind.me.xskinloader.SkinManager

class TikuSheetExpandCompatListAdapterProvider : BaseNodeProvider() {
    /**
     * "wrong" or "collect" shows a plain question count. Any other value, including "default",
     * shows answered and right progress.
     */
    var wrong_type:String="default"
    var listener: OnUnlockItemClickListener? = null
    /**
     * When true, the first row (adapter position 0) is left unlocked even though unlock is "0".
     */
    var haveTestSee:Boolean=false
    /**
     * "0" marks top-level chapters as locked. Any other value, including null, leaves them open.
     */
    var unlock: String? = null

    override val itemViewType: Int get() = 1
    override val layoutId: Int get() = R.layout.item_child_matter
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val data = item as SheetChapter
        val mAdapter = getAdapter()
        // A row counts as top-level when findParentNode returns -1. With no adapter attached, the
        // row is treated as a child.
        val isTop = mAdapter != null && mAdapter.findParentNode(helper.layoutPosition) == -1
        // Padding and arrow visibility are reset first because rows are recycled. Without the
        // reset, a top row reusing a child's view would keep the child's indent.
        helper.getView<TextView>(R.id.tv_title).setPadding(0, 0, 0, 0)
        helper.setGone(R.id.iv_open_type, false)
        SkinManager.get().setViewBackground(helper.getView(R.id.line_view), R.color.color_f8f8f8)
        if (isTop) {
            SkinManager.get().setViewBackground(helper.itemView, R.color.white_ffffff)
        } else {
            SkinManager.get().setViewBackground(helper.itemView, R.color.color_f6f6f6)
            // The indent is 10dp per level. For example, level 2 gives dp2px(20f).
            helper.getView<TextView>(R.id.tv_title).setPadding(0+SizeUtils.dp2px(data.level*10f), 0, 0, 0)
        }
        // The arrow is hidden for leaf chapters, meaning their children are null or empty.
        if(data.childNode==null){
            helper.setGone(R.id.iv_open_type, true)
        }else if(data.childNode!!.size==0){
            helper.setGone(R.id.iv_open_type, true)
        }


        if (data.isContinue) {
            helper.setGone(R.id.img_continue, false)
        } else {
            helper.setGone(R.id.img_continue, true)
        }

        helper.getView<TextView>(R.id.tv_title).text = data.title
        if (wrong_type=="wrong"||wrong_type=="collect") {
            helper.setGone(R.id.progress_bar_h,true)
            // For example, a countInt of 12 shows "12道 >".
            helper.setText(R.id.tv_num,"${data.countInt}道 >")
        }else{
            helper.setGone(R.id.progress_bar_h, false)
            // Chapters with no questions get grey title and count text.
            if (data.countInt > 0) {
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333)
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_666666)
            }else {
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5)
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_c5c5c5)
            }
            helper.getView<TextView>(R.id.tv_num).text = "${data.answerNumInt}/${data.countInt}"
            // Both bars are integer percentages of countInt. For example, 7 answered of 20 gives
            // 35, and 5 right of 20 gives a secondary progress of 25. The countInt > 0 check
            // avoids dividing by zero.
            helper.getView<ProgressBar>(R.id.progress_bar_h).progress = if (data.countInt > 0)  data.answerNumInt* 100 / data.countInt else 0
            helper.getView<ProgressBar>(R.id.progress_bar_h).secondaryProgress = if (data.countInt > 0) data.rightCountInt * 100 / data.countInt else 0
        }

        if (data.isContinue) {
            helper.getView<TextView>(R.id.img_continue).visibility= View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.img_continue).visibility= View.GONE
        }

        val llLayoutParams= helper.getView<LinearLayout>(R.id.ll_right_lock_img).layoutParams as LinearLayout.LayoutParams
        val ivLayoutParams= helper.getView<ImageView>(R.id.item_right_lock_img).layoutParams as LinearLayout.LayoutParams
        // Level-0 rows get a taller lock area (31dp instead of 27dp) and a larger lock icon
        // (14x16dp instead of 11x12dp).
        if(data.level==0){
            llLayoutParams.height=SizeUtils.dp2px(31f)
            ivLayoutParams.width=SizeUtils.dp2px(14f)
            ivLayoutParams.height=SizeUtils.dp2px(16f)
        }else{
            llLayoutParams.height=SizeUtils.dp2px(27f)
            ivLayoutParams.width=SizeUtils.dp2px(11f)
            ivLayoutParams.height=SizeUtils.dp2px(12f)
        }
        // The params are assigned back so the views take the new sizes.
        helper.getView<LinearLayout>(R.id.ll_right_lock_img).layoutParams=llLayoutParams
        helper.getView<ImageView>(R.id.item_right_lock_img).layoutParams=ivLayoutParams
        // The background is cleared so a recycled row does not keep an earlier gray lock shape.
        helper.getView<LinearLayout>(R.id.ll_right_lock_img).background=null

        // The badge needs all four conditions: a top-level row, at least one question, unlock "0",
        // and UserUtils.isOnlyLogin() returning true.
        if(isTop && data.countInt > 0 && "0"==unlock && UserUtils.isOnlyLogin()){
            // Because && binds tighter than ||, this reads as !haveTestSee || (haveTestSee &&
            // position > 0), so only position 0 escapes the lock when haveTestSee is set.
            if(!haveTestSee||haveTestSee&& helper.adapterPosition>0){
                helper.setGone(R.id.item_right_lock_img, false)
                if (isTop) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.ll_right_lock_img), R.drawable.shape_radius_gray_left_16)
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.ll_right_lock_img), R.drawable.shape_radius_gray_left_ea_16)
                }
            }else{
                helper.setGone(R.id.item_right_lock_img, true)
            }

        }else{
            helper.setGone(R.id.item_right_lock_img, true)
        }
        // A full bind sets the arrows immediately, without animating.
        setArrowSpin(helper, item, false)
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            // Other payloads are ignored, and the rest of the row is not rebound on this path.
            if (payload is Int && payload == EXPAND_COLLAPSE_PAYLOAD) {
                // 增量刷新，使用动画变化箭头
                setArrowSpin(helper, item, true)
            }
        }
    }

    /**
     * 根据展开状态变化箭头
     *
     * @param helper    BaseViewHolder
     * @param data      条目的实体数据
     * @param isAnimate 是否使用动画
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        val flexItem = data as SheetChapter
        val iv_open_type = helper.getView<ImageView>(R.id.iv_open_type)
        val iv_open_type1 = helper.getView<ImageView>(R.id.iv_open_type1)
        // Two arrow images cross-fade. When expanded, iv_open_type turns to 180° and fades out
        // while iv_open_type1 sits at 0° and shows. When collapsed, the reverse happens. The
        // animated form takes 200ms with a decelerating curve.
        if (flexItem.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(iv_open_type).setDuration(200)
                        .setInterpolator(DecelerateInterpolator())
                        .rotation(180F)
                        .alpha(0F)
                        .start()
                ViewCompat.animate(iv_open_type1).setDuration(200)
                        .setInterpolator(DecelerateInterpolator())
                        .rotation(0F)
                        .alpha(1F)
                        .start()
            } else {
                iv_open_type.rotation = 180F
                iv_open_type.alpha = 0F
                iv_open_type1.rotation = 0F
                iv_open_type1.alpha = 1F
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(iv_open_type).setDuration(200)
                        .setInterpolator(DecelerateInterpolator())
                        .rotation(0F)
                        .alpha(1F)
                        .start()
                ViewCompat.animate(iv_open_type1).setDuration(200)
                        .setInterpolator(DecelerateInterpolator())
                        .rotation(180F)
                        .alpha(0F)
                        .start()
            } else {
                iv_open_type.rotation = 0F
                iv_open_type.alpha = 1F
                iv_open_type1.rotation = 180F
                iv_open_type1.alpha = 0F
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        var flexItem = data as SheetChapter
        val mAdapter = getAdapter()
        // The click uses the given position, while convert uses layoutPosition.
        val isTop = mAdapter != null && mAdapter.findParentNode(position) == -1
        // A locked top-level chapter goes to onUnlock and is neither expanded nor opened. Unlike
        // the badge, this check does not look at countInt or isOnlyLogin.
        if (isTop&&"0"==unlock) {
            if(!haveTestSee||haveTestSee&&position>0){
                listener?.onUnlock(position, flexItem)
                return
            }
        }

        if (flexItem.childNode != null && flexItem.childNode!!.size != 0) {
            if (flexItem.isExpanded) {
                // Collapsing passes the payload so only the arrow animation runs on this row.
                getAdapter()?.collapse(position, true, true, EXPAND_COLLAPSE_PAYLOAD)
            } else {
                // Expanding this chapter also collapses any other expanded one, again with the
                // arrow payload.
                getAdapter()?.expandAndCollapseOther(position, false, false, true, true, EXPAND_COLLAPSE_PAYLOAD)
            }
        } else {
            // A leaf with questions is handed to onItemClick. One with none only shows a short
            // toast.
            if (flexItem.countInt > 0) {
                listener?.onItemClick(position, flexItem)
            } else {
                ToastUtils.showShort("暂无题目")
            }
        }
    }
}
