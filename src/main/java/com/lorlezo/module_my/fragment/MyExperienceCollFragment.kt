/*
 * Shows the user's collected experience posts in a refreshable list and opens a post's detail
 * screen on tap. The presenter loads the data and pushes it back through setData, refreshSuccess
 * and loadMoreSuccess. The view forwards pull-to-refresh and load-more gestures to the presenter.
 * The fragment and the adapter share one list instance, so every update goes through that list.
 */
package com.lorlezo.module_my.fragment

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.adapter.ExperienceItemAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.MyExperienceCollContract
import com.lorlezo.module_my.presenter.MyExperienceCollPresenter
import kotlinx.android.synthetic.main.fragment_my_coll_forum.*

class MyExperienceCollFragment : BasePresenterFragment<String, MyExperienceCollContract.View,
        MyExperienceCollContract.Presenter>(), MyExperienceCollContract.View{

    override fun getPresenter(): IPresenter<MyExperienceCollContract.View> = mPresenter

    private val mPresenter = MyExperienceCollPresenter()
    // Handed to the adapter once in initView, so it must be changed in place and never reassigned,
    // or the adapter keeps showing the old list.
    private var mList = arrayListOf<ExperienceBean>()
    private var mAdapter : ExperienceItemAdapter?=null

    override fun initLayoutId(): Int = R.layout.fragment_my_coll_forum

    override fun initView() {
        mAdapter = ExperienceItemAdapter(mActivity as Context, mList)
        my_coll_forum_recycleview.layoutManager = LinearLayoutManager(mActivity)
        my_coll_forum_recycleview.adapter = mAdapter
        mAdapter?.setEmptyView(showNullDataView())
        my_coll_forum_recycleview.setHasFixedSize(true)
        // Row taps look up mList by adapter position, so the positions must line up with mList.
        // This holds while setData is the only code that writes the list.
        mAdapter?.setOnItemClickListener{ _, _, position ->
            ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity")
                    .withString("experience_id", mList[position].id).withString("app_id", TiKuOnLineHelper.getCurrentAppId())
                    .withString("app_type", TiKuOnLineHelper.getCurrentAppType())
                    .navigation()
        }
        // The comment button passes the item itself rather than a position, and adds is_go_comment
        // so the detail screen is asked to open at the comments.
        mAdapter?.setCommentClick{
            ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity")
                    .withString("experience_id", it.id).withString("app_id", TiKuOnLineHelper.getCurrentAppId())
                    .withString("app_type", TiKuOnLineHelper.getCurrentAppType()).withBoolean("is_go_comment", true)
                    .navigation()
        }
        // Both gestures only notify the presenter, and the indicators keep spinning until it calls
        // refreshSuccess or loadMoreSuccess.
        fragment_coll_forum_refresh.setOnRefreshListener { mPresenter.refreshData() }
        fragment_coll_forum_refresh.setOnLoadMoreListener { mPresenter.loadMoreData() }
    }

    override fun initData() {
        mPresenter.getCollExcerpice()
    }

    override fun refreshSuccess() {
        fragment_coll_forum_refresh.finishRefresh()
    }

    override fun loadMoreSuccess() {
        fragment_coll_forum_refresh.finishLoadMore()
    }

    override fun setData(mList: ArrayList<ExperienceBean>) {
        // The parameter shadows the field, so this. refers to the shared list. Clearing and then
        // adding replaces every row while keeping the same list object.
        this.mList.clear()
        this.mList.addAll(mList)
        mAdapter?.notifyDataSetChanged()
    }

    override fun receiveEvent(selectTagEvent: String) {
        // Any other event string is ignored, and a matching one reloads the whole collection.
        if (selectTagEvent == "collect_ex_update"){
            mPresenter.getCollExcerpice()
        }
    }

}
