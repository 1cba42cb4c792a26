/*
 * Shows a product detail page and drives its purchase flow through the presenter. initView hands
 * the intent extras to the presenter and wires the tabs, scroll listener and bottom bar; initData
 * requests the detail, which returns through updateGoodsInfo and fills the banner, prices,
 * group-buy blocks, FAQ rows, comments and detail images. Tab taps scroll to a section, and
 * scrolling moves the tab, with isSlide stopping the loop. buyNow either asks the presenter
 * whether a single-spec item was already bought or opens a spec dialog; showAlreadyButResult then
 * calls buy, which branches on buyType.
 */
package com.lorlezo.module_find.fragment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.tabs.TabLayout
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.CustomDialog
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.fragment.FragmentShopDetailsBanner
import com.lorlezo.lib_model.adapter.CourseBuySpecialServiceAdapter
import com.lorlezo.lib_model.adapter.GoodsDetailCommentAdapter
import com.lorlezo.lib_model.adapter.ShopDetailContentAdapter
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.app.TabEntity
import com.lorlezo.lib_model.bean.course.GroupMemberBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.bean.find.GoodsThreeItemData
import com.lorlezo.lib_model.bean.find.GoodsTwoItemData
import com.lorlezo.lib_model.bean.find.ItemShopPropertyBean
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData
import com.lorlezo.lib_model.dialog.CourseShopDetailBuyDialog
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.FragmentUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CenterImageSpan
import com.lorlezo.lib_model.widget.ClickLinearLayout
import com.lorlezo.lib_model.widget.PopShopBuyListBuilder
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.lib_model.widget.group_buy.CommonBuyBottomLayout
import com.lorlezo.lib_model.widget.group_buy.GroupBuyMemberLayout
import com.lorlezo.lib_model.widget.group_buy.GroupBuyPriceLayout
import com.lorlezo.lib_model.widget.group_buy.GroupBuyTipsLayout
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_find.R
import com.lorlezo.module_find.contract.ShopDetailContract
import com.lorlezo.module_find.presenter.ShopDetailPresenter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * 商品详情
 */
