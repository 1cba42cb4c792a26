/*
 * Binds a goods-detail purchase dialog. The variants from the first entry of the detail's nested
 * lists appear as single-choice tags, and selecting one updates the preview image, the coupon row
 * and the price on the buy button. The chosen variant is kept in a local variable that both the
 * tag adapter and the buy click handler capture, so buying proceeds only after onSelected has
 * stored a variant. Buying dismisses the dialog and routes to order confirmation with that
 * variant, and tapping the preview opens the detail URL when one exists.
 */
package com.lorlezo.lib_model.help

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.bean.find.GoodsThreeItemData
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.util.ARouterUtils
import com.wind.me.xskinloader.SkinManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.math.BigDecimal
import java.math.RoundingMode

class FullDetailOnBindView (
    private val bean: GoodsDetailData,
    private val context: Context,
    private val appId: String,
    private val appType: String,
    private val goodId: String
) : CustomDialog.OnBindView {


    override fun onBind(dialog: CustomDialog, v: View) {
        val  ivDes = v.findViewById<ImageView>(R.id.iv_des)
        val  tflOne = v.findViewById<TagFlowLayout>(R.id.tfl_one)
        val tvBuy = v.findViewById<TextView>(R.id.tv_buy)
        val  llCoupon = v.findViewById<LinearLayout>(R.id.ll_coupon)
        val  tvCouponTag = v.findViewById<TextView>(R.id.tv_coupon_tag)
        val  tvCouponMoney = v.findViewById<TextView>(R.id.tv_coupon_money)
        tflOne.maxSelectCount = 1
        tflOne.setMinSelectOne(true)
        ivDes.applyNightMode()
        // The variants are the three_list under two_list[0] of the first one_list entry, cast to
        // GoodsThreeItemData.
        val threeList = (bean.one_list?.get(0) as GoodsThreeItemData).two_list?.get(0)?.three_list

        // Written by onSelected and read by the buy click; it stays null until a tag is selected
        // or after an out-of-range selection.
        var checkTagData: GoodsOneItemData? = null
        // With one variant or none there is nothing to choose, so the tag row is hidden; a single
        // variant is still preselected further down.
        if (checkNotNull(threeList).size<=1){
            tflOne.gone()
        }else{
            tflOne.visible()
        }
        tflOne.adapter = object: TagAdapter<GoodsOneItemData>(threeList) {
                @SuppressLint("SetTextI18n")
                override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    t: GoodsOneItemData?
                ): View {
                    val image = LayoutInflater.from(context).inflate(
                        R.layout.view_shop_full_tab_layout,
                        tflOne,
                        false
                    ) as RelativeLayout
                    val tvTag = image.findViewById<TextView>(R.id.tv_tag)
                    val ivTag = image.findViewById<ImageView>(R.id.iv_tag)
                    val ivRightTag = image.findViewById<ImageView>(R.id.iv_right_tag)
                    // Each tag shows bg_img as an image when present, or else the property_name
                    // text; a non-empty label_img adds a second corner image.
                    if (t?.bg_img.checkNotEmpty()) {
                        ivTag.applyNightMode()
                        ivTag.visible()
                        tvTag.gone()
                        Glide.with(image).load(t?.bg_img)
                            .apply(GlideHelp.fitCenterOptions())
                            .into(ivTag)
                    } else {
                        tvTag.text = t?.property_name
                        tvTag.visible()
                        ivTag.gone()
                    }

                    if (t?.label_img.checkNotEmpty()) {
                        ivRightTag.visible()
                        ivRightTag.applyNightMode()
                        Glide.with(image).load(t?.label_img)
                            .apply(GlideHelp.fitCenterOptions())
                            .into(ivRightTag)
                    } else {
                        ivRightTag.gone()
                    }
                    return image
                }

                override fun onSelected(position: Int, view: View?) {
                    val llTag = view?.findViewById<RelativeLayout>(R.id.rl_tag)
                    // Guards the index against the variant list; an out-of-range position clears
                    // the stored variant, the price text, the coupon row and the preview.
                    if (checkNotNull(threeList).size > position) {
                        // Starts from the variant's discounted price, and a coupon is subtracted
                        // from it below.
                        var price: Double =
                            checkNotNull(threeList)[position].price_discount.toDouble()

                        // Preview order: the variant's own image, then the first goods image, and
                        // otherwise the preview is hidden.
                        if (threeList[position].img.checkNotEmpty()) {
                            ivDes.visible()
                            Glide.with(context as FragmentActivity)
                                .load(threeList[position].img)
                                .apply(GlideHelp.fitCenterOptions())
                                .into(ivDes)
                        } else if (!bean.img.isNullOrEmpty() && bean.img[0].url.checkNotEmpty() ) {
                            ivDes.visible()
                            Glide.with(context as FragmentActivity)
                                .load(bean.img[0].url)
                                .apply(GlideHelp.fitCenterOptions())
                                .into(ivDes)
                        }else{
                            ivDes.gone()
                        }
                        // A coupon applies only when both a template id and an amount are present;
                        // coupon_less is parsed to Double, and null counts as 0.0.
                        if (checkNotNull(threeList)[position].coupon_tpl_id.checkNotEmpty() && checkNotNull(
                                threeList
                            )[position].coupon_less.checkNotEmpty()) {
                            llCoupon?.visible()
                            tvCouponMoney?.text = "-￥${checkNotNull(threeList)[position].coupon_less}"
                            price -= checkNotNull(threeList)[position].coupon_less?.toDouble()?:0.0
                            if (checkNotNull(threeList)[position].coupon_title.checkNotEmpty()) {
                                tvCouponTag?.visible()
                                tvCouponTag?.text =
                                    checkNotNull(threeList)[position].coupon_title
                            }else{
                                tvCouponTag?.gone()
                            }

                        } else {
                            llCoupon?.gone()
                        }
                        checkTagData =  checkNotNull(threeList)[position]
                        tvBuy.text = "￥${
                            BigDecimal(
                                price + 0.001
                            ).setScale(2, RoundingMode.HALF_UP).toDouble().toFloat()
                        } ${v.resources.getText(R.string.confirm_buy)}"

                    } else {
                        checkTagData =  null
                        tvBuy.text = v.resources.getText(R.string.confirm_buy)
                        llCoupon?.gone()
                        ivDes.gone()
                    }
                    // Sets the selected tag's shape_radius_yellow_20 background through
                    // SkinManager, and unSelected clears it again.
                    if (llTag != null) {
                        SkinManager.get().setViewBackground(llTag, R.drawable.shape_radius_yellow_20)
                    }
                }

                override fun unSelected(position: Int, view: View?) {
                    val llTag = view?.findViewById<RelativeLayout>(R.id.rl_tag)
                    llTag?.background = null
                }
            }
        // When variants exist, this loads the first variant's image and marks the first tag
        // selected, so a default variant is chosen before any tap.
        if (threeList.isNotEmpty()) {
            Glide.with(v).load(threeList?.get(0)?.img)
                .apply(GlideHelp.fitCenterOptions())
                .into(ivDes)
            tflOne.getAdapter().setSelectedList(0)
        }
        v.findViewById<View>(R.id.tv_close).clickWithTrigger {
            dialog.doDismiss()
        }
        // Buying requires a stored variant; otherwise a short toast asks the user to pick the
        // attribute to buy.
        v.findViewById<View>(R.id.tv_buy).clickWithTrigger {
            if (checkTagData!=null) {
                dialog.doDismiss()
                checkTagData?.let {
                    // When is_count is "1", the variant's count is passed as times (for example,
                    // count "3" gives 3); any other value passes Int.MAX_VALUE.
                    val times = if (it.is_count == "1"){
                         it.count.toInt()
                    }else{
                        Int.MAX_VALUE
                    }
                    ARouterUtils.gotoConfirmOrderWithAgreement(
                        1,
                        bean, "", times,
                        arrayListOf(it), false, "", appId, appType
                    )
                }
            }else{
                ToastUtils.showShort("请选择要购买的属性")
            }

        }
        // Opens detail_url with the app and goods ids, and does nothing when detail_url is null.
        ivDes.clickWithTrigger {
            bean.detail_url?.let {
                ARouterUtils.gotoQuantitonH5(it, appId, appType, goodId)
            }
        }
    }
}
