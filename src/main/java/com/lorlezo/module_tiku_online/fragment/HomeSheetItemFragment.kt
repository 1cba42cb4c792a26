/*
 * Shows a refreshable sheet list for one app, whose id, type and user id arrive in the fragment
 * arguments set by newInstance. initView hands these to the presenter first and then builds the
 * list. The adapter reads the app id and type back from the presenter, so that order must hold.
 * initData and pull-to-refresh both call refreshData. Results come back through showData, and
 * refreshSuccess stops the refresh animation.
 */
package com.lorlezo.module_tiku_online.fragment

import android.content.res.Configuration
import android.os.Bundle
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.sheet.TiKuSheetAdapter
import com.lorlezo.module_tiku_online.contract.HomeSheetItemContract
import com.lorlezo.module_tiku_online.presenter.HomeSheetItemPresenter
import kotlinx.android.synthetic.main.fragment_tiku_sheet.*

class HomeSheetItemFragment : RealVisibleHintBaseFragment<String, HomeSheetItemContract.View, HomeSheetItemContract.Presenter>(), HomeSheetItemContract.View {

    // Created with the fragment and never null, so it can be used before the view exists.
    private var mAdapter = TiKuSheetAdapter()
    private var mPresenter = HomeSheetItemPresenter()
    override fun getPresenter(): HomeSheetItemPresenter = mPresenter

    companion object {
        /**
         * Arguments go in a Bundle so they survive the fragment being recreated by the system;
         * callers should create instances through here.
         */
        fun newInstance(appID: String, appType: String, userID: String) : HomeSheetItemFragment {
            val fragment = HomeSheetItemFragment()
            val args = Bundle()
            args.putString("app_id", appID)
            args.putString("app_type", appType)
            args.putString("user_id", userID)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initLayoutId(): Int = R.layout.fragment_tiku_sheet

    // Returns the arguments bundle, which is null if the fragment was built without newInstance.
    override fun getIntent(): Bundle? = arguments

    override fun initView() {
        super.initView()
        // Each value is null when the bundle or the key is missing, and the null is passed on to
        // the presenter.
        val appID = arguments?.getString("app_id")
        val appType = arguments?.getString("app_type")
        mPresenter.setUserIdAppIdType(appID, appType, arguments?.getString("user_id"))
        initRecycleView()
        addListener()
    }

    override fun initData() {
        mPresenter.refreshData()
    }

    override fun refreshSuccess() {
        smart_refresh.finishRefresh()
    }

    override fun showData(mList: ArrayList<TiKuQuestionSheetBean>) {
        // Replaces the whole list rather than appending, which fits a screen that only refreshes.
        mAdapter.setNewData(mList)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every row under the new configuration without fetching data again.
        mAdapter.notifyDataSetChanged()
    }

    private fun addListener() {
        smart_refresh.setOnRefreshListener { mPresenter.refreshData() }
    }
    private fun initRecycleView() {
        recycler_view.linear().adapter(mAdapter.apply {
            setEmptyView(showLogoNullDataView("暂无数据"))
        })
        // Reads the values setUserIdAppIdType stored, so it must run after that call in initView.
        mAdapter.setAppIdType(mPresenter.appID, mPresenter.appType)
    }

}
