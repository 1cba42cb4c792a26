/*
 * Binds purchased-item rows: each row shows a two-digit index, a title that may get a category
 * icon loaded in the background, optional detail and description lines, an action button and a
 * status badge. convert() reads item.type to pick the button label and whether the button opens
 * study or logistics. It reads item.status to decide button visibility, title colour and badge. A
 * row click forwards to the action button when that button is visible, and otherwise goes to the
 * order callback. Callers register the two listeners through the setters, and setShowGoToButton
 * rebinds every row.
 */
package com.lorlezo.lib_model.adapter

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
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
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.wind.me.xskinloader.SkinManager

class ShopOrderBuyListAdapter :
    BaseQuickAdapter<ItemShopPropertyBean, BaseViewHolder>(R.layout.pop_item_shop_order_buy_list) {

    /**
     * Recreated in each onCreateViewHolder call when the adapter context is an AppCompatActivity,
     * and stays null otherwise; while null, button clicks skip navigation but still notify
     * mGoStudyListener.
     */
    var buyJumpHelper: BuyJumpHelper? = null

    /**
     * Called after the button's navigation step, with the bound item.
     */
    private var mGoStudyListener: ((ItemShopPropertyBean) -> Unit)? = null

    /**
     * Called on a row click only when the action button is not visible.
     */
    private var mToOrderListener: (() -> Unit)? = null

    /**
     * When false, every row hides its action button, whatever its type or status.
     */
    var showButton: Boolean = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        (context as? AppCompatActivity)?.let {
            buyJumpHelper = BuyJumpHelper(it)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    fun setGoStudyClickListener(click: ((ItemShopPropertyBean) -> Unit)?) {
        this.mGoStudyListener = click
    }

    fun setToOrderClickListener(click: (() -> Unit)?) {
        this.mToOrderListener = click
    }

    fun setShowGoToButton(show: Boolean) {
        this.showButton = show
        // A full rebind is needed because button visibility is decided only inside convert.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ItemShopPropertyBean) {
        // Positions 0 to 8 get a leading zero, so rows read 01 to 09; position 9 shows "10" with
        // no padding.
        if (holder.layoutPosition >= 9) {
            holder.setText(R.id.tv_num, "${holder.layoutPosition + 1}")
        } else {
            holder.setText(R.id.tv_num, "0${holder.layoutPosition + 1}")
        }
        holder.setText(R.id.tv_title, item.title)
        // The tag records which item the view shows now, so an icon that finishes loading after
        // the view was recycled can be recognised as stale.
        holder.getView<TextView>(R.id.tv_title).tag = item
        if (item.category_img.checkNotEmpty()) {
            // Prefix the title with the category icon once it has loaded
            var selectGlide = object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // Identity check: if the holder was rebound to another item while the icon
                    // loaded, the icon is dropped.
                    if (holder.getView<TextView>(R.id.tv_title).tag !== item) return
                    val baseHeight = SizeUtils.dp2px(18F)
                    // Scales the icon to an 18dp height and keeps its aspect ratio; if 18dp is
                    // 54px, a 200x100 icon gets a width of 108.
                    val baseWidth = baseHeight * resource.intrinsicWidth / resource.intrinsicHeight
                    resource.setBounds(0, 0, baseWidth, baseHeight)
                    val imageSpan = CenterImageSpan(resource, ImageSpan.ALIGN_BASELINE)
                    // Two leading spaces: the image span covers the first character and the second
                    // separates the icon from the title.
                    val builder = SpanUtils()
                        .append("  ")
                        .append(item.title ?: "")
                        .create()
                    builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.getView<TextView>(R.id.tv_title).text = builder
                }
            }
            Glide.with(context).load(item.category_img).into(selectGlide)
        } else {
            holder.setText(R.id.tv_title, item.title)
        }
        holder.getView<TextView>(R.id.tv_to_study).applyNightMode()
        holder.setText(R.id.tv_details, item.show_title)
        // Detail and description views are hidden when checkEmpty reports their text empty.
        holder.setGone(R.id.tv_details, item.show_title.checkEmpty())
        holder.setText(R.id.tv_des, item.instruction)
        holder.setGone(R.id.tv_des, item.instruction.checkEmpty())
        // Types outside the four listed keep whatever label the recycled button last had, and
        // their clicks take the study path.
        var showGoStudy = true
        when (item.type) {
            "go_into" -> {
                holder.getView<TextView>(R.id.tv_to_study).text = "立即进入"
                showGoStudy = true
            }
            "go_vod" -> {
                holder.getView<RoundButton>(R.id.tv_to_study).text = "去看课"
                showGoStudy = true
            }
            "delivery" -> {
                holder.getView<RoundButton>(R.id.tv_to_study).text = "查看物流"
                showGoStudy = false
            }
            "go_study" -> {
                holder.getView<RoundButton>(R.id.tv_to_study).text = "去学习"
                showGoStudy = true
            }
        }
        // The button shows only when showButton is true and either the status is "1" or the type
        // is "delivery"; a "delivery" item with status "3" still shows its button, but a "go_vod"
        // item with status "2" does not.
        if (!showButton || ("1"!=item.status && showGoStudy)) {
            holder.getView<TextView>(R.id.tv_to_study).gone()
        } else {
            holder.getView<TextView>(R.id.tv_to_study).visible()
        }
        // The row calls performClick on the button, so a row click and a button click run the same
        // navigation and listener.
        holder.itemView.clickWithTrigger {
            if (holder.getView<TextView>(R.id.tv_to_study).visibility == View.VISIBLE) {
                holder.getView<TextView>(R.id.tv_to_study).performClick()
            } else {
                mToOrderListener?.invoke()
            }
        }
        holder.getView<RoundButton>(R.id.tv_to_study).clickWithTrigger {
            // showGoStudy is captured from this bind, so the click action matches the label shown.
            if (showGoStudy) {
                buyJumpHelper?.checkHaveCurrentTiKu(item)
            } else {
                buyJumpHelper?.jumpWuLiu(item.and_url)
            }
            mGoStudyListener?.invoke(item)
        }
        // The background is the same in both branches; only the title colour differs between
        // status "1" and all other statuses.
        if ("1" == item.status) {
            SkinManager.get()
                .setViewBackground(holder.getView(R.id.rl_con), R.color.white_ffffff)
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title), R.color.color_333333)
        } else {
            SkinManager.get()
                .setViewBackground(holder.getView(R.id.rl_con), R.color.white_ffffff)
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_title), R.color.color_666666)
        }
        // Statuses "2", "3" and "4" each show their own badge drawable; "1" and any other value
        // hide the badge.
        when (item.status) {
            "1" -> {
                holder.getView<ImageView>(R.id.iv_status_img).gone()
            }
            "2" -> {
                holder.getView<ImageView>(R.id.iv_status_img).visible()
                SkinManager.get().setImageDrawable(
                    holder.getView(R.id.iv_status_img),
                    R.drawable.icon_qkt_jump_close
                )
            }
            "3" -> {
                holder.getView<ImageView>(R.id.iv_status_img).visible()
                SkinManager.get().setImageDrawable(
                    holder.getView(R.id.iv_status_img),
                    R.drawable.icon_qkt_jump_outdate
                )
            }
            "4" -> {
                holder.getView<ImageView>(R.id.iv_status_img).visible()
                SkinManager.get().setImageDrawable(
                    holder.getView(R.id.iv_status_img),
                    R.drawable.icon_qkt_jump_refund
                )
            }
            else -> {
                holder.getView<ImageView>(R.id.iv_status_img).gone()
            }
        }
    }
}
