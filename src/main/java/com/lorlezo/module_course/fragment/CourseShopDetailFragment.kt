/*
 * Fills a course product detail page from one GoodsDetailData: name, description, label tags,
 * sales text, special services, course parameters, content images, common problems and the first
 * comments. initView wires the recycler views and the comment click, then initData reads the
 * detail cached on the activity-scoped CourseViewModel and passes it to updateGoodsInfo.
 * updateGoodsInfo also asks the presenter for group-buy members, which answers through
 * showGroupBuyMemberList and showGroupBuyMemberTitle. Clicks are posted as LiveData values on the
 * shared view model so the host can react. Every lookup goes through view!!, so these methods must
 * only run while the fragment's view exists.
 */
package com.lorlezo.module_course.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.lorlezo.lib_model.adapter.CourseBuySpecialServiceAdapter
import com.lorlezo.lib_model.adapter.GoodsDetailCommentAdapter
import com.lorlezo.lib_model.adapter.ShopDetailContentAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.GroupMemberBean
import com.lorlezo.lib_model.bean.find.CourseParametersBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.viewmodel.CourseViewModel
import com.lorlezo.lib_model.widget.ClickLinearLayout
import com.lorlezo.lib_model.widget.RoundButton
import com.lorlezo.lib_model.widget.group_buy.GroupBuyMemberLayout
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.CourseShopDetailContract
import com.lorlezo.module_course.presenter.CourseShopDetailPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Implements the contract's View so the presenter can push group-buy results back into this
 * fragment.
 */
