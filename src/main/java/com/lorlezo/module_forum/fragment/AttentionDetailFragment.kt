/*
 * initData passes the arguments bundle to AttentionDetailPresenter and asks it for the column's
 * info. The presenter answers through showCateInfo, showAttentionStatus and showTab. showTab
 * refills the CircleHomeFragmentAdapter with the tabs and the column id, then binds common_tab to
 * the view pager with the titles. The follow button asks the presenter to change the follow state,
 * and the back button closes the activity.
 */
package com.lorlezo.module_forum.fragment

import android.os.Bundle
import android.view.View
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.AttentionInfoBean
import com.lorlezo.lib_model.bean.Forum.CircleHomeItemTabBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.adapter.CircleHomeFragmentAdapter
import com.lorlezo.module_forum.contract.AttentionDetailContract
import com.lorlezo.module_forum.presenter.AttentionDetailPresenter
import kotlinx.android.synthetic.main.fragment_attention_detail.*

/**
 * One followed column: its title and follow button above the circle lists of its tabs (the same
 * CircleItemFragment pages as the circle home, limited to this column).
 */
class AttentionDetailFragment : RealVisibleHintBaseFragment<String, AttentionDetailContract.View, AttentionDetailContract.Presenter>(),
    AttentionDetailContract.View {

    companion object {
        fun getInstance(attentionId: String?): AttentionDetailFragment {
            val fragment = AttentionDetailFragment()
            val bundle = Bundle()
            // The column id travels in the arguments under attention_id; initData hands these same
            // arguments to the presenter.
            bundle.putString("attention_id", attentionId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mPresenter = AttentionDetailPresenter()
    private lateinit var mAdapter: CircleHomeFragmentAdapter

    override fun getPresenter(): IPresenter<AttentionDetailContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_attention_detail

    override fun initView() {
        // childFragmentManager makes the tab pages children of this fragment, so they live and go
        // with it.
        mAdapter = CircleHomeFragmentAdapter(childFragmentManager)
        view_pager.adapter = mAdapter
        rl_back.clickWithTrigger { finishActivity() }
        tv_follow.clickWithTrigger { mPresenter.concernCate() }
    }

    override fun initData() {
        mPresenter.setBundle(arguments)
        mPresenter.getCateInfo()
    }

    override fun showCateInfo(info: AttentionInfoBean) {
        tv_title.text = info.title
    }

    override fun showAttentionStatus(attentionStatus: String) {
        // Only the status "1" shows the followed label; any other value shows "+ 关注".
        tv_follow.text = if (attentionStatus == "1") "已关注" else "+ 关注"
    }

    override fun showTab(tabList: MutableList<CircleHomeItemTabBean>, titles: Array<String>, cateId: String) {
        mAdapter.changeData(tabList, cateId, false)
        // The adapter is refilled before common_tab is bound to the pager, so the tab strip is
        // built against the new pages.
        common_tab.setViewPager(view_pager, titles)
    }

    // This method is public, so code holding this fragment can show or hide the back-to-top view.
    fun showToTopView(isShow: Boolean) {
        tv_to_top.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
