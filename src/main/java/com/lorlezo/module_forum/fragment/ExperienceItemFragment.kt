/*
 * Shows a paged, vertically scrolling list of experience posts and opens a post's detail screen
 * when its row or its comment control is tapped. initView passes the fragment arguments to the
 * presenter. The first time the fragment becomes visible, it triggers the refresh control, whose
 * refresh and load-more listeners ask the presenter for the first or the next page. The presenter
 * answers through showData, which replaces the rows, and showMoreData, which appends rows and sets
 * whether more can load. EventBus string messages, handled on the main thread, bump a comment
 * count, reload the list or redraw the rows. clickMark links a row tap to a later comment message.
 */
package com.lorlezo.module_forum.fragment

import android.content.res.Configuration
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.adapter.ExperienceItemAdapter
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.presenter.ExperienceItemPresenter
import com.lorlezo.module_my.contract.ExperienceItemContract
import kotlinx.android.synthetic.main.fragment_experience_item_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExperienceItemFragment : RealVisibleHintBaseFragment<String, ExperienceItemContract.View, ExperienceItemContract.Presenter>(), ExperienceItemContract.View {

    /**
     * Created with the fragment, so getPresenter, initView and all the listeners use this one
     * instance.
     */
    var mPresenter = ExperienceItemPresenter()

    companion object {
        // All four values go into the bundle under fixed keys, null ones included, and initView
        // passes the bundle to the presenter unchanged.
        fun getInstance(cate_id: String?,type: String?,appId: String?,appType: String?): ExperienceItemFragment {
            val fragment = ExperienceItemFragment()
            val bundle = Bundle()
            bundle.putString("cate_id", cate_id)
            bundle.putString("type", type)
            bundle.putString("app_id", appId)
            bundle.putString("app_type", appType)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var mExperienceItemAdapter: ExperienceItemAdapter? = null
    override fun getPresenter(): IPresenter<ExperienceItemContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_experience_item_list
    }

    override fun initView() {
        super.initView()
        // Done before the listeners are added, so any refresh started through them finds the
        // arguments already set.
        mPresenter.setBundle(arguments)
        initRecyclerView()
        addListener()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Starts the refresh animation after a 100 ms delay. Because it is not animation-only, the
        // refresh listener runs and asks for page one.
        smart_refresh?.autoRefresh(100, 250, 1f,false)
    }

    private fun initRecyclerView() {
        val list = ArrayList<ExperienceBean>()
        mExperienceItemAdapter = ExperienceItemAdapter(mActivity,list)
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycler_view?.layoutManager = manager
        recycler_view?.adapter = mExperienceItemAdapter
        // Shown whenever the adapter holds no rows, for example after showData receives an empty
        // list.
        mExperienceItemAdapter?.setEmptyView(showNullDataView())
    }

    private fun addListener() {

        smart_refresh?.setOnRefreshListener {
            mPresenter.getExperienceList(false)
        }
        smart_refresh?.setOnLoadMoreListener {
            mPresenter.getExperienceList(true)
        }

        mExperienceItemAdapter?.setOnItemClickListener { adapter, view, position ->
            if(!UserUtils.isLogin()){
                return@setOnItemClickListener
            }
            // Set before the bounds check, so a later comment_experience_add message increments
            // the row at this position.
            clickMark = position
            // Skips navigation when the position is outside the current data; with 3 rows,
            // position 3 opens nothing.
            if (mExperienceItemAdapter != null && (mExperienceItemAdapter?.data?.size ?: 0) > position && (mExperienceItemAdapter?.data?.get(position) != null)) {
                ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity")
                        .withString("experience_id", (mExperienceItemAdapter?.data?.get(position) as ExperienceBean).id)
                        .withString("app_id", mPresenter.appId)
                        .withString("app_type", mPresenter.appType)
                        .navigation()
            }
        }

        // Opens the same detail screen with is_go_comment set to true. It neither checks login nor
        // updates clickMark, so a comment count bump lands on the row last tapped through the item
        // listener.
        mExperienceItemAdapter?.setCommentClick(object : ExperienceItemAdapter.OnComment1ClickListener {
            override fun onCommentClick(bean: ExperienceBean) {
                ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity")
                        .withString("experience_id", bean.id)
                        .withString("app_id", mPresenter.appId)
                        .withString("app_type", mPresenter.appType)
                        .withBoolean("is_go_comment", true)
                        .navigation()
            }
        })
    }

    override fun showData(list: List<ExperienceBean>) {
        // A fresh first page turns load-more back on, in case showMoreData had turned it off.
        smart_refresh?.setEnableLoadMore(true)
        smart_refresh?.finishRefresh()
        mExperienceItemAdapter?.setNewData(list)
    }

    override fun showMoreData(list: List<ExperienceBean>, isHaveMore: Boolean) {
        smart_refresh?.setEnableLoadMore(isHaveMore)
        smart_refresh?.finishLoadMore()
        mExperienceItemAdapter?.addData(list)
    }

    /**
     * 点击评论的标识，便于评论后评论数量＋1
     */
    private var clickMark = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getAddExperienceComment(message: String?) {
        if (message == null) {
            return
        }
        if (message == "comment_experience_add") {
            // Only runs while clickMark is still inside the list. A count of "3" becomes "4", and
            // setData redraws just that row.
            if (mExperienceItemAdapter != null && (mExperienceItemAdapter?.data?.size ?: 0) > clickMark) {
                val experienceBean = mExperienceItemAdapter?.data?.get(clickMark) as ExperienceBean
                val commentCount = experienceBean.comment_count
                experienceBean.comment_count = (commentCount.toInt() + 1).toString()//+1
                mExperienceItemAdapter?.setData(clickMark,experienceBean)
            }
        }else if (message == "experience_collect" || message == "0") {
            // Reloads the stored collect flag, defaulting to "0", into the presenter, then
            // refreshes from page one.
            mPresenter.isCollect = SharedPreferencesUtil.getInstance().getValue("experience_collect", "0") as String//页面更新
            smart_refresh?.autoRefresh(100, 250, 1f,false)
        }else if (message == "share_success") {
            smart_refresh?.autoRefresh(100, 250, 1f,false)
        }else if (!StringUtils.isTrimEmpty(message)) {
            // A night-mode change keeps the data and redraws every row.
            if (message == "night_mode_change") {
                mExperienceItemAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Setting the adapter again makes the RecyclerView rebind its rows after the configuration
        // change.
        recycler_view?.adapter = mExperienceItemAdapter
    }


}
