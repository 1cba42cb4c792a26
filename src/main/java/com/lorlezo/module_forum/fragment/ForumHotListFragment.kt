/*
 * Shows the hot list for a category and child category in a pull-to-refresh list with no paging. A
 * tapped row opens either a topic screen or a circle screen. initView wires the refresh listener
 * to the presenter, using category ids read from the arguments. initData builds the adapter. The
 * first time the fragment is visible, a 100 ms delayed UI call starts the refresh. The presenter
 * replies through showHotList, which ends the refresh and replaces the rows. Both view models come
 * from the hosting activity's store, so they are shared with that activity's other fragments, and
 * each resume posts true to showAttBtn.
 */
package com.lorlezo.module_forum.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.fragment.LazyBaseFragmentForVp2
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.extensions.waitMillsUI
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.library.adapter.base.listener.OnItemClickListener
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.adapter.ForumHotAdapter
import com.lorlezo.module_forum.contract.ForumHotListContract
import com.lorlezo.module_forum.presenter.ForumHotListPresenter
import com.lorlezo.module_forum.viewmodel.ForumViewModel
import kotlinx.android.synthetic.main.fragment_forum_hot_list.*

class ForumHotListFragment : LazyBaseFragmentForVp2<String, ForumHotListContract.View, ForumHotListContract.Presenter>(), ForumHotListContract.View {

    private var mPresenter: ForumHotListContract.Presenter = ForumHotListPresenter()
    private var viewModel: HomePageViewModel?=null
    private var forumViewModel: ForumViewModel?=null
    private var mAdapter: ForumHotAdapter?= null

    companion object {
        fun getInstance(category_id: String?,category_child_id: String?): ForumHotListFragment {
            val fragment = ForumHotListFragment()
            val bundle = Bundle()
            bundle.putString("category_id", category_id)
            bundle.putString("category_child_id", category_child_id)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun initLayoutId(): Int {
        return R.layout.fragment_forum_hot_list
    }

    override fun getPresenter(): IPresenter<ForumHotListContract.View> {
        return mPresenter
    }

    override fun initView() {
        bindVM()
        // Both ids are read from the arguments on every refresh, and each is null if it was not
        // supplied to getInstance.
        srl_hot.setOnRefreshListener {
            mPresenter.getHotList(arguments?.getString("category_id"),arguments?.getString("category_child_id"))
        }
        // The whole list arrives in one call, so pulling up never asks for more.
        srl_hot.setEnableLoadMore(false)
    }

    private fun bindVM() {
        // The activity is the owner, so every fragment in it that asks for ForumViewModel gets the
        // same instance.
        forumViewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(ForumViewModel::class.java)
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(HomePageViewModel::class.java)

    }

    override fun initData() {
        super.initData()
        addListener()
        val hotAdapter = ForumHotAdapter()
        mAdapter = hotAdapter
        // Shown when showHotList receives an empty list.
        hotAdapter.setEmptyView(showNullDataView())
        hotAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A tap from a user who is not logged in does nothing.
                if(!UserUtils.isLogin()){
                    return
                }
                // Cast to a nullable type, so a null entry at the position is skipped instead of
                // navigating.
                val item = adapter.data[position] as ForumItemDetailBean?
                if (item != null) {
                    // Only the exact value "1" opens the topic screen. Any other value, null
                    // included, sends the same id as circle_id to the circle detail screen.
                    if(item.is_topic()=="1"){
                        ARouter.getInstance().build("/module_forum/TopicDetailActivity")
                                .withString("topic_id",item.id)
                                .withBoolean("category_can_change", true)
                                .navigation()
                    }else{
                        ARouter.getInstance().build("/module_forum/ForumItemDetailsActivity")
                                .withString("circle_id",item.id)
                                .navigation()
                    }

                }
            }

        })
        rv_forum_hot.linear().adapter(hotAdapter)
    }


    private fun addListener() {

    }

    override fun onResume() {
        super.onResume()
        // postValue delivers on the main thread a little later, and this repeats on every resume,
        // not just the first.
        forumViewModel?.showAttBtn?.postValue(true)
    }

    override fun onFragmentFirstVisible() {
        // Delays the first refresh by 100 ms after the fragment first becomes visible. The handle
        // returned by waitMillsUI is passed to addDispose.
        addDispose(waitMillsUI(100){
            srl_hot.autoRefresh()
        })
    }

    override fun showHotList(list: List<ForumItemDetailBean>) {
        srl_hot.finishRefresh()
        // Copies into a new mutable list because the adapter takes a MutableList. The list the
        // presenter passed in is not the one the adapter holds.
        mAdapter?.setNewInstance(list.toMutableList())
    }
}
