/*
 * A bottom-anchored dialog for choosing a goods specification across up to three nested tiers,
 * choosing a quantity, and then moving on to purchase. setData splits the category label into tier
 * titles and, based on service_type, builds the highest visible tier. Each tier's select listener
 * rebuilds the tier below it from the chosen item's child list, so choices cascade from tier three
 * to tier two to tier one. Selections in the lowest tier set the stock limit, the summed price and
 * the selection text. The view lookups need conView, which onCreate inflates when the dialog is
 * first created or shown, so setData must come after that.
 */
package com.lorlezo.lib_model.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.bean.find.GoodsThreeItemData
import com.lorlezo.lib_model.bean.find.GoodsTwoItemData
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.FormatUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Description:商品详情购买弹窗，按 service_type 展示一至三层规格选择
 */
class CourseShopDetailBuyDialog : Dialog, View.OnClickListener {

    /**
     * Header text at the top of the sheet. Its tag is 1 while the scroll offset is under 50dp and
     * 2 once past it, so the header text only changes when the threshold is crossed.
     */
    var tvHeader: TextView? = null
    var conView: View? = null
    /**
     * Last vertical offset reported by the NestedScrollView listener.
     */
    var scrollY = 0
    var goodsInfo: GoodsDetailData? = null
    /**
     * Lowest tier. Its selectedList is what pricing, stock limits and the purchase item list are
     * read from.
     */
    var oneContentLayout: TagFlowLayout? = null
    var twoContentLayout: TagFlowLayout? = null
    var threeContentLayout: TagFlowLayout? = null

    /**
     * Quoted display name of the chosen item in each tier, or empty when that tier has no
     * selection. The three are concatenated, highest tier first, for the header and the selection
     * line.
     */
    var threeSelectName = ""
    var twoSelectName = ""
    var oneSelectName = ""
    /**
     * Purchase quantity. calculateBuyNum keeps it at 1 or more, and it is reset to 1 whenever the
     * lowest-tier selection changes.
     */
    var currentNum = 1
    /**
     * Price text to display. It may or may not carry the ¥ sign, because upDateSelectInfoAndPrice
     * adds the sign only when it is missing.
     */
    var priceStr = ""
    /**
     * Tier titles taken from cate_label_str, used as column labels and in the "请选择" prompts.
     */
    var threeType = ""
    var twoType = ""
    var oneType: String? = ""
    var checkAlreadyBuy: CheckAlreadyBuy? = null
    /**
     * When 0, the buy button hands the joined property ids to checkAlreadyBuy. Any other value
     * goes straight to order confirmation.
     */
    private var whereFrom: Int = 0
    var appId = ""
    var appType = ""
    /**
     * Per-unit sum of the selected lowest-tier items' prices, rebuilt from 0 on each getSelectStr
     * call and multiplied by currentNum for display.
     */
    var price = 0f
    var isGroup = false
    var groupActivityId: String? = ""
    /**
     * Set from an item's count when its is_count is "1", and put back to Int.MAX_VALUE on every
     * lowest-tier selection change.
     */
    private var maxBuyNum = Int.MAX_VALUE//最大笔数,0代表不限制

