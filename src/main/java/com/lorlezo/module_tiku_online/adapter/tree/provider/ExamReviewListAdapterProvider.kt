/*
 * Binds RandomReviewBean tree nodes into score rows. Each row shows the title with its question
 * count, a score that is hidden when tabType is "1", right and wrong counts, and a correct-rate
 * progress bar with a percent label. Rows that have children get an arrow and a white background,
 * and leaves get a grey one. A full bind sets the two arrow images at once. A partial bind
 * carrying EXPAND_COLLAPSE_PAYLOAD animates them instead. Clicking a leaf reports to listener, and
 * clicking a parent asks the adapter to collapse or expand it with that payload, which triggers
 * the animated partial bind.
 */
package com.lorlezo.module_tiku_online.adapter.tree.provider

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.lorlezo.lib_model.bean.linetiku.RandomReviewBean
import com.lorlezo.lib_model.listener.OnUnlockItemClickListener
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.library.adapter.base.provider.BaseNodeProvider
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.tree.ExamReviewListAdapter
import com.wind.me.xskinloader.SkinManager

import java.text.DecimalFormat

class ExamReviewListAdapterProvider : BaseNodeProvider() {
    /**
     * Formats with exactly one decimal place, so a rate of 66.666… is shown as 66.7.
     */
    private val df = DecimalFormat("0.0")
    var listener: OnUnlockItemClickListener? = null
    override val itemViewType: Int get() = 1
    override val layoutId: Int get() = R.layout.item_group_matter_score
    private var tabKey = ""
    private var tabType = ""
    fun setTabKey(tabKey: String) {
        this.tabKey = tabKey
    }

    fun setTabType(tabType: String) {
        this.tabType = tabType
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        (item as? RandomReviewBean)?.let {
            helper.setText(R.id.tv_title, (it.title + "(" + it.number + ")题"))
            // setGone with true hides the score, so it is visible for every tabType except "1".
            helper.setGone(R.id.tv_score, "1" == tabType)
            helper.setText(R.id.tv_score, "得分" + it.score)
            helper.setText(R.id.tv_right, "对" + it.right_num)
            // The wrong count is derived, not stored: number 10 and right_num 7 show as 3.
            helper.setText(R.id.tv_wrong, "错" + (it.number - it.right_num))
            // A zero question count yields 0.0 instead of dividing by zero. For 2 right out of 3,
            // percent is 66.666….
            val percent: Double = if (it.number == 0) {
                0.0
            } else {
                it.right_num * 100.0 / it.number
            }
            val progressBarH: ProgressBar = helper.getView(R.id.progress_bar_h)
            // The bar takes the truncated int (66 for 66.666…), while the label uses df and shows
            // " 66.7 %".
            progressBarH.progress = percent.toInt()
            helper.setText(R.id.tv_percent, " " + df.format(percent) + " %")

            // The arrow, the rate label and the background all follow whether the node has
            // children, and each bind sets them explicitly so a recycled row never keeps another
            // node's state.
            if (it.childNode != null && it.childNode!!.size > 0) {
                helper.getView<ImageView>(R.id.iv_open_type).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_right_rate).visibility = View.VISIBLE
                SkinManager.get().setViewBackground(helper.itemView, R.color.white_ffffff)
            } else {
                helper.getView<ImageView>(R.id.iv_open_type).visibility = View.INVISIBLE
                helper.getView<TextView>(R.id.tv_right_rate).visibility = View.GONE
                SkinManager.get().setViewBackground(helper.itemView, R.color.color_f6f6f6)
            }
        }
        // Items that are not a RandomReviewBean give a null level here, so they fall into the 14sp
        // branch. Only level 0 gets 16sp.
        if ((item as? RandomReviewBean)?.level == 0) {
            (helper.getView(R.id.tv_title) as TextView).apply {
                this.textSize = 16f
            }
        } else {
            (helper.getView(R.id.tv_title) as TextView).apply {
                this.textSize = 14f
            }
        }


        // Without animation, so a freshly bound row shows the arrow in its final state at once.
        setArrowSpin(helper, item, false)
    }

    /**
     * A partial bind only re-animates the arrows and leaves the other views as they are. Payloads
     * other than EXPAND_COLLAPSE_PAYLOAD are ignored.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        payloads.forEach {
            if (it is Int && it == ExamReviewListAdapter.EXPAND_COLLAPSE_PAYLOAD) {
                setArrowSpin(helper, item, true)
            }
        }
    }

    /**
     * Crossfades two arrow images over 200 ms. When expanded, iv_open_type is turned 180° and made
     * transparent while iv_open_type1 stands upright and opaque. When collapsed, the two swap. The
     * cast throws if the node is not a RandomReviewBean.
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        val bean = data as RandomReviewBean
        val imageView: ImageView = helper.getView(R.id.iv_open_type) as ImageView
        val imageView1: ImageView = helper.getView(R.id.iv_open_type1) as ImageView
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

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val item = data as RandomReviewBean
        // Leaves, meaning a null or empty childNode, are handed to listener. Parents toggle in
        // place.
        if (item.childNode == null || item.childNode!!.size == 0) {
            listener?.onItemClick(position, item)
        } else {
            if (item.isExpanded) {
                getAdapter()?.collapse(position, true, true, ExamReviewListAdapter.EXPAND_COLLAPSE_PAYLOAD)
            } else {
                // Passing EXPAND_COLLAPSE_PAYLOAD makes the adapter rebind the row through the
                // payload convert, so the arrow animates rather than jumping.
                getAdapter()?.expandAndCollapseOther(position,false,false,true, true, ExamReviewListAdapter.EXPAND_COLLAPSE_PAYLOAD)
            }
        }
    }

}
