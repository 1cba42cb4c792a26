/*
 * Drives the customer service centre screen: the contract's show methods fill two RecyclerView
 * adapters and build the pre-sale and after-sale bottom sheets. Taps on a category or a hot issue
 * route through ARouter to another screen, forwarding the presenter's app and goods fields as
 * extras. The two buttons only show sheets that showCustomInfo has built, so their clicks do
 * nothing until that call brings a non-empty list. The presenter's isShop flag picks the
 * shop-style sheet builder and is cleared once contact info has been shown.
 */
package com.lorlezo.module_my.fragment.customer

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.CustomCategoryBean
import com.lorlezo.lib_model.bean.personal.CustomInfoBean
import com.lorlezo.lib_model.bean.personal.CustomInfoItemBean
import com.lorlezo.lib_model.bean.personal.CustomIssueBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.CustomerUtils
import com.lorlezo.lib_model.widget.bottomsheet.BottomSheet
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.library.adapter.base.listener.OnItemClickListener
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.CustomCategoryAdapter
import com.lorlezo.module_my.adapter.CustomIssueAdapter
import com.lorlezo.module_my.contract.CustomCenterContract
import com.lorlezo.module_my.presenter.CustomCenterPresenter

class CustomCenterFragment : BasePresenterFragment<String, CustomCenterContract.View, CustomCenterContract.Presenter>()
    , CustomCenterContract.View {

    /**
     * Created with the fragment and returned from getPresenter, so one instance serves the whole
     * screen; its appID, appType, isShop and goods fields feed every navigation below.
     */
    var mPresenter = CustomCenterPresenter()

    var categoryAdapter = CustomCategoryAdapter()

    var hotIssueAdapter = CustomIssueAdapter()

    override fun getPresenter(): IPresenter<CustomCenterContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_custom_center
    }

    /**
     * Both steps look views up through requireView, which throws if the layout has not been
     * created yet.
     */
    override fun initView() {
        initRecyclerView()
        addListener()
    }

    private fun addListener() {
        requireView().findViewById<Button>(R.id.rb_before_custom).applyNightMode().clickWithTrigger {
            // Stays null until showCustomInfo builds it from a non-empty pre-sale list, so a tap
            // before then does nothing.
            beforeBottomSheet?.show()
        }
        requireView().findViewById<Button>(R.id.rb_after_custom).applyNightMode().clickWithTrigger {
            afterBottomSheet?.show()
        }
        categoryAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            LogUtils.d("xiaoming", this@CustomCenterFragment, "CustomCenterFragment.addListener", "setOnItemChildClickListener")
            // A row that is not a CustomCategoryBean casts to null and the tap is ignored instead
            // of throwing.
            val bean = adapter.data[position] as? CustomCategoryBean
            bean?.let {
                // Only the exact string "1" in category_is_exam opens the exam category screen;
                // any other value, null included, opens the plain issue list, which also receives
                // the app id and type.
                if ("1" == it.category_is_exam) {
                   ARouter.getInstance().build("/my/CustomExamCategoryActivity")
                            .withString("category_id",bean.category_id)
                            .withString("title",bean.category_title)
                            .withBoolean("is_shop",mPresenter.isShop)
                            .withString("name",mPresenter.goodName)
                            .withString("price",mPresenter.goodPrice)
                            .withString("thumb_url",mPresenter.goodThumbUrl)
                            .navigation()
                } else {
                    // The category title is sent as both title and sub_title.
                    ARouter.getInstance().build("/my/CustomIssueListActivity")
                            .withString("title", bean.category_title)
                            .withString("sub_title",bean.category_title)
                            .withString("category_id",bean.category_id)
                            .withString("app_id",mPresenter.appID)
                            .withString("app_type",mPresenter.appType)
                            .withBoolean("is_shop",mPresenter.isShop)
                            .withString("name",mPresenter.goodName)
                            .withString("price",mPresenter.goodPrice)
                            .withString("thumb_url",mPresenter.goodThumbUrl)
                            .navigation()
                }

            }
        })
        hotIssueAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            LogUtils.d("xiaoming", this@CustomCenterFragment, "CustomCenterFragment.addListener", "setOnItemChildClickListener")
            val bean = adapter.data[position] as? CustomIssueBean
            // A missing bean or url becomes an empty string, which checkNotEmpty rejects, so such
            // rows open nothing.
            val details_url = bean?.details_url ?: ""
            if (details_url.checkNotEmpty()) {
                ARouter.getInstance().build("/module_model/CustomerWebViewActivity")
                    .withString("web_view_title", "热门问题")
                    .withString("app_id",  mPresenter.appID)
                    .withString("app_type", mPresenter.appType)
                    .withString("web_view_url", details_url)
                    .withBoolean("is_shop", mPresenter.isShop)
                    .withString("name", mPresenter.goodName)
                    .withString("price", mPresenter.goodPrice)
                    .withString("thumb_url", mPresenter.goodThumbUrl)
                    .navigation()
            }
        })
    }


    private fun initRecyclerView() {
        // Categories show in a two-column grid and hot issues in a single vertical list.
        requireView().findViewById<RecyclerView>(R.id.rv_issue_type_list).let { recyclerView ->
            recyclerView.grid(2).adapter(categoryAdapter)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_issue_hot_list).let { recyclerView ->
            recyclerView.linear().adapter(hotIssueAdapter)
        }
    }

    override fun showIssueTypeList(list: List<CustomCategoryBean>?) {
        // A null or empty list hides the whole category section rather than leaving an empty grid
        // on screen.
        if (list == null || list.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_issue_type).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_issue_type).visibility = View.VISIBLE
            categoryAdapter.setList(list)
        }


    }

    override fun showHotIssueList(list: List<CustomIssueBean>?) {
        // A null list leaves the hot issues already shown in place.
        list?.let {
            hotIssueAdapter.setList(it)
        }
    }

    override fun showCustomInfo(bean: CustomInfoBean?) {
        bean?.let {
            //售前
            if (it.preSaleList.isNullOrEmpty()) {
                // With no pre-sale contacts the button is disabled and its sheet stays null.
                requireView().findViewById<Button>(R.id.rb_before_custom).isEnabled = false

            } else {
                // The !! holds because isNullOrEmpty was just false; the sheet title is passed
                // empty.
                initBeforeBottomSheet("",it.preSaleList!!)
            }
            //售后
            if (it.afterSaleList.isNullOrEmpty()) {
                requireView().findViewById<Button>(R.id.rb_after_custom).isEnabled = false
            } else {
                initAfterBottomSheet("",it.afterSaleList!!)
            }
            // Cleared only after both sheets are built, so any later rebuild uses the plain sheet
            // builder and later navigations send is_shop as false.
            if(mPresenter.isShop){
                mPresenter.isShop = false
            }
        }
    }

    /**
     * Exposes the host activity's intent through the view contract.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }


    var beforeBottomSheet: BottomSheet? = null
    /**
     * Replaces any earlier sheet; when isShop is true the shop builder also receives the goods
     * name, price and thumbnail, otherwise only the title and list are passed.
     */
    fun initBeforeBottomSheet(title: String, list: List<CustomInfoItemBean>) {
        beforeBottomSheet = if(mPresenter.isShop){
            CustomerUtils.getShopBuilder(mActivity, title, list,
                mPresenter.goodName,
                mPresenter.goodPrice,
                mPresenter.goodThumbUrl
            ).build()
        }else{
            CustomerUtils.getSheetBuilder(mActivity, title, list).build()
        }

    }

    var afterBottomSheet: BottomSheet? = null
    /**
     * Same choice as initBeforeBottomSheet, applied to the after-sale list that the after-sale
     * button shows.
     */
    fun initAfterBottomSheet(title: String, list: List<CustomInfoItemBean>) {
        afterBottomSheet = if(mPresenter.isShop){
            CustomerUtils.getShopBuilder(mActivity, title, list,mPresenter.goodName,mPresenter.goodPrice,mPresenter.goodThumbUrl).build()
        }else{
            CustomerUtils.getSheetBuilder(mActivity, title, list).build()
        }
    }

}