class CourseShopDetailFragment : BasePresenterFragment<String, CourseShopDetailContract.View, CourseShopDetailContract.Presenter>(),
        CourseShopDetailContract.View{

    /**
     * Hands the base class the same presenter instance that updateGoodsInfo calls, so its
     * callbacks reach this fragment.
     */
    override fun getPresenter(): IPresenter<CourseShopDetailContract.View> {
        return mPresenter
    }

    var isShop: Int = 0
    /**
     * Stays null until initView; taken from the activity's ViewModelProvider, so it is shared with
     * the activity and with any other fragment using the same scope.
     */
    private var viewModel: CourseViewModel? = null
    var mPresenter: CourseShopDetailPresenter = CourseShopDetailPresenter()
    var goodsID:String = "0"

    /**
     * Created once and kept, so each updateGoodsInfo call only swaps the image URL list it shows.
     */
    var mContentAdapter= ShopDetailContentAdapter()

    /**
     * Never shows more than three comments, because updateGoodsInfo trims the list before passing
     * it in.
     */
    var commentAdapter = GoodsDetailCommentAdapter()

    override fun initLayoutId(): Int = R.layout.fragment_course_shop_detail

    override fun initView() {
        // Scoping to mActivity rather than the fragment is what lets the click LiveData values
        // reach observers outside this fragment.
        viewModel = ViewModelProvider(mActivity).get(CourseViewModel::class.java)
        GridLayoutManager(mActivity, 3).apply {
            isSmoothScrollbarEnabled = false
        }
        view!!.findViewById<RecyclerView>(R.id.shop_detail_goods_detail_recycle).layoutManager = LinearLayoutManager(mActivity)
        view!!.findViewById<RecyclerView>(R.id.shop_detail_goods_detail_recycle).adapter = mContentAdapter
        // With a fixed size, changes to the adapter's contents do not make the RecyclerView
        // measure its own size again.
        view!!.findViewById<RecyclerView>(R.id.shop_detail_goods_detail_recycle).setHasFixedSize(true)
        // With nested scrolling off, this list does not take part in nested scrolling, so an
        // enclosing scrolling parent handles the scroll gestures.
        view!!.findViewById<RecyclerView>(R.id.shop_detail_goods_detail_recycle).isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.rv_comment).linear().adapter(commentAdapter.apply { setFromType(true) })
        // Must run after the views exist, since it looks them up through view!!.
        setListener()
    }

    private fun setListener(){
        view!!.findViewById<ClickLinearLayout>(R.id.shop_detail_comment_layout).clickWithTrigger{
            // postValue can be called from any thread and delivers true to observers of
            // mChangeCommentTab on the main thread.
            viewModel?.mChangeCommentTab?.postValue(true)
        }
    }


    /**
     * A null or empty list hides the whole parameter block; otherwise a fresh adapter is built on
     * each call and shows each parameter's text in its own row.
     */
    private fun initCourseParams(list: List<CourseParametersBean>?) {
        if (!list.isNullOrEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.ll_course_params).visibility = View.VISIBLE
            val courseParamsAdapter = object : BaseQuickAdapter<CourseParametersBean, BaseViewHolder>(R.layout.item_course_buy_course_params) {
                override fun convert(helper: BaseViewHolder, item: CourseParametersBean?) {
                    // A null item leaves its row's title as it was inflated.
                    item?.let {
                        helper.getView<TextView>(R.id.tv_title).text = it.parameter
                    }
                }
            }
            view!!.findViewById<RecyclerView>(R.id.rv_course_params).layoutManager = LinearLayoutManager(mActivity,RecyclerView.VERTICAL,false)
            view!!.findViewById<RecyclerView>(R.id.rv_course_params).adapter = courseParamsAdapter
            courseParamsAdapter.setNewData(list)
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_course_params).visibility = View.GONE
        }
    }

    /**
     * If the view model has no cached detail yet, nothing is filled here; updateGoodsInfo is
     * public and can be called later.
     */
    override fun initData() {
        viewModel?.courseGoodsDetails?.let{
            updateGoodsInfo(it)
        }
    }

    fun updateGoodsInfo(goodslData: GoodsDetailData){
        // Hidden first and shown again below only when the new data has common problems, so stale
        // problems from an earlier call never stay visible.
        view!!.findViewById<LinearLayout>(R.id.ll_common_problem).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.shop_detail_name).text = goodslData.goods_name

        //课程简介
        if(checkEmpty(goodslData.instructions)){
            view!!.findViewById<TextView>(R.id.tv_description).gone()
        }else{
            view!!.findViewById<TextView>(R.id.tv_description).visible()
            view!!.findViewById<TextView>(R.id.tv_description).text = goodslData.instructions
        }

        // label_set feeds both this tag flow and the special-service list built below; a null or
        // empty set hides the tag flow.
        val labelList: MutableList<String>? = goodslData.label_set?.toMutableList()
        if (labelList != null && labelList.isNotEmpty()) {
            val mInflater: LayoutInflater = LayoutInflater.from(mActivity)
            view!!.findViewById<TagFlowLayout>(R.id.tag_description).adapter = object : TagAdapter<String>(labelList) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    // Inflated with a null parent, so the tag item's own root layout attributes
                    // are not applied.
                    val itemLayout: View = mInflater.inflate(R.layout.view_shop_detaile_description_new, null)
                    val tvLayout = itemLayout.findViewById<View>(R.id.tv_text) as TextView
                    tvLayout.text = t ?: ""
                    tvLayout.textSize = 11f
                    return itemLayout
                }
            }
        }else{
            view!!.findViewById<TagFlowLayout>(R.id.tag_description).visibility = View.GONE
        }
        view!!.findViewById<TextView>(R.id.shop_detail_sale).text = goodslData.sale

        //特殊服务
        initSpecialServiceLayout(goodslData.label_set?.toMutableList())

        //拼团
        mPresenter.getGroupBuyMemberList(goodslData.goods_id,goodslData.market_id ?: "")

        //课程参数
        initCourseParams(goodslData.course_parameters)

        //产品内容
        goodslData.content_img_url?.let {
            // An empty list is skipped, which leaves any images from a previous call in the
            // adapter.
            if(it.isNotEmpty()){
                mContentAdapter.setNewData(goodslData.content_img_url)
            }
        }

        //常见问题
        view!!.findViewById<LinearLayout>(R.id.ll_problem_list).removeAllViews()
        // Any exception while building the problem rows is printed and swallowed, so the comment
        // section below still fills; rows added before the failure stay.
        try{
            if(!goodslData.common_problem.isNullOrEmpty()){
                view!!.findViewById<LinearLayout>(R.id.ll_common_problem).visibility = View.VISIBLE
                goodslData.common_problem?.let {
                    for(item in it){
                        // Null or empty entries add no row.
                        if(!TextUtils.isEmpty(item)){
                            // Entries use "question||answer"; for "How long?||Ten weeks" the title
                            // is "How long?" in bold and the content is "Ten weeks"; in "a||b||c"
                            // the text "c" is dropped.
                            if (item.contains("||")){
                                if (item.split("||").size>1){
                                    val problem = item.split("||")[0]
                                    val explain = item.split("||")[1]
                                    val problemView: View = View.inflate(this.getContext(), R.layout.layout_course_common_problem,null)
                                    val tvTitle = problemView.findViewById<TextView>(R.id.tv_common_problem_title)
                                    val tvContent = problemView.findViewById<TextView>(R.id.tv_common_problem_content)
                                    // In SpanUtils the true argument makes 15 a dp size, not a
                                    // pixel size.
                                    tvTitle.text = SpanUtils().append(problem.toString())
                                            .setBold().setFontSize(15, true).create()
                                    tvContent.text = explain.toString()
                                    view!!.findViewById<LinearLayout>(R.id.ll_problem_list).addView(problemView)
                                }
                            }else{
                                // An entry without the separator becomes a title-only row; the
                                // content view keeps whatever the layout inflates.
                                val problemView: View = View.inflate(this.getContext(), R.layout.layout_course_common_problem,null)
                                val tvTitle = problemView.findViewById<TextView>(R.id.tv_common_problem_title)
                                tvTitle.text = item
                                view!!.findViewById<LinearLayout>(R.id.ll_problem_list).addView(problemView)
                            }
                        }
                    }
                }

            }
        } catch (e: Exception){
            e.printStackTrace()
        }

        //评论
        if (goodslData.comment_count.isNullOrEmpty() || goodslData.comment_count == "0") {
            // A null, empty or "0" count shows the no-comment placeholder instead of the comment
            // block.
            view!!.findViewById<LinearLayout>(R.id.shop_detail_comment_no_comment).visibility= View.VISIBLE
            view!!.findViewById<ClickLinearLayout>(R.id.shop_detail_comment_layout).visibility= View.GONE
        }else{
            view!!.findViewById<TextView>(R.id.tv_rate).text = goodslData.comment_praise_rate
            // The count is wrapped in parentheses, so "12" shows as "(12)".
            view!!.findViewById<TextView>(R.id.shop_detail_comment_count).text = "(${goodslData.comment_count})"
            if (goodslData.comment_label.isNullOrEmpty()) {
                view!!.findViewById<TagFlowLayout>(R.id.tfl_comment).gone()
            } else {

                // Old tag views are cleared before the new adapter is set.
                view!!.findViewById<TagFlowLayout>(R.id.tfl_comment)?.removeAllViews()
                view!!.findViewById<TagFlowLayout>(R.id.tfl_comment)?.adapter =
                        object : TagAdapter<String>(goodslData.comment_label) {
                            override fun getView(
                                    parent: FlowLayout?,
                                    position: Int,
                                    t: String?
                            ): View? {
                                // Inflating against the parent without attaching gives the tag the
                                // parent's layout params; the cast needs item_comment_label's root
                                // to be a RoundButton.
                                val tv = layoutInflater.inflate(
                                        R.layout.item_comment_label,
                                        parent,
                                        false
                                ) as RoundButton
                                tv.text = t
                                return tv
                            }
                        }

                view!!.findViewById<TagFlowLayout>(R.id.tfl_comment).visible()
            }
            goodslData.comment_list?.let {
                val list = arrayListOf<com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData>()
                // Copies at most the first three comments; with five, indices 0, 1 and 2 are kept;
                // with two, both are kept.
                for(i in 0 until it.size){
                    if(i < 3){
                        list.add(it[i])
                    }
                }
                // If comment_list is null, this is skipped and the adapter keeps its previous
                // comments.
                commentAdapter.setNewData(list)
            }
        }
    }

    /**
     * 初始化特殊服务
     */
    private fun initSpecialServiceLayout(labelList: MutableList<String>?) {
        // A null or empty label list hides the heading, the title and the service container
        // together.
        if (labelList.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_special_service_top).gone()
            view!!.findViewById<TextView>(R.id.tv_rec_title).gone()
            view!!.findViewById<XUILinearLayout>(R.id.rl_special_service).gone()
        } else {
            view!!.findViewById<TextView>(R.id.tv_special_service_top).visible()
            view!!.findViewById<TextView>(R.id.tv_rec_title).visible()
            view!!.findViewById<XUILinearLayout>(R.id.rl_special_service).visible()
            // A new adapter is built on every call, holding the same list that was passed in.
            view!!.findViewById<RecyclerView>(R.id.rv_special_service).linear().adapter(CourseBuySpecialServiceAdapter().apply { setNewData(labelList) })
            view!!.findViewById<RecyclerView>(R.id.rv_special_service).setHasFixedSize(true)
        }
    }

    /**
     * Presenter callback: a non-empty list shows the member container and fills it, and an empty
     * list hides it.
     */
    override fun showGroupBuyMemberList(list: ArrayList<GroupMemberBean>) {
        if (list != null && list.isNotEmpty()){
            view!!.findViewById<LinearLayout>(R.id.ll_group_member_con).visible()
            // The click listener is set before the data.
            view!!.findViewById<GroupBuyMemberLayout>(R.id.group_member).setOnToGroupClick {
                // The clicked member value is posted to mGroupListClick for observers of the
                // shared view model.
                viewModel?.mGroupListClick?.postValue(it)
            }
            view!!.findViewById<GroupBuyMemberLayout>(R.id.group_member).setData(list)
        }else{
            view!!.findViewById<LinearLayout>(R.id.ll_group_member_con).gone()
        }
    }

    override fun showGroupBuyMemberTitle(personNum: String) {
        // A null, empty or "0" count hides the same container the member list shows, so once this
        // callback runs the container stays hidden even if the list filled it.
        if (personNum != null && personNum != "" && personNum != "0"){
            // For "5" the text says five people are currently in a group buy and the user can join
            // directly.
            view!!.findViewById<TextView>(R.id.tv_member_number).text = "目前${personNum}人正在拼团，可直接参与"
            val drawable = resources.getDrawable(R.drawable.ico_course_buy_problem_title_left)
            // The icon is placed to the left of the text at its intrinsic size.
            view!!.findViewById<TextView>(R.id.tv_member_number).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,null)
        }else{
            view!!.findViewById<LinearLayout>(R.id.ll_group_member_con).gone()
        }
    }
}