class ShopDetailFragment : BasePresenterFragment<String, ShopDetailContract.View, ShopDetailContract.Presenter>(),
    ShopDetailContract.View, NestedScrollView.OnScrollChangeListener, TabLayout.OnTabSelectedListener,
    CourseShopDetailBuyDialog.CheckAlreadyBuy, CommonBuyBottomLayout.OnBottomButtonClickListener {
    /**
     * Runs when each instance is constructed, so the shared player flag is already false before
     * any banner fragment is created in getBannerImgList.
     */
    init {
        PlayParameter.IS_ORIENTATION = false
    }

    /**
     * Created eagerly, and getPresenter returns this same object, so the base class and this
     * fragment share one presenter and its appId, appType, qttId and goodsDetailData.
     */
    var mPresenter: ShopDetailPresenter = ShopDetailPresenter()
    /**
     * Tab titles for product, comments and details. Their order fixes the positions 0, 1 and 2
     * used by both tab listeners and by changeTabStatus in onScrollChange.
     */
    var titleList = arrayOf("商品", "评价", "详情")
    var goodsDetailData: GoodsDetailData? = null
    /**
     * True only while onScrollChange runs. Both tab listeners return at once when it is set, so a
     * tab change made by scrolling does not start another smoothScrollTo.
     */
    var isSlide = false//标识符：是否滑动
    /**
     * Set to true just before a tab handler's smoothScrollTo call and back to false right after
     * it.
     */
    var isTabClick = false//标识符：是否点击Tab
    /**
     * Set by updateGoodsInfo. It picks which view marks the comment section, the no-comment
     * placeholder or the comment layout, both for tab scrolling and for the scroll-to-tab
     * thresholds.
     */
    var commentIsEmpty = false//标识符：评价是否没有数据
    /**
     * Created by buyNow for goods with several specs. buy() forwards to it when buyType is 1,
     * onConfigurationChanged resizes it, and the already-bought dialog's third callback dismisses
     * it.
     */
    var buyDialog: CourseShopDetailBuyDialog?=null
    /**
     * 0 when buyNow takes the single-spec path, 1 after checkBuy is called from the spec dialog;
     * buy() uses it to choose between going to order confirmation and handing back to buyDialog.
     */
    var buyType=0
    override fun getPresenter(): ShopDetailPresenter {
        return mPresenter
    }

    /**
     * Attached to the detail RecyclerView in initRecycleView; updateGoodsInfo replaces its data
     * with content_img_url.
     */
    var mContentAdapter = ShopDetailContentAdapter()
    /**
     * Built in initView from the host activity; only showShareDialog uses it.
     */
    private var unlockHelper: UnlockHelper? = null

    /**
     * Rebuilt on every getBannerImgList call; its size is the total shown by changeBannerNum, so
     * it must be filled before the counter is written.
     */
    private val bannerFragments = mutableListOf<Fragment>()

    /**
     * One callback object for the life of the fragment; getBannerImgList registers it on the
     * banner pager and onDestroyView unregisters it.
     */
    var mPagerChangeListener = BannerPagerChangeListener(this)

    /**
     * Shows at most three comments, because updateGoodsInfo passes only the first three of
     * comment_list.
     */
    var commentAdapter: GoodsDetailCommentAdapter = GoodsDetailCommentAdapter()

    override fun initLayoutId(): Int {
        return R.layout.fragment_shop_detail
    }

    override fun initView() {
        // Pads the title bar by the status bar height so its content starts below the status bar.
        mView.findViewById<View>(R.id.rl_title_con).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        unlockHelper = UnlockHelper(mActivity as Context)
        // app_id, app_type and qtt_id go to the presenter as read, possibly null; a missing
        // goods_id becomes "" and a missing is_shop becomes "0".
        mPresenter.setAppIdType(mActivity.intent.getStringExtra("app_id"),mActivity.intent.getStringExtra("app_type"),mActivity.intent.getStringExtra("qtt_id"),mActivity.intent.getStringExtra("goods_id")?:"",mActivity.intent.getStringExtra("is_shop")?:"0")
        val listTab = arrayListOf<CustomTabEntity>()
        // One TabEntity per title, with 0 for both icon arguments.
        for (i in 0 until titleList.size) {
            listTab.add(TabEntity(titleList[i], 0, 0))
        }
        // The adapters are attached here, before any data arrives, so updateGoodsInfo only has to
        // replace their data.
        initRecycleView()
        addListener()
        requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).setOnScrollChangeListener(this)
        requireView().findViewById<CommonTabLayout>(R.id.shop_detail_title_tab).setTabData(listTab)
        requireView().findViewById<CommonTabLayout>(R.id.shop_detail_title_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // A selection made by changeTabStatus during scrolling is ignored here, so the
                // page is not scrolled back to the section's top.
                if (isSlide) {
                    return
                }
                isTabClick = true
                when(position){
                    // Each tab scrolls to the top of its section's view; tab 0 scrolls to the
                    // banner pager.
                    0->requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).smoothScrollTo(0, requireView().findViewById<ViewPager2>(R.id.vp_banner).top)
                    1->{
                        // Targets whichever comment view updateGoodsInfo left visible, the
                        // placeholder when there are no comments.
                        if (commentIsEmpty){
                            requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).smoothScrollTo(0, requireView().findViewById<LinearLayout>(R.id.shop_detail_comment_no_comment).top)
                        }else{
                            requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).smoothScrollTo(0, requireView().findViewById<ClickLinearLayout>(R.id.shop_detail_comment_layout).top)
                        }
                    }
                    2->requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).smoothScrollTo(0, requireView().findViewById<LinearLayout>(R.id.shop_detail_content_layout).top)
                }
                isTabClick = false
            }

            override fun onTabReselect(position: Int) {
            }

        })

        // The bottom bar reports its buttons back through the OnBottomButtonClickListener methods
        // at the end of this class.
        requireView().findViewById<CommonBuyBottomLayout>(R.id.shop_detail_bottom_layout).init(this)
    }
    override fun initData() {
        // Only starts the request; the data comes back to this fragment through updateGoodsInfo.
        mPresenter.getGoodsDetail()
    }

    /**
     * The bottom bar's first argument selects its layout. These callbacks pass 5, 2, 2, 4 and 6,
     * and only showBuyOrGroup also passes a second (group) price.
     */
    override fun showFullTitleLayout(price: String) {
        requireView().findViewById<CommonBuyBottomLayout>(R.id.shop_detail_bottom_layout).setData(5,price)
    }

    override fun hideFullTitleLayout(price: String) {
        requireView().findViewById<CommonBuyBottomLayout>(R.id.shop_detail_bottom_layout).setData(2,price)
    }

    override fun showBuyOnly(price: String) {
        requireView().findViewById<CommonBuyBottomLayout>(R.id.shop_detail_bottom_layout).setData(2,price)
    }

    override fun showBuyOrGroup(price: String, groupPrice: String) {
        requireView().findViewById<CommonBuyBottomLayout>(R.id.shop_detail_bottom_layout).setData(4,price,groupPrice)
    }

    override fun showSeeGroup() {
        requireView().findViewById<CommonBuyBottomLayout>(R.id.shop_detail_bottom_layout).setData(6,"")
    }

    override fun showGroupTipsList(list: ArrayList<GroupMemberBean>?) {
        // A null or empty list leaves the tips layout as it was, and its tag stays unset.
        if (list.isNullOrEmpty())return
        requireView().findViewById<GroupBuyTipsLayout>(R.id.layout_ad_tips).run {
            // Tag 1 records that the tips were shown, so onBackPressed makes them visible again
            // when the appraisal view is closed.
            this.tag=1
            visible()
            setData(list)
        }
    }

    override fun showGroupBuyMemberList(list: ArrayList<GroupMemberBean>?) {
        // With no members, no click listener is set and the member layout gets no data.
        if (list.isNullOrEmpty())return
        requireView().findViewById<GroupBuyMemberLayout>(R.id.group_member).setOnToGroupClick {
            // When the goods is a group-buy item with activity_status "1", a tap opens the group
            // detail page; otherwise it starts a group purchase with the activity id passed by the
            // member layout.
            if (goodsDetailData?.is_groupon=="1" && goodsDetailData?.activity_status =="1"){
                onSeeGroupClick()
            }else {
                buyNow(true,it)
            }
        }
        requireView().findViewById<GroupBuyMemberLayout>(R.id.group_member).setData(list)
    }

    override fun showGroupBuyMemberTitle(personNum: String?) {
        // A count such as "3" shows "currently 3 people are joining" with a left icon; null, "" or
        // "0" hides the whole member container instead.
        if (!personNum.isNullOrEmpty() && personNum != "" && personNum != "0"){
            requireView().findViewById<TextView>(R.id.tv_member_number).run {
                text = "目前${personNum}人正在拼团，可直接参与"
                val  drawable1 = this@ShopDetailFragment.resources.getDrawable(R.drawable.ico_course_buy_problem_title_left)
                requireView().findViewById<TextView>(R.id.tv_member_number).setCompoundDrawablesWithIntrinsicBounds(
                    drawable1,null,null,null)
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_group_member_con).gone()
        }
    }

    override fun updateGoodsInfo(goodslData: GoodsDetailData) {
        // Stores the detail before anything else reads it. initCommentLayout and the later click
        // handlers use this field, not the parameter.
        goodsDetailData = goodslData

        // Must come after the assignment above, because it passes goods_id and the detail object
        // to the appraisal fragment; it only adds the fragment the first time.
        initCommentLayout()
        goodsDetailData?.apply {
            //名称前插入推荐图标
            if (this.recommend_img_url.checkNotEmpty()) {
                val myCenterImageSpan =
                    object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // The width keeps the image's aspect ratio at an 18dp height. For
                            // example, a 120x40 image with size 54px gets width 54*120/40 = 162px;
                            // the product is formed before the integer division.
                            val size = SizeUtils.dp2px(18f) //设置图片高度为18dp

                            //动态设置tag的宽度
                            resource.setBounds(
                                0,
                                0,
                                size * resource.intrinsicWidth / resource.intrinsicHeight,
                                size
                            )
                            val span1 = CenterImageSpan(resource, DynamicDrawableSpan.ALIGN_BASELINE)
                            // Two leading spaces are added; the span on index 0 replaces the first
                            // with the icon, and the second leaves a gap before the name.
                            val spun = SpanUtils().append("  ").append(this@apply.goods_name).create()
                            spun.setSpan(span1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            requireView().findViewById<TextView>(R.id.shop_detail_name).text = spun
                        }
                    }
                Glide.with(mActivity as FragmentActivity)
                    .load(this.recommend_img_url)
                    .into(myCenterImageSpan)
            } else {
                requireView().findViewById<TextView>(R.id.shop_detail_name).text = this.goods_name
            }

            // Each price text is written only when its range is non-null, so a null range leaves
            // the previous text.
            this.price_discount_range?.apply {
                requireView().findViewById<TextView>(R.id.shop_detail_discount_price).text = FormatUtils.formatPrice(this)
            }
            this.price_range?.apply {
                requireView().findViewById<TextView>(R.id.shop_detail_price).text = FormatUtils.formatPrice(this)
            }
            // The original price is always drawn struck through, whether or not price_range was
            // set.
            requireView().findViewById<TextView>(R.id.shop_detail_price).apply {
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }

            //商品Banner
            getBannerImgList(goodslData)

            // Group price block: a missing price shows "¥0", a missing end time is passed as "0",
            // and the lambda toasts when the countdown finishes.
            if (is_groupon == "1"){
                requireView().findViewById<GroupBuyPriceLayout>(R.id.gbp_layout).run {
                    setData(groupon_price?:"¥0",
                        "${groupon_person_num}人拼团价",
                        group_lable_img,price_discount_range,
                    end_time?:"0"
                    ) {
                        ToastUtils.showShort("倒计时结束")
                    }
                    visible()
                }

            }else{
                requireView().findViewById<GroupBuyPriceLayout>(R.id.gbp_layout).gone()
            }
            mPresenter.getGroupBuyTipsList(goods_id)
            // The special-service title, heading and list are hidden or shown together; when
            // shown, the list gets a new adapter with label_set on each call.
            if (this.label_set.isNullOrEmpty()){
                requireView().findViewById<TextView>(R.id.tv_special_service_top).gone()
                requireView().findViewById<TextView>(R.id.tv_rec_title).gone()
                requireView().findViewById<XUILinearLayout>(R.id.ll_special_service).gone()
            }else{
                requireView().findViewById<TextView>(R.id.tv_special_service_top).visible()
                requireView().findViewById<TextView>(R.id.tv_rec_title).visible()
                requireView().findViewById<XUILinearLayout>(R.id.ll_special_service).visible()
                requireView().findViewById<RecyclerView>(R.id.rv_special_service).linear().adapter(CourseBuySpecialServiceAdapter().also {
                    it.setNewData(this.label_set)
                })
                requireView().findViewById<RecyclerView>(R.id.rv_special_service).setHasFixedSize(true)
            }
            mPresenter.getGroupBuyMemberList(goods_id,this.market_id)
            requireView().findViewById<TextView>(R.id.shop_detail_sale).text = this.sale

            // Clearing first means a second updateGoodsInfo call does not append a second copy of
            // the FAQ rows.
            requireView().findViewById<LinearLayout>(R.id.ll_problem_list).removeAllViews()//移除所有添加行的布局

            if (this.common_problem.isNullOrEmpty()){
                requireView().findViewById<LinearLayout>(R.id.ll_common_problem).visibility = View.GONE
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_common_problem).visibility = View.VISIBLE
                // Empty entries are skipped. "title||content" gives a bold 15sp title plus
                // content, using only the first two parts ("a||b||c" shows a and b, and "a||"
                // shows a with empty content). An entry without "||" becomes a title-only row.
                this.common_problem?.forEach {
                    if (!TextUtils.isEmpty(it)){
                        if (it.contains("||")){
                            if (it.split("||").size>1){
                                val title = it.split("||")[0]
                                val content = it.split("||")[1]
                                val problemLayout = View.inflate(context, R.layout.layout_course_common_problem,null)
                                val problemTitle = problemLayout.findViewById<TextView>(R.id.tv_common_problem_title)
                                val problemContent = problemLayout.findViewById<TextView>(R.id.tv_common_problem_content)
                                problemTitle.text = SpanUtils().append(title).setBold().setFontSize(15,true).create()
                                problemContent.text = content
                                requireView().findViewById<LinearLayout>(R.id.ll_problem_list).addView(problemLayout)
                            }
                        }else{
                            val problemLayout = View.inflate(context, R.layout.layout_course_common_problem,null)
                            val problemTitle = problemLayout.findViewById<TextView>(R.id.tv_common_problem_title)
                            problemTitle.text = it
                            requireView().findViewById<LinearLayout>(R.id.ll_problem_list).addView(problemLayout)
                        }
                    }
                }
            }

            // Comments count as present only when comment_count is non-empty and not "0". For
            // example, "12" shows "(12)" with the praise rate, while "0" switches to the
            // placeholder.
            if (!this.comment_count.isNullOrEmpty() && "0" != this.comment_count) {//评论数量不为空
                commentIsEmpty = false
                requireView().findViewById<TextView>(R.id.tv_rate).text = this.comment_praise_rate
                requireView().findViewById<TextView>(R.id.shop_detail_comment_count).text =
                    "(" + this.comment_count + ")"
                if (this.comment_label.isNullOrEmpty()){
                    requireView().findViewById<TagFlowLayout>(R.id.tfl_comment).gone()
                }else{
                    // Old tags are removed before a new TagAdapter is set. Each label inflates
                    // item_comment_label, whose root is cast to RoundButton.
                    requireView().findViewById<TagFlowLayout>(R.id.tfl_comment)?.removeAllViews()
                    requireView().findViewById<TagFlowLayout>(R.id.tfl_comment)?.adapter =
                        object : TagAdapter<String?>(this.comment_label) {
                            override fun getView(parent: FlowLayout, position: Int, t: String?): View {
                                val flowLayoutView: View = layoutInflater.inflate(R.layout.item_comment_label, parent, false)
                                val flowText = flowLayoutView as RoundButton
                                flowText.text = t
                                return flowText
                            }
                        }
                    requireView().findViewById<TagFlowLayout>(R.id.tfl_comment).visible()
                }
                // Only the first three comments are copied into a new list for the adapter; a null
                // list leaves the adapter unchanged.
                this.comment_list?.apply { commentAdapter.setNewData(ArrayList(this.take(3))) }
            } else {//商品评价不存在
                requireView().findViewById<LinearLayout>(R.id.shop_detail_comment_no_comment).visibility = View.VISIBLE
                requireView().findViewById<ClickLinearLayout>(R.id.shop_detail_comment_layout).visibility = View.GONE
                commentIsEmpty = true
            }
            //详情图片
            this.content_img_url?.apply {
                // Replaces the detail images. A null content_img_url keeps the previous images.
                mContentAdapter.setNewData(this)
                mContentAdapter.notifyDataSetChanged()
            }

        }

        // The already-bought banner shows for is_buy "2" with a non-empty qttId, or for is_buy
        // "1"; it adds a 35dp bottom margin to the scroll view and requests the jump list. Any
        // other case, including "2" with an empty qttId, hides it and resets the margin to 0.
        if (goodslData.is_buy == "2" &&mPresenter.qttId.checkNotEmpty()){
            (requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).layoutParams as LinearLayout.LayoutParams).bottomMargin = SizeUtils.dp2px(35f)
            requireView().findViewById<TextView>(R.id.tv_buy_yes_content).text = "您已购买过全题通，可直接学习"
            requireView().findViewById<RelativeLayout>(R.id.ll_buy_yes).visible()
            requireView().findViewById<TextView>(R.id.tv_buy_yes_ic).visible()
            mPresenter.getShopJumpList()
        }else if (goodslData.is_buy == "1"){
            (requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).layoutParams as LinearLayout.LayoutParams).bottomMargin = SizeUtils.dp2px(35f)
            requireView().findViewById<TextView>(R.id.tv_buy_yes_content).text = "您已购买过此商品，点击立刻学习"
            requireView().findViewById<RelativeLayout>(R.id.ll_buy_yes).visible()
            requireView().findViewById<TextView>(R.id.tv_buy_yes_ic).visible()
            mPresenter.getShopJumpList()
        }else{
            (requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).layoutParams as LinearLayout.LayoutParams).bottomMargin = SizeUtils.dp2px(0f)
            requireView().findViewById<RelativeLayout>(R.id.ll_buy_yes).gone()
            requireView().findViewById<TextView>(R.id.tv_buy_yes_ic).gone()
        }

    }

    /**
     * 商品Banner
     * @param goodslData
     */
    private fun getBannerImgList(goodslData:GoodsDetailData){
        // Videos come first, then images with type "3". For example, one video and two images give
        // three pages, and the counter starts at "1/3".
        bannerFragments.clear()
        goodslData.video.forEach {
            bannerFragments.add(
                FragmentShopDetailsBanner.newInstance(
                    it.type,
                    it.url,
                    it.video_img_url
                ))
        }
        if (!goodslData.img.isNullOrEmpty()){
            goodslData.img!!.forEach {
                bannerFragments.add(
                    FragmentShopDetailsBanner.newInstance(
                        "3",
                        it.url,
                        it.video_img_url
                    ))
            }
        }
        // A fresh adapter starts at page 0, so the counter is reset to the first page here.
        changeBannerNum(1)
        requireView().findViewById<ViewPager2>(R.id.vp_banner).adapter = ViewPager2FragmentAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle
        ).apply {
            setData(bannerFragments)
        }
        requireView().findViewById<ViewPager2>(R.id.vp_banner).registerOnPageChangeCallback(mPagerChangeListener)
        // All pages are kept alive by setting the limit to the page count. With no pages the
        // default constant is used, because ViewPager2 rejects other values below 1.
        requireView().findViewById<ViewPager2>(R.id.vp_banner).offscreenPageLimit =
            if (bannerFragments.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else bannerFragments.size
    }

    /**
     * Turns ViewPager2's zero-based page index into the one-based counter. For example, selecting
     * index 2 shows "3/total".
     */
    class BannerPagerChangeListener constructor(shopDetailFragment: ShopDetailFragment) :
        ViewPager2.OnPageChangeCallback() {
        var weakReference: WeakReference<ShopDetailFragment>? = null
        var mShopDetailFragment: ShopDetailFragment? = null

        init {
            weakReference = WeakReference<ShopDetailFragment>(shopDetailFragment)
            mShopDetailFragment = weakReference?.get()
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            mShopDetailFragment?.apply {
                this.changeBannerNum(position + 1)
            }
        }
    }
    /**
     * NestedScrollView 滑动监听
     */
    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Thresholds: tab 0 while scrollY is more than 100px above the comment section; tab 1 from
        // there until the content top; tab 2 from the content top on. With a comment top of 1200
        // and a content top of 3000, 1099 gives 0, 1101 gives 1, 2950 still gives 1 and 3000 gives
        // 2. Exactly 1100 matches no branch and keeps the current tab.
        isSlide = true
        if (commentIsEmpty){
            if (v!!.scrollY < requireView().findViewById<LinearLayout>(R.id.shop_detail_comment_no_comment).top - 100) {//商品
                changeTabStatus(0)
            } else if (v.scrollY > requireView().findViewById<LinearLayout>(R.id.shop_detail_comment_no_comment).top - 100 && v.scrollY < requireView().findViewById<LinearLayout>(R.id.shop_detail_content_layout).top) {//评价
                changeTabStatus(1)
                // This branch returns early, so it clears the flag itself before leaving.
                isSlide = false
                return
            }else if (v.scrollY > requireView().findViewById<LinearLayout>(R.id.shop_detail_content_layout).top - 100) {//详情
                changeTabStatus(2)
            }
        }else{
            if (v!!.scrollY < requireView().findViewById<ClickLinearLayout>(R.id.shop_detail_comment_layout).top - 100) {//商品
                changeTabStatus(0)
            } else if (v.scrollY > requireView().findViewById<ClickLinearLayout>(R.id.shop_detail_comment_layout).top - 100 && v.scrollY < requireView().findViewById<LinearLayout>(R.id.shop_detail_content_layout).top) {//评价
                changeTabStatus(1)
                isSlide = false
                return
            }else if (v.scrollY > requireView().findViewById<LinearLayout>(R.id.shop_detail_content_layout).top - 100) {//详情
                changeTabStatus(2)
            }
        }

        isSlide = false
    }

    private fun changeTabStatus(position: Int){
        // currentTab is written only when it differs from the tab already shown.
        if (position!=requireView().findViewById<CommonTabLayout>(R.id.shop_detail_title_tab).currentTab){
            requireView().findViewById<CommonTabLayout>(R.id.shop_detail_title_tab).currentTab = position
        }
    }

    /**
     * Same scroll logic as the CommonTabLayout listener in initView. A null tab matches no branch,
     * so nothing scrolls.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (isSlide) {
            return
        }
        isTabClick = true
        when (tab?.position) {
            0 -> requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).smoothScrollTo(0, requireView().findViewById<ViewPager2>(R.id.vp_banner).top)
            1 -> if (commentIsEmpty){
                requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).smoothScrollTo(0, requireView().findViewById<LinearLayout>(R.id.shop_detail_comment_no_comment).top)
            }else{
                requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).smoothScrollTo(0, requireView().findViewById<ClickLinearLayout>(R.id.shop_detail_comment_layout).top)
            }
            2 -> requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).smoothScrollTo(0, requireView().findViewById<LinearLayout>(R.id.shop_detail_content_layout).top)
        }
        isTabClick = false
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    private fun showShareDialog() {
        // Does nothing until the detail has loaded; the share and market callbacks are empty, so
        // success only closes the flow.
        goodsDetailData?.let {
            unlockHelper?.shareShopDetails(it)?.apply {
                listener(object : UnlockHelper.Callback {
                    override fun onShareSuccess() {}
                    override fun onMarketSuccess() {}
                })
                    ?.showUnlock()
            }
        }
    }

    override fun receiveEvent(msg: String) {
        // Either payment-success event closes the host activity; other messages are ignored.
        when (msg) {
            //微信支付成功
            "wx_pay_success" -> {
                finishActivity()
            }
            //支付成功
            "pay_sucess" -> {
                finishActivity()
            }
        }
    }

    fun changeBannerNum(position: Int){
        // Written as "position/total"; for example, page 2 of 5 reads "2/5", and with no banner
        // pages the initial call shows "1/0".
        requireView().findViewById<TextView>(R.id.tv_banner_num).text =
            "$position/${bannerFragments.size}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The appraisal fragment was added to the activity's fragment manager, not
        // childFragmentManager, so it is removed here by hand. Clearing cf lets initCommentLayout
        // add a new one for the next view; commitAllowingStateLoss lets this run after state has
        // been saved.
        if (null != cf) {
            mActivity.supportFragmentManager.beginTransaction()
                .remove(cf as Fragment)
                .commitAllowingStateLoss()
            cf = null
        }
        bannerFragments.clear()
        requireView().findViewById<ViewPager2>(R.id.vp_banner).unregisterOnPageChangeCallback(mPagerChangeListener)
    }

    override fun showAlreadyButResult(bean: ShopAlreadyButData, isGroup:Boolean, groupActivityId:String?) {
        // When the presenter reports a purchase, the dialog's first callback continues with buy,
        // the second does nothing, and the third closes the spec dialog and requests the jump
        // list. Otherwise buy runs at once.
        if (bean.is_buy=="1"){
            DialogHelper.showAlreadyBuyDialog(mActivity as Context,bean,{
                buy(isGroup,groupActivityId)
            },{

            },{
                buyDialog?.dismiss()
                mPresenter.getShopJumpList()
            })
        }else{
            buy(isGroup,groupActivityId)
        }
    }

    private fun buy(isGroup:Boolean, groupActivityId:String?){
        // buyType 0 is the single-spec path. It goes to order confirmation only when
        // TiKuOnLineHelper.checkStock accepts the detail.
        if (buyType==0){
            goodsDetailData?.apply {
                if (TiKuOnLineHelper.checkStock(this)) {
                    // Reads the first entry at each level of one_list, two_list and three_list.
                    // When is_count is "1", the quantity cap is its count, so "5" gives 5;
                    // otherwise the cap is Int.MAX_VALUE.
                    val goodsNum = if (((this.one_list[0] as GoodsThreeItemData).two_list[0] as GoodsTwoItemData).three_list[0].is_count == "1") {
                        ((this.one_list[0] as GoodsThreeItemData).two_list[0] as GoodsTwoItemData).three_list[0].count.toInt()
                    } else {
                        Int.MAX_VALUE
                    }
                    ARouterUtils.gotoConfirmOrderWithAgreement(
                        1,
                        goodsDetailData,
                        "",
                        goodsNum,
                        ((this.one_list[0] as GoodsThreeItemData).two_list[0] as GoodsTwoItemData).three_list as ArrayList<GoodsOneItemData>,isGroup,groupActivityId,mPresenter.appId,mPresenter.appType
                    )
                }
            }
        }else{
            // buyType 1: the spec dialog made the check, so it continues its own flow.
            buyDialog?.goToNext()
        }
    }

    override fun checkBuy(property_id: String, isGroup:Boolean, groupActivityId:String?) {
        // Called back by the spec dialog. Setting buyType to 1 makes the later buy() call hand
        // control back to the dialog instead of using the first spec.
        buyType = 1
        mPresenter.alreadyBuy(property_id,isGroup,groupActivityId)
    }

    /**
     * The appraisal fragment shown in fl_comment; it is set by initCommentLayout and cleared in
     * onDestroyView.
     */
    var cf: GoodsAppraiseParentFragment? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The banner is rebuilt from the presenter's copy of the detail, so it is skipped if the
        // presenter has none.
        mPresenter.goodsDetailData?.apply {
            getBannerImgList(this)
        }
        buyDialog?.apply {
            if (isShowing) {
                val window: Window? = window
                // Keeps the open spec dialog at full width and 80% of the app screen height; for
                // example, 2000px gives 1600px.
                window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    (ScreenUtils.getAppScreenHeight() * 0.8f).toInt()
                )
            }
        }

    }
    //商品详情
    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.shop_detail_goods_detail_recycle).linear().adapter(
            mContentAdapter
        )
        requireView().findViewById<RecyclerView>(R.id.rv_comment).linear().adapter(commentAdapter.apply {
            // setFromType(true) is set once, when the comment adapter is attached.
            setFromType(true)
        })
    }

    //商品评价
    private fun initCommentLayout(){
        // Added only once per view, into fl_comment, through the activity's fragment manager;
        // onDestroyView removes it and resets cf.
        if (null==cf){
            cf = FragmentUtils.getGoodsAppraiseParentFragment(goodsDetailData?.goods_id?:"", "0", false, goodsDetailData as Serializable?,1,mPresenter.appId,mPresenter.appType) as GoodsAppraiseParentFragment
            mActivity.supportFragmentManager.beginTransaction()
                .add(R.id.fl_comment, cf as Fragment)
                .commit()
        }
    }

    private fun addListener() {
        requireView().findViewById<ImageView>(R.id.shop_detail_back_img).clickWithTrigger {
            // Goes through the activity's back handling, which can reach this fragment's
            // onBackPressed.
            mActivity.onBackPressed()
        }
        requireView().findViewById<ImageView>(R.id.shop_detail_share_img).clickWithTrigger {
            // Share does nothing when logged out. Agents open AgentShareActivity with the detail
            // as JSON, and other users get the share dialog, both only once the detail has loaded.
            if (UserUtils.isLogin()) {
                if (UserUtils.getIsAgent()) {
                    goodsDetailData?.apply {
                        ARouter.getInstance().build("/module_model/AgentShareActivity")
                            .withString("goodInfo", GsonUtils.toJson(this))
                            .withString("app_id", mPresenter.appId)
                            .withString("app_type", mPresenter.appType)
                            .navigation()
                    }
                } else {
                    showShareDialog()
                }
            }
        }
        requireView().findViewById<ClickLinearLayout>(R.id.shop_detail_comment_layout).clickWithTrigger {
            //评价
            requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView).gone()
            requireView().findViewById<GroupBuyTipsLayout>(R.id.layout_ad_tips).gone()
            requireView().findViewById<FrameLayout>(R.id.fl_comment).visible()
            requireView().findViewById<TextView>(R.id.tv_title).visible()
            requireView().findViewById<CommonTabLayout>(R.id.shop_detail_title_tab).gone()
            requireView().findViewById<ImageView>(R.id.shop_detail_share_img).gone()
        }

        //您已购买此商品
        requireView().findViewById<RelativeLayout>(R.id.ll_buy_yes).clickWithTrigger {
            // Tapping the already-bought banner requests the same jump list that updateGoodsInfo
            // and the already-bought dialog use.
            mPresenter.getShopJumpList()
        }

    }

    override fun showFullDesDialog(bean: GoodsDetailData) {
        // Shows the layout as a full-width dialog aligned to the bottom; onBind sets nothing on
        // its views.
        CustomDialog.show(mActivity as AppCompatActivity,R.layout.pop_shop_buy_full_des,object : CustomDialog.OnBindView {
            override fun onBind(dialog: CustomDialog?, v: View?) {
            }
        }).setAlign(
            BaseDialog.ALIGN.BOTTOM
        ).setCustomLayoutParams(RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT))
    }

    override fun showFullDetailDialog(bean: GoodsDetailData) {
        // Passes the presenter's app id, type and qtt id along with the detail.
        DialogHelper.showFullDetailDialog(
            mActivity as Context,
            bean,
            mPresenter.appId,
            mPresenter.appType,
            mPresenter.qttId
        )
    }

    internal fun buyNow(isGroup: Boolean, groupActivityId: String?) {
        // Logged-out users get no response. Single-spec goods go straight to the presenter's
        // already-bought check, with buyType 0; other goods open the spec dialog.
        if (UserUtils.isLogin()) {
            goodsDetailData?.apply {
                if (this.is_single_good){
                    buyType = 0
                    // Uses the property id of the first spec, read through the same path that
                    // buy() later uses.
                    mPresenter.alreadyBuy(((this.one_list[0] as GoodsThreeItemData).two_list[0] as GoodsTwoItemData).three_list[0].property_id,isGroup,groupActivityId)
                }else{
                    buyDialog = CourseShopDetailBuyDialog(mActivity as Context)
                    with(buyDialog!!) {
                        setCheckAlreadyBuyListener(this@ShopDetailFragment)
                        setCanceledOnTouchOutside(true)
                        setWhereFrom(0)
                        show()
                        // The app id, type and data are set after show(), and the window is then
                        // resized to full width and 80% of the screen height.
                        setAppIdAndType(mPresenter.appId,mPresenter.appType)
                        this@ShopDetailFragment.goodsDetailData?.apply { setData(this,isGroup,groupActivityId) }
                        val window: Window? = window
                        window?.setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            (ScreenUtils.getAppScreenHeight() * 0.8f).toInt()
                        )
                    }
                }
            }
        }
    }

    override fun showShopBuyDialog(list: List<ItemShopPropertyBean>) {
        // The list popup dims the background to 0.6 and closes on an outside touch. The qtt flag
        // uses the same is_buy "2" and non-empty qttId test as updateGoodsInfo, but reads the
        // presenter's copy of the detail.
        val shopBuyPop = PopShopBuyListBuilder()
            .setBackgroundDrawable(BitmapDrawable())
            .setSize(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )//设置pop大小
            .setOutsideTouchable(true)//外部可点击
            .setBackgroundDarkEnable(true)//背景变暗
            .setBackgroundAlpha(0.6f)//背景变暗的透明度
            .setShopData(list)
            .setIsQtt(
                mPresenter.goodsDetailData?.is_buy=="2"&& mPresenter.qttId.checkNotEmpty(),
                false
            ).build(mActivity as Context)
        // Anchored to the bottom of the root layout with no offset; a null popup is not shown.
        shopBuyPop?.showAtLocation(requireView().findViewById(R.id.shop_detail_root_layout),Gravity.BOTTOM,0,0)
    }

    fun onBackPressed() {
        // With the appraisal view hidden, back closes the activity; otherwise it restores the main
        // page set up before the comment tap.
        if (requireView().findViewById<FrameLayout>(R.id.fl_comment)?.visibility == View.GONE) {
            finishActivity()
        } else {
            // The tips reappear only if showGroupTipsList tagged them, so an empty tips list stays
            // hidden.
            if (requireView().findViewById<GroupBuyTipsLayout>(R.id.layout_ad_tips)?.tag==1){
                requireView().findViewById<GroupBuyTipsLayout>(R.id.layout_ad_tips)?.visible()
            }
            requireView().findViewById<NestedScrollView>(R.id.shop_detail_scrollView)?.visible()
            requireView().findViewById<FrameLayout>(R.id.fl_comment)?.gone()
            requireView().findViewById<TextView>(R.id.tv_title)?.gone()
            requireView().findViewById<CommonTabLayout>(R.id.shop_detail_title_tab)?.visible()
            requireView().findViewById<ImageView>(R.id.shop_detail_share_img)?.visible()
        }
    }

    override fun onServiceClick() {
        //在线客服
        if (UserUtils.isLogin()){
            ARouter.getInstance().build("/my/CustomCenterActivity")
                .withString("app_id",mPresenter.appId)
                .withString("app_type",mPresenter.appType)
                .withBoolean("is_shop",true)
                .withString("name",goodsDetailData?.goods_name?:"")
                .withString("price",goodsDetailData?.price_discount_range?:"")
                .withString("thumb_url",goodsDetailData?.thumb_url?:"")
                .navigation()
        }
    }
    override fun onBuyClick() {
        // A plain purchase with an empty group activity id.
        buyNow(false,"")
    }

    override fun onQktClick() {
        // Only asks the presenter for the full detail; the dialogs above show the result.
        mPresenter.getFullTitleDetail()
    }

    override fun onGroupBuyClick() {
        // A group purchase using the goods' own group activity id, which may be null.
        buyNow(true,goodsDetailData?.group_activity_id)
    }

    override fun onSeeGroupClick() {
        // Opens the group detail page for this goods and activity, passing the presenter's app id
        // and type.
        ARouterUtils.goToDetailsOfTheGroup(goodsDetailData?.goods_id,goodsDetailData?.group_activity_id,mPresenter.appId,mPresenter.appType)
    }

    override fun onFreeClick() {

    }
}
