/*
 * Shows a refreshable list of customer issues for one app, and lets the user open an issue's
 * detail page or pick a pre-sale or after-sale contact from bottom sheets. initView reads the app
 * identity and titles from the host activity's intent, then wires up the list and the listeners.
 * initData then asks the presenter for data with getData(true), and pull-to-refresh makes the same
 * call, while load-more calls getData(false). The presenter answers through showData with issue
 * lists and through showCustomInfo with contact lists, which build the two bottom sheets.
 */
package com.lorlezo.module_my.fragment.customer

import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.personal.CustomInfoBean
import com.lorlezo.lib_model.bean.personal.CustomInfoItemBean
import com.lorlezo.lib_model.bean.personal.CustomIssueBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.util.CustomerUtils
import com.lorlezo.lib_model.widget.bottomsheet.BottomSheet
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.CustomIssueAdapter
import com.lorlezo.module_my.contract.CustomIssueListContract
import com.lorlezo.module_my.presenter.CustomIssueListPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class CustomIssueListFragment : BasePresenterFragment<String, CustomIssueListContract.View, CustomIssueListContract.Presenter>(), CustomIssueListContract.View {

    var mPresenter = CustomIssueListPresenter()
    var mAdapter = CustomIssueAdapter()
    /**
     * Readable through the View contract but assigned only in initView, from the "app_id" and
     * "app_type" extras passed through detailAppId and detailAppType.
     */
    override var appID: String = ""
        private set
    override var appType: String = ""
        private set
    /**
     * Both stay empty when their intent extra is missing; subTitle labels tv_title and becomes the
     * web page title, title goes to the host activity.
     */
    var title: String = ""
    var subTitle: String = ""
    override fun getPresenter() = mPresenter
    override fun initLayoutId() = R.layout.fragment_custom_issue_list

    override fun initView() {
        appID = mActivity.intent.getStringExtra("app_id").detailAppId()
        appType = mActivity.intent.getStringExtra("app_type").detailAppType()
        val subT = mActivity.intent.getStringExtra("sub_title")
        if (subT != null) {
            subTitle = subT
        }
        val tit = mActivity.intent.getStringExtra("title")
        if (tit != null) {
            title = tit
        }
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.text = subTitle
        (mActivity as? BaseFragmentActivity)?.apply {
            setDefaultTitle(this@CustomIssueListFragment.title)
        }
        initRecyclerView()
        addListener()
    }

    override fun initData() {
        mPresenter.getData(true)
    }


    /**
     * Null until showCustomInfo receives a non-empty pre-sale list, so a tap on the matching
     * button does nothing before then.
     */
    var beforeBottomSheet: BottomSheet? = null

    /**
     * Null until showCustomInfo receives a non-empty after-sale list; same rule as the pre-sale
     * sheet.
     */
    var afterBottomSheet: BottomSheet? = null
    /**
     * 添加事件
     */
    private fun addListener() {
        // Only CustomIssueBean rows with a non-empty details_url navigate; is_shop (default
        // false), name, price and thumb_url are forwarded unchanged from this fragment's own
        // intent.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as? CustomIssueBean)?.let { bean ->
                if (checkNotEmpty(bean.details_url)) {
                    ARouter.getInstance().build("/module_model/CustomerWebViewActivity")
                            .withString("web_view_title", subTitle)
                            .withString("web_view_url", bean.details_url)
                            .withString("app_id", appID)
                            .withString("app_type", appType)
                            .withBoolean("is_shop", mActivity.intent.getBooleanExtra("is_shop", false))
                            .withString("name", mActivity.intent.getStringExtra("name"))
                            .withString("price", mActivity.intent.getStringExtra("price"))
                            .withString("thumb_url", mActivity.intent.getStringExtra("thumb_url"))
                            .navigation()
                }
            }
        }
        // The safe call makes the tap a no-op while the sheet is still null.
        requireView().findViewById<Button>(R.id.rb_before_custom).applyNightMode().clickWithTrigger {
            beforeBottomSheet?.show()
        }
        requireView().findViewById<Button>(R.id.rb_after_custom).applyNightMode().clickWithTrigger {
            afterBottomSheet?.show()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener {
            mPresenter.getData(true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                mPresenter.getData(false)
            }
        })
    }

    /**
     * RecyclerView初始化
     */
    private fun initRecyclerView() {
        // The empty view is attached before any data arrives, so it shows until showData supplies
        // rows.
        requireView().findViewById<RecyclerView>(R.id.rv_list).linear().adapter(mAdapter.apply {
            setEmptyView(showNullDataView())
        })

    }


    override fun showData(list: List<CustomIssueBean>?) {
        // Both indicators are finished whichever request produced the data, so neither is left
        // running; a null list leaves the current rows in place.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
        if (list != null) {
            mAdapter.setList(list)
        }
    }

    /**
     * A null bean changes nothing, and both buttons stay enabled. A null or empty list disables
     * its button, and nothing in this class re-enables it. A non-empty list builds its sheet with
     * an empty title.
     */
    override fun showCustomInfo(bean: CustomInfoBean?) {
        bean?.apply {
            if (!preSaleList.isNullOrEmpty()) {
                initBeforeBottomSheet("", preSaleList)
            } else {
                requireView().findViewById<Button>(R.id.rb_before_custom).isEnabled = false
            }
            if (!afterSaleList.isNullOrEmpty()) {
                initAfterBottomSheet("", afterSaleList)
            } else {
                requireView().findViewById<Button>(R.id.rb_after_custom).isEnabled = false
            }
        }
    }


    /**
     * 初始化售前选择框.
     */
    fun initBeforeBottomSheet(title: String, list: List<CustomInfoItemBean>) {
        // Each call builds a new sheet and replaces the reference to any earlier one, without
        // dismissing it.
        beforeBottomSheet = CustomerUtils.getSheetBuilder(mActivity, title, list).build()
    }

    /**
     * 初始化售后选择框.
     */
    fun initAfterBottomSheet(title: String, list: List<CustomInfoItemBean>) {
        // Mirrors initBeforeBottomSheet for the after-sale button.
        afterBottomSheet = CustomerUtils.getSheetBuilder(mActivity, title, list).build()
    }

}
