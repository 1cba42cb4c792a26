/*
 * load asks the line model for a page of 20 messages of the current app, using the user id stored
 * for that app id. On the main thread it either replaces the list (page 1) or appends to it. page
 * only moves once that page has arrived, so a failed load more asks for the same page again. Both
 * listeners and the first load go through load, and every reply stops the refresh and load-more
 * animations.
 */
package com.lorlezo.module_forum.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.adapter.MyMessageAdapter
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * "我的消息" in the forum's personal tab: the user's circle messages, a page at a time with pull
 * to refresh and load more; 查看帖子 opens the post the message is about.
 */
class ForumMessageListFragment : BaseFragment() {
    private val mAdapter = MyMessageAdapter()
    /**
     * This is the number of the last page shown; it starts at 1 before any page has arrived.
     */
    private var page = 1

    override fun initLayoutId(): Int = R.layout.fragment_my_message

    private fun refreshLayout(): SmartRefreshLayout = mView.findViewById(R.id.my_message_refresh)

    override fun initView() {
        mView.findViewById<RecyclerView>(R.id.my_message_list).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
        // A message's app_type, app_id and t_id are what open the details page of its post.
        mAdapter.toDetailsClick = {
            ARouter.getInstance().build("/module_forum/CircleItemDetailsActivity")
                .withString("app_type", it.app_type)
                .withString("app_id", it.app_id)
                .withString("circle_id", it.t_id)
                .navigation()
        }
        // A refresh asks for page 1, and its reply replaces the list and sets page back to 1.
        refreshLayout().setOnRefreshListener { load(1) }
        refreshLayout().setOnLoadMoreListener { load(page + 1) }
        // BaseFragment calls initView only, so the first page loads from here.
        load(1)
    }

    private fun load(pageNum: Int) {
        // With no current app, an empty app id and an empty app type are sent.
        val appId = TiKuOnLineHelper.getCurrentAppId() ?: ""
        AllModelSingleton.getIiKuLineModel()
            .getCircleMessageList(UserUtils.getUserIDByAppId(appId), appId, TiKuOnLineHelper.getCurrentAppType() ?: "", pageNum, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                page = pageNum
                if (pageNum == 1) mAdapter.setNewData(it) else mAdapter.addData(it)
                refreshLayout().finishRefresh()
                // A page shorter than 20 marks the end. For example, 27 messages arrive as 20 and
                // then 7, and the 7-item page tells the layout there is no more data.
                if (it.size < 20) refreshLayout().finishLoadMoreWithNoMoreData() else refreshLayout().finishLoadMore()
            }, {
                // On error, page keeps its value and both animations stop.
                refreshLayout().finishRefresh()
                refreshLayout().finishLoadMore()
            })
    }
}
