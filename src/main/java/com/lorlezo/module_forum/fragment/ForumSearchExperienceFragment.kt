/*
 * Searches experience posts by keyword and shows the results in a paged list with pull-to-refresh
 * and load-more. The arguments from getInstance go to ForumSearchPresenter in initView. The
 * keyboard search action, refresh and load-more all call getExperienceList, with false for the
 * first page and true for the next one. The presenter answers through showData or showMoreData. A
 * tap on an item stores its position in clickMark, so that a later EventBus message can raise that
 * row's comment count.
 */
package com.lorlezo.module_forum.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.adapter.ExperienceItemAdapter
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.presenter.ForumSearchPresenter
import com.lorlezo.module_my.contract.ForumSearchContract
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_ex_search.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ForumSearchExperienceFragment : BasePresenterFragment<String, ForumSearchContract.View, ForumSearchContract.Presenter>(), ForumSearchContract.View, View.OnClickListener {

    companion object {
        fun getInstance(appId: String?, appType: String?): ForumSearchExperienceFragment {
            val searchFragment = ForumSearchExperienceFragment()
            val bundle = Bundle()
            // Each value goes into the bundle only when it is non-null, so a missing id or type
            // leaves no key at all.
            if (appId != null)
                bundle.putString("app_id", appId)
            if (appType != null)
                bundle.putString("app_type", appType)
            searchFragment.arguments = bundle
            return searchFragment
        }
    }

    private var mExperienceItemAdapter: ExperienceItemAdapter? = null
    var mPresenter: ForumSearchPresenter = ForumSearchPresenter()
    /**
     * Index of the last tapped row, read by getAddExperienceComment; it stays 0 until a tap
     * happens, so an earlier comment event targets the first row.
     */
    private var clickMark = 0

    override fun getPresenter(): IPresenter<ForumSearchContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_ex_search
    }

    override fun initView() {
        super.initView()
        // The arguments reach the presenter before any request, and the detail navigation below
        // takes app id and type from the presenter.
        mPresenter.setBundle(arguments)
        // Top padding equal to the status bar height keeps the page content below the status bar.
        rl_page?.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mExperienceItemAdapter = ExperienceItemAdapter(mActivity, mutableListOf())
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = (LinearLayoutManager.VERTICAL)
        recycler_view?.layoutManager = (manager)
        recycler_view?.adapter = (mExperienceItemAdapter)
        // The empty view appears whenever the adapter list is empty, including after showData
        // replaces it with a search that found nothing.
        mExperienceItemAdapter?.setEmptyView(showNullDataView())
    }

    override fun initData() {
        super.initData()
        // addListener reaches the adapter through safe calls, so if initRecyclerView has not yet
        // created it, the item and comment listeners are skipped without error.
        addListener()
    }

    private fun addListener() {
        smart_refresh?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.getExperienceList(false)
            }
        })
        smart_refresh?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                mPresenter.getExperienceList(true)
            }

        })
        mExperienceItemAdapter?.setOnItemClickListener { _, _, i ->
            clickMark = i
            // The position must lie inside the current data and point at a non-null bean before
            // its id is used to open the detail screen.
            if (mExperienceItemAdapter != null && mExperienceItemAdapter!!.data.size > i && mExperienceItemAdapter!!.data[i] != null) {
                ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity").withString("app_id", mPresenter.appId).withString("app_type", mPresenter.appType).withString("experience_id", mExperienceItemAdapter!!.data[i].id).navigation()
            }
        }
        mExperienceItemAdapter?.setCommentClick(object : ExperienceItemAdapter.OnComment1ClickListener {
            override fun onCommentClick(bean: ExperienceBean) {
                // Opens the same detail screen as a row tap, with is_go_comment set to true in the
                // extras.
                ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity").withString("app_id", mPresenter.appId).withString("app_type", mPresenter.appType).withString("experience_id", bean.id).withBoolean("is_go_comment", true).navigation()
            }

        })
        et_content?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a query; any other action returns false
                // and is left to default handling.
                if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(et_content)
                    // The keyword is stored before the empty check, so an empty input also clears
                    // the presenter's keyword, and no request is made.
                    mPresenter.keyword = et_content?.text.toString()
                    if (StringUtils.isEmpty(mPresenter.keyword)) {
                        ToastUtils.showShort("请输入搜索内容")
                        return false
                    }
                    mPresenter.getExperienceList(false)
                    return true
                }
                return false
            }

        })
        btn_back?.setOnClickListener(this)
        iv_del?.setOnClickListener(this)
    }

    override fun showData(list: MutableList<ExperienceBean>) {
        smart_refresh?.finishRefresh()
        // A fresh first page turns load-more back on, after showMoreData may have turned it off
        // when isHaveMore was false.
        smart_refresh?.setEnableLoadMore(true)
        mExperienceItemAdapter?.setNewData(list)
    }

    override fun showMoreData(list: MutableList<ExperienceBean>, isHaveMore: Boolean) {
        smart_refresh?.finishLoadMore()
        smart_refresh?.setEnableLoadMore(isHaveMore)
        // Each further page is appended after the rows already shown.
        mExperienceItemAdapter?.addData(list as Collection<ExperienceBean>)
    }

    override fun getIntent(): Bundle? {
        return arguments
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getAddExperienceComment(message: String?) {
        if (message == null) {
            return
        }
        if (message == "comment_experience_add") {
            if (mExperienceItemAdapter != null && mExperienceItemAdapter!!.data.size > clickMark && mExperienceItemAdapter!!.data[clickMark] != null) {
                // comment_count is held as a string, so it is parsed, incremented and written
                // back; for example "4" becomes "5".
                mExperienceItemAdapter!!.data[clickMark].comment_count = (mExperienceItemAdapter!!.data[clickMark].comment_count.toInt() + 1).toString()
                mExperienceItemAdapter?.setData(clickMark, mExperienceItemAdapter!!.data[clickMark])
            }
        } else if (message == "1" || message == "0") {
            // Because animationOnly is false, autoRefresh also fires the refresh listener after a
            // 100 ms delay, so the first page is requested again.
            smart_refresh?.autoRefresh(100, 250, 1.0f, false)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> finishActivity()
            R.id.iv_del -> {
                // Clearing the keyword and the field does not reload, so the current results stay
                // in the list.
                mPresenter.keyword = ""
                et_content?.setText("")
            }
        }
    }
}