    /**
     * Defaults the theme to the reportDialog style.
     */
    constructor(context: Context) : this(context, R.style.reportDialog)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}

    /**
     * Routes the close, plus, minus and buy controls, all of which onCreate registers with this
     * dialog as their listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.shop_detail_dialog_close_img -> {
                dismiss()
            }
            R.id.shop_detail_dialog_add_num -> {
                calculateBuyNum(1)
            }
            R.id.shop_detail_dialog_reduce_num -> {
                calculateBuyNum(0)
            }
            R.id.shop_detail_dialog_buy -> {
                // hintInfo shows a toast and scrolls to the first visible tier with no selection,
                // returning false, so nothing below runs until every visible tier has a choice.
                if (hintInfo()) {
                    // Collects the selected lowest-tier items in the iteration order of the
                    // layout's selected-index set.
                    val itemList = arrayListOf<GoodsOneItemData>()
                    itemList.clear()
                    oneContentLayout?.let {
                        if (it.selectedList.isNotEmpty()) {
                            it.selectedList.forEach { item ->
                                itemList.add(it.adapter.getItem(item) as GoodsOneItemData)
                            }
                        }
                    }
                    if (whereFrom == 0) {
                        // Joins the property ids with commas and no trailing separator. For
                        // example, ids 11 and 12 give "11,12", and a single id gives just "11".
                        var pid = ""
                        (0 until itemList.size).forEach { i ->
                            if (i != itemList.size - 1) {
                                pid += itemList[i].property_id + ","
                            } else {
                                pid += itemList[i].property_id
                            }
                        }
                        // The dialog stays open on this path, and what happens next is left to the
                        // registered callback.
                        checkAlreadyBuy?.checkBuy(pid, isGroup, groupActivityId)
                    } else {
                        // Passes the selection line's current text, the quantity and the stock cap
                        // so the confirmation screen receives exactly what the dialog showed.
                        ARouterUtils.gotoConfirmOrderWithAgreement(
                            currentNum,
                            goodsInfo,
                            conView?.findViewById<TextView>(R.id.shop_detail_dialog_select_info)?.text.toString(),
                            maxBuyNum,
                            itemList,
                            isGroup,
                            groupActivityId,
                            appId, appType
                        )
                        threeContentLayout?.removeAllViews()
                        twoContentLayout?.removeAllViews()
                        oneContentLayout?.removeAllViews()
                        dismiss()
                    }

                }
            }
        }
    }

    /**
     * 增加或减少购买数量
     * @param type 1:加  0:减
     */
    private fun calculateBuyNum(type: Int) {
        // Type 0 decrements and type 1 increments. Any other value leaves the quantity alone but
        // still refreshes the price below.
        when (type) {
            0 -> {
                // Decrementing stops at 1, so a quantity of 1 stays at 1 when minus is tapped.
                if (currentNum > 1) {
                    conView?.findViewById<TextView>(R.id.shop_detail_dialog_buy_num)?.text = "${currentNum - 1}"
                    currentNum -= 1
                }
            }
            1 -> {
                // A maxBuyNum of 0 skips the limit. Otherwise, with maxBuyNum 3 and currentNum 3,
                // tapping plus only shows the toast and the quantity stays at 3.
                if (maxBuyNum != 0 && currentNum >= maxBuyNum) {
                    ToastUtils.showShort("已达到最大购买数量")
                } else {
                    conView?.findViewById<TextView>(R.id.shop_detail_dialog_buy_num)?.text =
                        "${currentNum + 1}"
                    currentNum += 1
                }
            }
        }
        // Price for the chosen quantity, rounded to one decimal with HALF_UP. The 0.001 nudge
        // keeps a float product sitting just under a .x5 boundary from rounding down. For example,
        // a price of 12.5 and a quantity of 3 gives 37.501, which rounds to "37.5". With nothing
        // picked, the goods price already shown stays.
        if (oneContentLayout?.selectedList?.isNotEmpty() == true) {
            priceStr =
                BigDecimal(price * currentNum + 0.001).setScale(1, RoundingMode.HALF_UP).toDouble()
                    .toFloat().toString()
            upDateSelectInfoAndPrice()
        }
    }

    /**
     * Inflates the sheet, caches the three tier layouts and the header, wires the buttons to
     * onClick, and tracks scrolling to swap the header text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        conView = inflater.inflate(R.layout.dialog_shop_detail_buy, null)
        // Gives the inflated root a very large minimum width so it stretches across the dialog
        // window instead of wrapping its content.
        conView?.minimumWidth = 10000
        window?.setGravity(Gravity.BOTTOM)
        tvHeader = conView?.findViewById<TextView>(R.id.tv_top_des)
        // Starts in the "not scrolled past threshold" state that the scroll listener checks.
        tvHeader?.tag = 1
        threeContentLayout =
            conView?.findViewById<TagFlowLayout>(R.id.shop_detail_dialog_three_content_layout)
        twoContentLayout =
            conView?.findViewById<TagFlowLayout>(R.id.shop_detail_dialog_two_content_layout)
        oneContentLayout =
            conView?.findViewById<TagFlowLayout>(R.id.shop_detail_dialog_one_content_layout)
        conView?.findViewById<ImageView>(R.id.shop_detail_dialog_close_img)?.setOnClickListener(
            this
        )
        conView?.findViewById<TextView>(R.id.shop_detail_dialog_add_num)?.setOnClickListener(this)
        conView?.findViewById<TextView>(R.id.shop_detail_dialog_reduce_num)
            ?.setOnClickListener(this)
        conView?.findViewById<TextView>(R.id.shop_detail_dialog_buy)?.setOnClickListener(this)
        conView?.findViewById<NestedScrollView>(R.id.scroll_view)?.setOnScrollChangeListener {
                view: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            this.scrollY = scrollY
            // For example, on a 3x density screen the threshold is 150px. Scrolling to 160 with
            // tag 1 switches to tag 2 and shows the selection, and scrolling back to 100 switches
            // to tag 1 and restores the default text.
            if (scrollY >= SizeUtils.dp2px(50f) && tvHeader?.tag == 1) {
                tvHeader?.tag = 2
                changeHeaderText(threeSelectName + twoSelectName + oneSelectName)
            } else if (scrollY < SizeUtils.dp2px(50f) && tvHeader?.tag == 2) {
                tvHeader?.tag = 1
                changeHeaderText("")
            }
        }

        conView?.let {
            setContentView(it)
        } ?: throw NullPointerException()
    }

    /**
     * Window attributes are applied after super.show, anchoring the sheet to the bottom at full
     * width with content height and removing the decor view's padding so it reaches the screen
     * edges.
     */
    override fun show() {
        super.show()
        val window = window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes = params
    }

    /**
     * Non-empty text is shown with the "已选:" prefix. Empty text shows "确认订单".
     */
    fun changeHeaderText(text: String) {
        tvHeader?.text = if (text.checkNotEmpty()) "已选:$text" else "确认订单"
    }

    fun setAppIdAndType(appId: String, appType: String) {
        this.appId = appId
        this.appType = appType
    }

    /**
     * Stores the goods and group-buy state, sets the tier titles, image and starting price, then
     * builds the tiers that service_type calls for.
     */
    fun setData(goodsDetailData: GoodsDetailData, isGroup: Boolean, groupActivityId: String?) {
        this.goodsInfo = goodsDetailData
        this.isGroup = isGroup
        this.groupActivityId = groupActivityId
        // Splits only when a comma is present. For example, "A,B" makes twoType A and oneType B,
        // while "A,B,C" fills all three. A label that splits into more than three parts leaves the
        // titles unchanged.
        if (goodsDetailData.cate_label_str.checkNotEmpty() && goodsDetailData.cate_label_str.contains(",")) {
            val list = goodsDetailData.cate_label_str.split(",")
            when (list.size) {
                1 -> {
                    this.oneType = list[0]
                }
                2 -> {
                    this.twoType = list[0]
                    this.oneType = list[1]
                }
                3 -> {
                    this.threeType = list[0]
                    this.twoType = list[1]
                    this.oneType = list[2]
                }
            }
        } else if (goodsDetailData.cate_label_str.checkNotEmpty()) {
            this.oneType = goodsDetailData.cate_label_str
        } else {
            this.oneType = ""
        }
        Glide.with(context).load(goodsDetailData.thumb_url).apply(GlideHelp.appLabelOptions())
            .into(conView?.findViewById<ImageView>(R.id.shop_detail_dialog_goods_img) ?: throw NullPointerException())
        // The starting price is the group price for a group buy and the discount price range
        // otherwise.
        conView?.findViewById<TextView>(R.id.shop_detail_dialog_price)?.text = FormatUtils
            .formatPrice(if (isGroup) goodsDetailData.groupon_price.checkNullOrEmptyReturn0() else goodsDetailData.price_discount_range)
        conView?.findViewById<TextView>(R.id.shop_detail_dialog_three_tv)?.text = threeType
        conView?.findViewById<TextView>(R.id.shop_detail_dialog_two_tv)?.text = twoType
        conView?.findViewById<TextView>(R.id.shop_detail_dialog_one_tv)?.text = oneType
        // Each branch reads index 0 of the nested lists, so one_list and the first entries below
        // it are expected to be non-empty. A service_type outside "1" to "4" builds no tier.
        when (goodsDetailData.service_type) {
            "4" -> {//三层
                addThreeContent(goodsDetailData.one_list)
            }
            "3" -> {//两层
                conView?.findViewById<LinearLayout>(R.id.shop_detail_dialog_three_layout)?.visibility =
                    View.GONE
                addTwoContent(goodsDetailData.one_list[0].two_list)
            }
            "1", "2" -> {//一层
                conView?.findViewById<LinearLayout>(R.id.shop_detail_dialog_three_layout)?.visibility =
                    View.GONE
                conView?.findViewById<LinearLayout>(R.id.shop_detail_dialog_two_layout)?.visibility =
                    View.GONE
                addOneContent(goodsDetailData.one_list[0].two_list[0].three_list)

            }
        }
    }

    /**
     * 改变已选UI
     */
    private fun upDateSelectInfoAndPrice() {
        // With no tier chosen, the selection line falls back to its prompt and the header to its
        // default text. Otherwise the header is updated only while it is in the scrolled-past
        // state.
        if (TextUtils.isEmpty(threeSelectName + twoSelectName + oneSelectName)) {
            changeHeaderText("")
            conView?.findViewById<TextView>(R.id.shop_detail_dialog_select_info)?.text =
                "选择科目及学科"
        } else {
            conView?.findViewById<TextView>(R.id.shop_detail_dialog_select_info)?.text =
                "已选:$threeSelectName$twoSelectName$oneSelectName"
            if (tvHeader?.tag == 2) {
                changeHeaderText(threeSelectName + twoSelectName + oneSelectName)
            }
        }
        // Adds the ¥ sign only if it is missing, so "37.5" becomes "¥37.5" while "¥37.5" is passed
        // through unchanged.
        conView?.findViewById<TextView>(R.id.shop_detail_dialog_price)?.text =
            FormatUtils.formatPrice(
                if (priceStr.contains("¥")) {
                    priceStr
                } else {
                    "¥$priceStr"
                }
            )
    }

    /**
     * 添加第三层
     */
    private fun addThreeContent(thrList: List<GoodsThreeItemData>) {
        // Builds the top tier. Choosing an item here clears the lower names and rebuilds tier two
        // from that item's two_list.
        threeContentLayout?.removeAllViews()
        threeContentLayout?.adapter = object : TagAdapter<GoodsThreeItemData>(thrList) {
            override fun getView(parent: FlowLayout?, position: Int, t: GoodsThreeItemData?): View {

                val view = layoutInflater.inflate(
                    R.layout.view_shop_detail_select_layout,
                    threeContentLayout, false
                )
                val box = view.findViewById<CheckBox>(R.id.item_check_box)
                // Sets the label and picks centred or start alignment depending on how many lines
                // it needs.
                changeText(t?.name ?: "", box)
                val tvTag = view.findViewById<TextView>(R.id.item_tag)
                if (t?.recommend_words.checkNotEmpty()) {
                    tvTag.text = t?.recommend_words
                    tvTag.visible()
                } else {
                    tvTag.gone()
                }
                return view
            }
        }
        // Keeps each tag's CheckBox in step with the layout's own selection state.
        threeContentLayout?.adapter?.setOnCheckedChangeListener(object :
            TagAdapter.OnCheckedChangeListener {
            override fun onSelected(position: Int, view: View?) {
                view?.findViewById<CheckBox>(R.id.item_check_box)?.isChecked = true
            }

            override fun unSelected(position: Int, view: View?) {
                view?.findViewById<CheckBox>(R.id.item_check_box)?.isChecked = false
            }

        })
        // Only the first element of the selected set is used. Deselecting falls back to the first
        // item's children and resets the quantity to 1, and the price text returns to the goods
        // discount range.
        threeContentLayout?.setOnSelectListener { t: MutableSet<Int>? ->
            this.twoSelectName = ""
            this.oneSelectName = ""
            this.priceStr = "${goodsInfo?.price_discount_range}"
            if (t?.isNotEmpty() == true) {
                addTwoContent(thrList[t.elementAt(0)].two_list)
                this.threeSelectName = "\"" + thrList[t.elementAt(0)].name + "\""
            } else {
                addTwoContent(thrList[0].two_list)
                this.threeSelectName = ""
                this.currentNum = 1
            }
            upDateSelectInfoAndPrice()
        }
        // Fills tier two from the first item right away, so the lower tiers are visible before any
        // choice is made.
        addTwoContent(thrList[0].two_list)
    }

    /**
     * 添加第二层
     */
    private fun addTwoContent(twoList: List<GoodsTwoItemData>) {
        twoContentLayout?.removeAllViews()
        twoContentLayout?.adapter = object : TagAdapter<GoodsTwoItemData>(twoList) {
            override fun getView(parent: FlowLayout?, position: Int, t: GoodsTwoItemData?): View {

                val view =
                    layoutInflater.inflate(
                        R.layout.view_shop_detail_select_layout,
                        twoContentLayout,
                        false
                    )
                val box = view.findViewById<CheckBox>(R.id.item_check_box)
                changeText(t?.name ?: "", box)
                val tvTag = view.findViewById<TextView>(R.id.item_tag)
                if (t?.recommend_words.checkNotEmpty()) {
                    tvTag.text = t?.recommend_words
                    tvTag.visible()
                } else {
                    tvTag.gone()
                }
                return view
            }
        }
        twoContentLayout?.adapter?.setOnCheckedChangeListener(object :
            TagAdapter.OnCheckedChangeListener {
            override fun onSelected(position: Int, view: View?) {
                view?.findViewById<CheckBox>(R.id.item_check_box)?.isChecked = true
            }

            override fun unSelected(position: Int, view: View?) {
                view?.findViewById<CheckBox>(R.id.item_check_box)?.isChecked = false
            }

        })
        // If tier three is shown but has no selection, the tap is undone, tier one is reset to the
        // first child's list, and a toast asks for the tier-three choice first.
        twoContentLayout?.setOnSelectListener { t: MutableSet<Int>? ->
            if (conView?.findViewById<LinearLayout>(R.id.shop_detail_dialog_three_layout)?.visibility ==
                View.VISIBLE
            ) {
                if (threeContentLayout?.selectedList?.size == 0) {
                    t?.clear()
                    twoContentLayout?.adapter?.setSelectedList(t)
                    addOneContent(twoList[0].three_list)
                    ToastUtils.showShort("请选择$threeType")
                    return@setOnSelectListener
                }
            }
            // A new tier-two choice drops the tier-one name and returns the price text to the
            // goods discount range until tier one is chosen again.
            this.oneSelectName = ""
            this.priceStr = "${goodsInfo?.price_discount_range}"
            if (t?.isNotEmpty() == true) {
                addOneContent(twoList[t.elementAt(0)].three_list)
                this.twoSelectName = "\"" + twoList[t.elementAt(0)].name + "\""
            } else {
                addOneContent(twoList[0].three_list)
                this.twoSelectName = ""
                this.currentNum = 1
            }
            upDateSelectInfoAndPrice()
        }
        // Shows tier one from the first child before any tier-two choice is made.
        addOneContent(twoList[0].three_list)

    }

    /**
     * 添加第一层
     */
    private fun addOneContent(oneList: List<GoodsOneItemData>) {

        // The tier allows multiple choices only when some item has is_all "1". For example, items
        // A, B and an is_all item allow any number of selections, while A and B alone allow one.
        var onlySelectOne = true
        oneList.forEach {
            if (it.is_all == "1") {
                onlySelectOne = false
            }
        }
        if (onlySelectOne) {//单选
            oneContentLayout?.setMaxSelectCount(1)
        } else {//多选
            oneContentLayout?.setMaxSelectCount(-1)
        }
        // Old tag views are removed before the new adapter is set, so no chips from a previous
        // list remain.
        oneContentLayout?.removeAllViews()
        oneContentLayout?.adapter = object : TagAdapter<GoodsOneItemData>(oneList) {
            override fun getView(parent: FlowLayout?, position: Int, t: GoodsOneItemData?): View {

                val view = layoutInflater.inflate(
                    R.layout.view_shop_detail_select_layout,
                    oneContentLayout, false
                )
                val box = view.findViewById<CheckBox>(R.id.item_check_box)
                changeText(t?.property_name ?: "", box)
                val tvTag = view.findViewById<TextView>(R.id.item_tag)
                if (t?.recommend_words.checkNotEmpty()) {
                    tvTag.text = t?.recommend_words
                    tvTag.visible()
                } else {
                    tvTag.gone()
                }
                return view
            }
        }
        oneContentLayout?.adapter?.setOnCheckedChangeListener(object :
            TagAdapter.OnCheckedChangeListener {
            override fun onSelected(position: Int, view: View?) {
                view?.findViewById<CheckBox>(R.id.item_check_box)?.isChecked = true
            }

            override fun unSelected(position: Int, view: View?) {
                view?.findViewById<CheckBox>(R.id.item_check_box)?.isChecked = false

            }

        })
        // Captured by this tier's listener and kept across taps. It is true right after an is_all
        // item has been made the only selection.
        var isClear = false
        oneContentLayout?.setOnSelectListener { t: MutableSet<Int>? ->
            if (conView?.findViewById<LinearLayout>(R.id.shop_detail_dialog_two_layout)?.visibility == View.VISIBLE) {
                if (twoContentLayout?.selectedList?.size == 0) {
                    t?.clear()
                    oneContentLayout?.adapter?.setSelectedList(t)
                    ToastUtils.showShort("请选择$twoType")
                    return@setOnSelectListener
                }
            }
            // Single-choice path: the quantity resets to 1 and the cap comes from the chosen
            // item's count when that item is counted. A count of "0" shows the item's alert, or
            // "库存不足", and clears the selection.
            if (onlySelectOne) {
                resetNum()
                maxBuyNum = Int.MAX_VALUE
                if (t?.isEmpty() == true) {
                    LogUtils.d("----------item--------->选中的数据为空")
                } else {
                    LogUtils.d("----------item--------->选中的下标${t?.elementAt(0)}")
                    val item = oneList[t?.elementAt(0) ?: 0]
                    if (item.is_count == "1") {
                        // count is parsed with toInt, so a non-numeric count throws here.
                        maxBuyNum = item.count.toInt()
                        if (item.count == "0") {
                            ToastUtils.showShort(if (item.count_alert.isNullOrEmpty()) "库存不足" else item.count_alert)
                            t?.clear()
                            oneContentLayout?.adapter?.setSelectedList(t)
                        }
                    }
                }
            } else {
                resetNum()
                maxBuyNum = Int.MAX_VALUE
                // Multiple-choice path: each selected counted item with count "0" shows a toast
                // and is dropped from the set. The cap becomes the smallest count among the
                // remaining selected counted items, so counts 5 and 3 give maxBuyNum 3.
                oneList.forEachIndexed { index, it ->
                    if (it.is_count == "1") {
                        if (it.count.toInt() < maxBuyNum) {
                            if (t != null) {
                                if (t.contains(index) && it.count == "0") {
                                    ToastUtils.showShort(if (it.count_alert.isNullOrEmpty()) "库存不足" else it.count_alert)
                                    val list = hashSetOf<Int>()
                                    t.forEach { value ->
                                        if (value != index) {
                                            list.add(value)
                                        }
                                    }
                                    t.clear()
                                    t.addAll(list)
                                    oneContentLayout?.adapter?.setSelectedList(t)
                                }
                            }
                            if (t?.contains(index) == true) {
                                maxBuyNum = Math.min(it.count.toInt(), maxBuyNum)
                            }
                        }
                    }
                }
                LogUtils.d("选中的数据-------->$t")
                LogUtils.d("maxBuyNum-------->$maxBuyNum")
                // Worked trace: selecting A and then the is_all item gives {A, all}, which
                // collapses to {all} with isClear true. Tapping B next gives {all, B}, and because
                // isClear is now true the is_all index is removed, leaving {B} with isClear false.
                if (t?.isNotEmpty() == true) {
                    var index = -1
                    t.forEach {
                        LogUtils.d(" 集合中的元素 ---> $it   是否是is all --->${oneList[it].is_all}")
                        if (oneList[it].is_all == "1") {
                            index = it
                        }
                    }
                    if (index != -1  && !isClear) {//点击的是“所有”则清除别的选择
                        t.clear()
                        t.add(index)
                        isClear = true
                        oneContentLayout?.adapter?.setSelectedList(t)
                    }else{
                        // When no is_all item is selected, index is -1 and the remove call leaves
                        // the set unchanged.
                        t.remove(index)
                        isClear = false
                        oneContentLayout?.adapter?.setSelectedList(t)
                    }
                }

            }
            // Recomputes the name and price from the layout's selection after any adjustments made
            // above.
            getSelectStr(oneList)
        }
    }

    /**
     * Resets both the quantity label and currentNum, keeping the view and the field in step.
     */
    private fun resetNum() {
        conView?.findViewById<TextView>(R.id.shop_detail_dialog_buy_num)?.text = "1"
        currentNum = 1
    }

    /**
     *
     * 计算价格，获取String
     */
    private fun getSelectStr(oneList: List<GoodsOneItemData>) {
        this.oneSelectName = ""
        goodsInfo?.let {
            // Starts from the goods-level price, which is what remains if no lowest-tier item is
            // selected.
            priceStr = if (isGroup) it.groupon_price.checkNullOrEmptyReturn0()
            else it.price_discount_range
        }
        price = 0f
        oneContentLayout?.selectedList?.let { list ->
            if (list.isNotEmpty()) priceStr = ""
            for (i in 0 until list.size) {
                // Names are joined with "/" inside one pair of quotes. For example, selected items
                // X and Y give "\"X/Y\"".
                if (i == 0) oneSelectName = "\""
                oneSelectName += oneList[list.elementAt(i)].property_name
                if (i != list.size - 1) {
                    oneSelectName += "/"
                }
                if (i == list.size - 1) {
                    oneSelectName += "\""
                }
                // A group buy uses each item's group_price. Otherwise the item's price_discount is
                // used, falling back to its plain price when the discount string is empty.
                val str = if (isGroup) oneList[list.elementAt(i)].group_price.checkNullOrEmptyReturn0()
                else oneList[list.elementAt(i)].run {
                    price_discount
                }
                price += (if (isGroup) str.toFloat()
                else if (TextUtils.isEmpty(str)) oneList[list.elementAt(i)].price.toFloat() else str.toFloat())
                // Uses the same nudged HALF_UP rounding as calculateBuyNum. For example, items
                // priced 10 and 2.55 with a quantity of 2 give 25.101, which is shown as "25.1".
                // Only the value from the last loop pass remains.
                priceStr = BigDecimal(price * currentNum + 0.001).setScale(
                    1, RoundingMode.HALF_UP
                ).toDouble().toFloat().toString()
            }
            // With an empty selection, the name is cleared and the price returns to the
            // goods-level group or discount price.
            if (list.isEmpty()) {
                oneSelectName = ""
                priceStr =
                    (if (isGroup) goodsInfo?.groupon_price.checkNullOrEmptyReturn0() else goodsInfo?.price_discount_range.checkNullOrEmptyReturn0()).toString()
            }
        }
        LogUtils.d("------------最后的str------->$oneSelectName")
        upDateSelectInfoAndPrice()
    }

    /**
     * Checks tiers from the top down, and the first visible tier without a selection wins. The
     * lowest tier is checked whether or not it is visible, and its prompt uses "商品" when oneType
     * is empty.
     */
    private fun hintInfo(): Boolean {
        var hintStr: String? = ""
        if (conView?.findViewById<LinearLayout>(R.id.shop_detail_dialog_three_layout)?.visibility == View.VISIBLE && threeContentLayout?.selectedList?.size == 0) {
            hintStr = threeType
            scrollToView(
                conView?.findViewById(R.id.scroll_view),
                conView?.findViewById(R.id.shop_detail_dialog_three_layout)
            )
        } else if (conView?.findViewById<LinearLayout>(R.id.shop_detail_dialog_two_layout)?.visibility == View.VISIBLE && twoContentLayout?.selectedList?.size == 0) {
            hintStr = twoType
            scrollToView(
                conView?.findViewById(R.id.scroll_view),
                conView?.findViewById(R.id.shop_detail_dialog_two_layout)
            )
        } else if (oneContentLayout?.selectedList?.size == 0) {
            hintStr = if (oneType.checkEmpty()) "商品" else oneType
            scrollToView(
                conView?.findViewById(R.id.scroll_view),
                conView?.findViewById(R.id.shop_detail_dialog_one_layout)
            )
        }
        // Returns true only when no tier needed a prompt. Otherwise it shows "请选择" followed by
        // that tier's title.
        return if (TextUtils.isEmpty(hintStr)) {
            LogUtils.d("------选中了")
            true
        } else {
            ToastUtils.showShort("请选择$hintStr")
            LogUtils.d("------未选中")
            false
        }
    }

    fun setCheckAlreadyBuyListener(listener: CheckAlreadyBuy) {
        this.checkAlreadyBuy = listener
    }

    /**
     * Receives the comma-joined property ids of the selected lowest-tier items, along with the
     * group-buy flag and activity id.
     */
    interface CheckAlreadyBuy {
        fun checkBuy(property_id: String, isGroup: Boolean, groupActivityId: String?)
    }

    /**
     * Public form of the buy click's non-zero whereFrom branch: it checks the tiers, opens order
     * confirmation with the current quantity, cap and items, clears the tier views and dismisses.
     */
    fun goToNext() {
        if (hintInfo()) {
            threeContentLayout?.let {
                if (it.selectedList.isNotEmpty()) {
                    it.selectedList.elementAt(0).toInt()
                }
            }
            twoContentLayout?.let {
                if (it.selectedList.isNotEmpty()) {
                    it.selectedList.elementAt(0).toInt()
                }
            }
            val itemList = arrayListOf<GoodsOneItemData>()
            itemList.clear()
            oneContentLayout?.let {
                if (it.selectedList.isNotEmpty()) {
                    it.selectedList.forEach { item ->
                        itemList.add(it.adapter.getItem(item) as GoodsOneItemData)
                    }
                }
            }
            ARouterUtils.gotoConfirmOrderWithAgreement(
                currentNum, goodsInfo,
                conView?.findViewById<TextView>(R.id.shop_detail_dialog_select_info)?.text.toString(),
                maxBuyNum,
                itemList,isGroup,groupActivityId,
                appId,appType
            )
            threeContentLayout?.removeAllViews()
            twoContentLayout?.removeAllViews()
            oneContentLayout?.removeAllViews()
            dismiss()
        }
    }

    fun setWhereFrom(from: Int) {
        this.whereFrom = from
    }

    /**
     * The scroll is posted so it runs after pending layout, when srcView.top holds its measured
     * position. A null view skips the scroll.
     */
    private fun scrollToView(scrollView: NestedScrollView?, srcView: LinearLayout?) {
        if (srcView != null && scrollView != null) {
            val scrollRunnable = object : Runnable {
                override fun run() {
                    scrollView.smoothScrollTo(0, srcView.top, 0)
                }
            }
            scrollView.post(scrollRunnable)
        }

    }

    /**
     * Multi-line labels are aligned to the start and centred vertically, while single-line labels
     * are centred. Any exception leaves the gravity as it was.
     */
    private fun changeText(content: String, checkBox: CheckBox) {
        checkBox.text = content
        try {
            val lineCount = if (checkBox.lineCount == 0) {
                // 尚未布局时按单字宽度估算行数
                val width = checkBox.paint.measureText("测")
                // For example, a 1080px screen at 3x density leaves 885px. With a 42px glyph that
                // fits floor(21.07) = 21 characters per line, so a 30-character label needs
                // ceil(1.43) = 2 lines.
                Math.ceil(
                    content.length / Math.floor(
                        ((ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(65f)) / width).toDouble()
                    )
                ).toInt()
            } else {
                checkBox.lineCount
            }
            if (lineCount > 1) {
                checkBox.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            } else {
                checkBox.gravity = Gravity.CENTER
            }
        } catch (e: Exception) {
        }
    }



}
