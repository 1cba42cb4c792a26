/*
 * Shows the retest schools in a pull-to-refresh RecyclerView driven by SchoolListPresenter.
 * initView gives the presenter an UnlockHelper and the app id, type and purchase flag from the
 * arguments, then wires refresh and load-more to the presenter. The presenter answers through
 * showSchoolList, showAdInfo and the two finish callbacks. The view properties answer the
 * presenter's queries: major id and origin come from the arguments, and the sort key comes from
 * the presenter's own list and position. A tap opens an unlocked school directly; a locked one
 * goes through the unlock dialog first.
 */
package com.lorlezo.module_fushi.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolItemData
import com.lorlezo.lib_model.bean.tiku.ChiShiCityItemBean
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.adapter.SchoolListAdapter
import com.lorlezo.module_fushi.contract.SchoolListContract
import com.lorlezo.module_fushi.presenter.SchoolListPresenter
import kotlinx.android.synthetic.main.fragment_school_list.*

/** The retest schools, page by page; a locked school opens after it is unlocked. */
class SchoolListFragment : BasePresenterFragment<String, SchoolListContract.View, SchoolListContract.Presenter>(), SchoolListContract.View {
    private val mPresenter = SchoolListPresenter()
    private val mAdapter = SchoolListAdapter()
    override var cityData: MutableList<ChiShiCityItemBean> = ArrayList()
    override fun getPresenter(): IPresenter<SchoolListContract.View> = mPresenter
    override fun initLayoutId(): Int = R.layout.fragment_school_list

    override fun initView() {
        // Set before any row can be tapped; if the helper were null, open would skip locked
        // schools silently because of the safe calls.
        mPresenter.unLockHelper = UnlockHelper(mActivity as Context)
        // is_buy falls back to false when the key or the arguments are missing.
        mPresenter.setAppIdType(arguments?.getString("app_id"), arguments?.getString("app_type"), arguments?.getBoolean("is_buy") ?: false)
        rv_school_list.layoutManager = LinearLayoutManager(mActivity as Context)
        rv_school_list.adapter = mAdapter
        refresh_school_list.setOnRefreshListener { mPresenter.refresh() }
        refresh_school_list.setOnLoadMoreListener { mPresenter.loadMore() }
        // The adapter's current data is read at tap time, so the position matches the list last
        // given to showSchoolList.
        mAdapter.setOnItemClickListener { _, _, position -> open(mAdapter.data[position]) }
    }

    private fun open(item: ReTestSchoolItemData) {
        // Only is_unlock "1" counts as unlocked; any other value, the empty string included, goes
        // through the unlock flow.
        if ("1" == item.is_unlock) return mPresenter.goToDetail(item)
        // Both success paths, share and market, ask the presenter to unlock the same tapped item.
        mPresenter.unLockHelper?.init(item)?.listener(object : UnlockHelper.Callback {
            override fun onShareSuccess() = mPresenter.reTestUnLock(item)
            override fun onMarketSuccess() = mPresenter.reTestUnLock(item)
        })?.showUnlock()
    }

    override val searchInfo: String get() = ""
    override val majorId: String get() = arguments?.getString("major_id") ?: ""
    override val twoMajorID: String get() = ""
    override val from: String get() = arguments?.getString("where_from") ?: ""
    // Indexes the presenter's sort list, so an out-of-range sortPosition throws here.
    override val sort: String get() = mPresenter.sort[mPresenter.sortPosition]

    override fun showSchoolList(schoolList: MutableList<ReTestSchoolItemData>) {
        // The adapter gets a copy, so later changes to the presenter's list do not alter the shown
        // rows.
        mAdapter.setNewData(ArrayList(schoolList))
    }

    override fun showAdInfo(adInfo: ReTestAdData) {
        // The ad stays hidden when is_jump is "0" or there is no image URL; once shown, a later
        // call never hides it again.
        if ("0" == adInfo.is_jump || adInfo.ad_img.isEmpty()) return
        ad_img.visibility = View.VISIBLE
        Glide.with(ad_img).load(adInfo.ad_img).into(ad_img)
        ad_img.setOnClickListener { ADJumpUtils.jumpActivityNew(adInfo.jump_link, adInfo.jump_type, mActivity as Context) }
    }

    override fun refreshSuccess() {
        // This only stops the refresh indicator; the rows arrive separately through
        // showSchoolList.
        refresh_school_list.finishRefresh()
    }

    override fun loadMoreSuccess() {
        refresh_school_list.finishLoadMore()
    }

    override fun showPopWindowData() {}
}
