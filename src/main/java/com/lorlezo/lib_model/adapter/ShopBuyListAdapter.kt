/*
 * Binds each purchased shop entry into a numbered row with a title, an optional category icon,
 * detail and description lines, a location line, a status badge and one action button. The
 * button's label and visibility come from the item's type and status and from the adapter-wide
 * showButton flag. Button taps go to a BuyJumpHelper, which is created from the context when view
 * holders are made, and then to an optional go-study listener. Taps elsewhere on the row go to the
 * button when it is visible, and otherwise to the to-order listener.
 */
package com.lorlezo.lib_model.adapter

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.ItemShopPropertyBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.BuyJumpHelper
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.wind.me.xskinloader.SkinManager

class ShopBuyListAdapter :
    BaseQuickAdapter<ItemShopPropertyBean, BaseViewHolder>(R.layout.pop_item_shop_buy_list) {

    /**
     * Replaced with a new helper on every onCreateViewHolder call when the context is an
     * AppCompatActivity. In any other context it stays null, so button taps perform no jump,
     * though the go-study listener still runs.
     */
    var buyJumpHelper: BuyJumpHelper? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (context is AppCompatActivity) {
            buyJumpHelper = BuyJumpHelper(context as AppCompatActivity)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * Called with the bound item after the action button's jump, in both the study and the
     * logistics case.
     */
    private var mGoStudyListener: ((ItemShopPropertyBean) -> Unit)? = null

    fun setGoStudyClickListener(listener: ((ItemShopPropertyBean) -> Unit)?) {
        mGoStudyListener = listener
    }

    /**
     * Called with no arguments when the row is tapped while the action button is hidden.
     */
    private var mToOrderListener: (() -> Unit)? = null

    fun setToOrderClickListener(listener: (() -> Unit)?) {
        mToOrderListener = listener
    }

    /**显示去学习按钮**/
    var showButton: Boolean = true

    /**设置是否显示去学习按钮**/
    fun setShowGoToButton(show: Boolean) {
        showButton = show
        // Rebinds every row so convert re-evaluates button visibility with the new flag.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ItemShopPropertyBean) {
        // Pads the 1-based row number to two digits: position 0 shows "01", position 8 shows "09"
        // and position 9 shows "10" without padding.
        if (holder.layoutPosition >= 9) {
            holder.setText(R.id.tv_num, (holder.layoutPosition + 1).toString())
        } else {
            holder.setText(R.id.tv_num, "0" + (holder.layoutPosition + 1))
        }
        //列表标题，item.category_img当有值时，给标题添加上icon
        holder.setText(R.id.tv_title, item.title)
        holder.getView<TextView>(R.id.tv_title).setTag(R.id.tv_title, item)
        if (checkNotEmpty(item.category_img)) {
            // The load is async and bound to this holder; the result is applied only while the
            // holder is still bound to this item.
            Glide.with(context)
                .load(item.category_img).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        if (holder.getView<TextView>(R.id.tv_title).getTag(R.id.tv_title) !== item) return
                        // Scales the icon to an 18dp height and keeps its aspect ratio. For
                        // example, at 54px height a 60x30 image becomes 60*54/30 = 108px wide.
                        val imageRealHeight = SizeUtils.dp2px(18f); //设置插图的高度
                        resource.setBounds(
                            0,
                            0,
                            resource.intrinsicWidth * imageRealHeight / resource.intrinsicHeight,
                            imageRealHeight
                        );
                        val span = CenterImageSpan(
                            resource,
                            ImageSpan.ALIGN_BASELINE
                        )
                        // The text starts with two spaces. The image span covers only the first
                        // one, so the icon replaces it and the second space separates the icon
                        // from the title.
                        val sb = SpanUtils().append("  ").append(item.title ?: "").create()
                        sb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        holder.getView<TextView>(R.id.tv_title).text = sb
                    }
                })
        } else {
            holder.setText(R.id.tv_title, item.title)
        }
        holder.getView<View>(R.id.tv_to_study).applyNightMode()
        holder.setText(R.id.tv_details, item.show_title)
        holder.setGone(R.id.tv_details, checkEmpty(item.show_title))
        holder.setText(R.id.tv_des, item.instruction)
        holder.setGone(R.id.tv_des, checkEmpty(item.instruction))
        // A non-empty centent shows both the location text, with a label prefix, and its divider
        // tv_line; otherwise both are hidden and the text is cleared.
        if (checkNotEmpty(item.centent)) {
            holder.setGone(R.id.tv_location, false)
            holder.setGone(R.id.tv_line, false)
            holder.setText(R.id.tv_location, "位置: " + item.centent)
        } else {
            holder.setGone(R.id.tv_location, true)
            holder.setGone(R.id.tv_line, true)
            holder.setText(R.id.tv_location, "")
        }
        // Defaults to the study path, and only type "delivery" switches the button to logistics. A
        // null or unrecognized type keeps true and sets no new button text.
        var isGoStudy = true
        item.type?.let {
            when (it) {
                "go_study" -> {
                    isGoStudy = true
                    holder.getView<TextView>(R.id.tv_to_study).text = "去学习"
                }
                "go_into" -> {
                    isGoStudy = true
                    holder.getView<TextView>(R.id.tv_to_study).text = "立即进入"
                }
                "delivery" -> {
                    isGoStudy = false
                    holder.getView<TextView>(R.id.tv_to_study).text = "查看物流"
                }
                "go_vod" -> {
                    isGoStudy = true
                    holder.getView<TextView>(R.id.tv_to_study).text = "去看课"
                }
            }
        }

        // Visible only when showButton is set and either status is "1" or the type is delivery.
        // For example, a go_study item with status "3" hides the button, while a delivery item
        // shows its logistics button in any status.
        if (showButton && ("1" == item.status || !isGoStudy)) {
            holder.getView<View>(R.id.tv_to_study).visible()
        } else {
            holder.getView<View>(R.id.tv_to_study).gone()
        }
        //点击itemview时，按钮可见则转为点击按钮
        holder.itemView.clickWithTrigger {
            // Reads the button's visibility at tap time, so a row tap follows the visibility set
            // in this bind.
            if (holder.getView<TextView>(R.id.tv_to_study).visibility == View.VISIBLE) {
                holder.getView<TextView>(R.id.tv_to_study).performClick()
            } else {
                mToOrderListener?.invoke()
            }
        }
        //去学习或查看物流
        holder.getView<TextView>(R.id.tv_to_study).clickWithTrigger {
            // isGoStudy is captured from this bind, so the branch matches the item's type at bind
            // time.
            if (isGoStudy) {
                buyJumpHelper?.checkHaveCurrentTiKu(item)
            } else {
                buyJumpHelper?.jumpWuLiu(item.and_url)
            }
            mGoStudyListener?.invoke(item)
        }
        //判断status
        if ("1" == item.status) {
            //正常
            SkinManager.get().setViewBackground(holder.getView(R.id.rl_con), R.color.white_ffffff)
            // Status "1" uses darker title and detail colours than other statuses; the background
            // is the same white in both branches.
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title), R.color.color_333333)
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_details), R.color.color_666666)
        } else {
            //过期 关闭 退款
            SkinManager.get().setViewBackground(holder.getView(R.id.rl_con), R.color.white_ffffff)
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title), R.color.color_666666)
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_details), R.color.color_999999)
        }
        // Statuses 2, 3 and 4 show the closed, outdated and refund badges; "1", any other value
        // and null hide the badge.
        item.status?.let {
            when (it) {
                "1" -> {
                    holder.getView<View>(R.id.iv_status_img).gone()
                }
                "2" -> {
                    holder.getView<View>(R.id.iv_status_img).visible()
                    SkinManager.get().setImageDrawable(holder.getView<View>(R.id.iv_status_img),R.drawable.icon_qkt_jump_close)
                }
                "3" -> {
                    holder.getView<View>(R.id.iv_status_img).visible()
                    SkinManager.get().setImageDrawable(holder.getView<View>(R.id.iv_status_img),R.drawable.icon_qkt_jump_outdate)
                }
                "4" -> {
                    holder.getView<View>(R.id.iv_status_img).visible()
                    SkinManager.get().setImageDrawable(holder.getView<View>(R.id.iv_status_img),R.drawable.icon_qkt_jump_refund)
                }
                else -> {
                    holder.getView<View>(R.id.iv_status_img).gone()
                }
            }
        } ?: kotlin.run {
            holder.getView<View>(R.id.iv_status_img).gone()
        }
    }
}
