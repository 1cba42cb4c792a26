/*
 * Shows the user's message items in a RecyclerView inside a SmartRefreshLayout, with
 * MyMessagePresenter doing the loading. Pull, load-more and row clicks go to the presenter, which
 * answers through the view methods below: showMessageData replaces the list, and refreshSuccess
 * stops the refresh spinner, while showMoreData appends, and loadMoreSuccess closes the footer.
 */
package com.lorlezo.lib_model.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.adapter.MyMessageAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.contract.MyMessageContract
import com.lorlezo.lib_model.presenter.MyMessagePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList

/**
 * The user's own messages (replies, likes, mentions), a page at a time with pull to refresh and
 * load more; a row opens its comment, the go button what it is about.
 */
class MyMessageFragment : BasePresenterFragment<String, MyMessageContract.View, MyMessageContract.Presenter>(),
    MyMessageContract.View {

    /**
     * Created with the fragment and handed to the base class through getPresenter, so every
     * callback here talks to this one instance.
     */
    private val mPresenter = MyMessagePresenter()
    private val mAdapter = MyMessageAdapter()

    override fun getPresenter(): IPresenter<MyMessageContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_my_message

    /**
     * Looks the view up on each call, so it only works after mView has been inflated.
     */
    private fun refreshLayout(): SmartRefreshLayout = mView.findViewById(R.id.my_message_refresh)

    override fun initView() {
        mView.findViewById<RecyclerView>(R.id.my_message_list).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
        mAdapter.toDetailsClick = { mPresenter.goDetails(it) }
        mAdapter.toCommentClick = { mPresenter.goComment(it) }
        refreshLayout().setOnRefreshListener { mPresenter.refreshData() }
        refreshLayout().setOnLoadMoreListener { mPresenter.loadMoreData() }
    }

    override fun initData() {
        // Loads the first page directly, without running the refresh header animation.
        mPresenter.refreshData()
    }

    override fun showMessageData(mList: ArrayList<HomeMessageItemBean>) {
        mAdapter.setNewData(mList)
    }

    override fun getIntent(): Bundle? = arguments

    override fun refreshSuccess() {
        refreshLayout().finishRefresh()
    }

    override fun showMoreData(mList: ArrayList<HomeMessageItemBean>) {
        mAdapter.addData(mList)
    }

    override fun loadMoreSuccess(noMore: Boolean) {
        // With noMore true the layout shows its no-more-data footer and stops offering load-more;
        // otherwise it just hides the loading footer.
        if (noMore) refreshLayout().finishLoadMoreWithNoMoreData() else refreshLayout().finishLoadMore()
    }
}
