/*
 * Lists shop types and returns the tapped one's position to the host activity. When the fragment
 * first becomes visible it starts a pull-to-refresh, whose listener calls the presenter's getData.
 * The presenter answers through the View interface: showData fills the adapter and refreshSuccess
 * ends the refresh. A tap writes the item's app type and app id into TiKuOnLineHelper, then sets
 * result code 1101 with the position and finishes the activity.
 */
package com.lorlezo.module_find.fragment

import android.content.Intent
import android.os.Bundle

import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.bean.find.ShopTypeBean
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_find.R
import com.lorlezo.module_find.adapter.ShopTypeListAdapter
import com.lorlezo.module_find.contract.ShopTypeListContract
import com.lorlezo.module_find.presenter.ShopTypeListPresenter
import kotlinx.android.synthetic.main.fragment_shop_type_list.*

import java.util.ArrayList

class ShopTypeListFragment : RealVisibleHintBaseFragment<String, ShopTypeListContract.View, ShopTypeListContract.Presenter>(), ShopTypeListContract.View {


    override fun initLayoutId(): Int = R.layout.fragment_shop_type_list
    private var mPresenter: ShopTypeListPresenter = ShopTypeListPresenter()

    private val mAdapter = ShopTypeListAdapter()

    override fun initView() {
        super.initView()
        initRecycleView()
        addListener()
    }

    override fun getPresenter(): ShopTypeListPresenter = mPresenter

    companion object {
        /**
         * The app types shown and the selected app id travel in the argument Bundle.
         */
        fun getInstance(app_types: String?, app_id: String?): ShopTypeListFragment {
            val cityLiveFragment = ShopTypeListFragment()
            val b = Bundle()
            b.putString("app_types", app_types)
            b.putString("app_id", app_id)
            cityLiveFragment.arguments = b
            return cityLiveFragment
        }
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // This follows SmartRefreshLayout's autoRefresh(delay, duration, dragRate, animationOnly):
        // a 100 ms delay and a 250 ms pull animation. Because animationOnly is false, the refresh
        // listener fires and the first load happens.
        smartRefreshLayout.autoRefresh(100, 250, 1.0F, false)
    }



    /**
     * Replaces the whole list on each load; when the list is empty, the empty view set in
     * initRecycleView shows.
     */
    override fun showData(mList: ArrayList<ShopTypeBean>) {
        mAdapter.setList(mList)
    }

    /**
     * Stops the refresh header that the auto refresh or a manual pull started.
     */
    override fun refreshSuccess() {
        smartRefreshLayout.finishRefresh()
    }

    private fun addListener() {
        smartRefreshLayout.setOnRefreshListener {
            mPresenter.getData()
        }
    }

    private fun initRecycleView() {
        val recyclerView = recycleView.linear()
        mAdapter.setEmptyView(showLogoNullDataView("暂无数据"))
        // The tapped row is cast to ShopTypeBean, so the adapter is assumed to hold only that
        // type.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val shopTypeBean = adapter.getItem(position) as ShopTypeBean
            // The choice is written into TiKuOnLineHelper's fields, and app_id is also used as the
            // course app id.
            TiKuOnLineHelper.currentPayAppType = shopTypeBean.app_type
            TiKuOnLineHelper.currentPayAppId = shopTypeBean.app_id
            TiKuOnLineHelper.currentCourseAppId = shopTypeBean.app_id
            TiKuOnLineHelper.currentPayAppType = shopTypeBean.app_type
            val intent = Intent()
            intent.putExtra("position", position)
            // The caller gets result code 1101 with the tapped position under the key position
            // before this activity closes.
            mActivity.setResult(1101, intent)
            mActivity.finish()
        }

        recyclerView.adapter(mAdapter)

    }
}
