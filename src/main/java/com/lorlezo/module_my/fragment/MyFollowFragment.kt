/*
 * load fetches one page of followed users on an IO thread. Back on the main thread it replaces or
 * appends the adapter data and settles the refresh layout. Pull-to-refresh restarts at page 1 and
 * load-more asks for page + 1. Every request joins one CompositeDisposable, which is cleared when
 * the view is destroyed.
 */
package com.lorlezo.module_my.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.MyFollowAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The users the signed-in user follows, a page at a time, with pull to refresh and load more.
 */
class MyFollowFragment : BaseFragment() {
    private val pageSize = 20
    /**
     * Changes only when a load succeeds, so a failed load-more asks for the same next page again.
     */
    private var page = 1
    private val mAdapter = MyFollowAdapter()
    private val disposables = CompositeDisposable()

    override fun initLayoutId(): Int = R.layout.fragment_my_message

    private fun refreshLayout(): SmartRefreshLayout = requireView().findViewById(R.id.my_message_refresh)

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.my_message_list).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
        refreshLayout().setOnRefreshListener { load(1) }
        refreshLayout().setOnLoadMoreListener { load(page + 1) }
        load(1)
    }

    private fun load(newPage: Int) {
        // Page and size are sent as strings, and the response's data field is taken as the list.
        disposables.add(AllModelSingleton.getIiKuLineModel().getMyFollow("$newPage", "$pageSize")
            .map { it.data }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Example: after pages 1 and 2 have loaded, page is 2, and a refresh sets it back
                // to 1.
                page = newPage
                // Page 1 means a refresh and replaces all rows; any other page appends.
                if (newPage == 1) mAdapter.setNewData(it) else mAdapter.addData(it)
                refreshLayout().finishRefresh()
                // A short page (say 7 of 20) ends load-more with the no-more-data state. A full
                // page of 20 leaves it open, so an exact multiple of 20 costs one extra, empty
                // request.
                if (it.size < pageSize) refreshLayout().finishLoadMoreWithNoMoreData() else refreshLayout().finishLoadMore()
            }, {
                // load cannot tell a refresh from a load-more, so both are marked failed.
                refreshLayout().finishRefresh(false)
                refreshLayout().finishLoadMore(false)
            }))
    }

    override fun onDestroyView() {
        // Disposes pending requests before the view goes; their callbacks call requireView, which
        // would throw without a view.
        disposables.clear()
        super.onDestroyView()
    }
}
