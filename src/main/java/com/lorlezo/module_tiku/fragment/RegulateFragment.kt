/*
 * One news tab driven by RegulatePresenter. initView passes the tab type from the arguments to the
 * presenter and wires two lists, pinned and main, whose taps both open the item's title and url on
 * the news detail route. Search, pull-to-refresh and load-more all call updateData with the
 * current search text. The presenter answers through the four show methods; showNewData and
 * showMoreData also end the refresh layout's refresh or load-more state.
 */
package com.lorlezo.module_tiku.fragment

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.InformationData
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.RegulateContract
import com.lorlezo.module_tiku.presenter.RegulatePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * One tab of the dispensing news: type 1 is the live news (pinned items first, no search), 2 and 3
 * the news searched by major or by school. A tap opens the item's page.
 */
class RegulateFragment : BasePresenterFragment<String, RegulateContract.View, RegulateContract.Presenter>(), RegulateContract.View {

    companion object {
        /**
         * Only type, app_id and app_type go into the arguments; initView reads only type.
         */
        fun getInstance(type: Int, appId: String?, appType: String?): RegulateFragment {
            val fragment = RegulateFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putString("app_id", appId)
                putString("app_type", appType)
            }
            return fragment
        }
    }

    /**
     * Created with the fragment and returned by getPresenter, so the base class and the listeners
     * here share one instance.
     */
    private val mPresenter = RegulatePresenter()
    private val topAdapter = NewsAdapter()
    private val mAdapter = NewsAdapter()

    class NewsAdapter : BaseQuickAdapter<InformationData, BaseViewHolder>(R.layout.item_regulate_news) {
        override fun convert(holder: BaseViewHolder, item: InformationData) {
            holder.setText(R.id.tv_news_title, item.title)
            holder.setText(R.id.tv_news_time, item.create_time)
        }
    }

    override fun getPresenter(): IPresenter<RegulateContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_regulate

    override fun initView() {
        // The type must reach the presenter before any updateData call; a missing bundle or key
        // gives 1.
        mPresenter.setType(arguments?.getInt("type", 1) ?: 1)
        // Both lists get the same setup: a vertical LinearLayoutManager, their adapter, and a tap
        // handler that reads the row from the adapter passed into the listener.
        for ((id, adapter) in listOf(R.id.rv_top to topAdapter, R.id.rv_news to mAdapter)) {
            mView.findViewById<RecyclerView>(id).apply {
                layoutManager = LinearLayoutManager(mActivity)
                this.adapter = adapter
            }
            adapter.setOnItemClickListener { a, _, position ->
                val item = a.getItem(position) as InformationData
                ARouter.getInstance().build("/module_tiku/NewsDetailActivity")
                        .withString("web_view_title", item.title)
                        .withString("web_view_url", item.url)
                        .navigation()
            }
        }
        val search = mView.findViewById<EditText>(R.id.et_search)
        // Only the keyboard's search action reloads; returning false reports the action as not
        // handled.
        search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) mPresenter.updateData(search.text.toString(), false)
            false
        }
        mView.findViewById<SmartRefreshLayout>(R.id.refresh_news).apply {
            // Refresh asks for the first page (isLoadMore false) and load-more for the next one,
            // both using the text currently in the search box.
            setOnRefreshListener { mPresenter.updateData(search.text.toString(), false) }
            setOnLoadMoreListener { mPresenter.updateData(search.text.toString(), true) }
        }
    }

    override fun showSearch(visibility: Int) {
        mView.findViewById<EditText>(R.id.et_search).visibility = visibility
    }

    override fun showTopData(list: ArrayList<InformationData>) {
        topAdapter.setList(list)
    }

    override fun showNewData(list: ArrayList<InformationData>) {
        mAdapter.setList(list)
        mView.findViewById<SmartRefreshLayout>(R.id.refresh_news).finishRefresh()
    }

    /**
     * Appends instead of replacing; when hasMore is false the layout is put into its no-more-data
     * state, which stops further load-more.
     */
    override fun showMoreData(list: ArrayList<InformationData>, hasMore: Boolean) {
        mAdapter.addData(list)
        val refresh = mView.findViewById<SmartRefreshLayout>(R.id.refresh_news)
        if (hasMore) refresh.finishLoadMore() else refresh.finishLoadMoreWithNoMoreData()
    }
}
