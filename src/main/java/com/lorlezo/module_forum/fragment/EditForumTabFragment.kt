/*
 * Two TabAdapter grids of four columns hold my tabs and the other tabs, and the presenter fills
 * them through showDragTab and showOtherTab. Moving a tab changes only the adapters. Nothing is
 * sent until commitChannelList gets my tabs' current list together with either the tapped tab's id
 * or an empty id. The presenter ends the screen through one of two methods. finishForResult
 * returns result 2105 with the tab string and the checked id. finishForCheck returns result 2106
 * with only the checked id.
 */
package com.lorlezo.module_forum.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.presenter.EditForumTabPresenter
import com.lorlezo.module_my.contract.EditForumTabContract

/**
 * A forum section's tabs: a tap on one of my tabs closes the screen showing that tab, a tap on
 * another tab adds it to mine, "完成" saves my tabs in their order.
 */
class EditForumTabFragment : BasePresenterFragment<String, EditForumTabContract.View, EditForumTabContract.Presenter>(),
    EditForumTabContract.View {

    companion object {
        fun getInstance(categoryId: String?): EditForumTabFragment {
            val fragment = EditForumTabFragment()
            fragment.arguments = Bundle().apply { putString("category_id", categoryId) }
            return fragment
        }
    }

    private val mPresenter = EditForumTabPresenter()
    private val myAdapter = TabAdapter()
    private val otherAdapter = TabAdapter()

    override fun getPresenter(): IPresenter<EditForumTabContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_edit_forum_tab

    override fun initView() {
        mView.findViewById<RecyclerView>(R.id.rv_my_tab).apply {
            layoutManager = GridLayoutManager(mActivity, 4)
            adapter = myAdapter
        }
        mView.findViewById<RecyclerView>(R.id.rv_other_tab).apply {
            layoutManager = GridLayoutManager(mActivity, 4)
            adapter = otherAdapter
        }
        // A tap on one of my tabs commits the whole list with that tab's id, so tabs moved during
        // this visit are saved even when the user leaves by tapping a tab.
        myAdapter.setOnItemClickListener { _, _, position ->
            mPresenter.commitChannelList(myAdapter.data, myAdapter.data[position].id)
        }
        otherAdapter.setOnItemClickListener { _, _, position ->
            val bean = otherAdapter.data[position]
            // set_drag("2") marks the moved tab before it joins my tabs, and the mark goes to the
            // presenter with the list.
            bean.set_drag("2")
            // The tab is removed from the other grid before it is added to mine, so it is never
            // shown in both.
            otherAdapter.removeAt(position)
            // addData appends, so a moved tab lands at the end of my tabs and is committed in that
            // position.
            myAdapter.addData(bean)
        }
        mView.findViewById<android.view.View>(R.id.tv_finish).setOnClickListener {
            // This commits with an empty check id, unlike a tap on one of my tabs, which sends the
            // tapped tab's id.
            mPresenter.commitChannelList(myAdapter.data, "")
        }
    }

    override fun initData() {
        // Only the bundle is handed over here; the tab lists reach this fragment through
        // showDragTab and showOtherTab.
        mPresenter.setBundle(arguments)
    }

    override fun showDragTab(list: MutableList<ForumChildTabBean>) {
        myAdapter.setList(list)
    }

    override fun showOtherTab(list: MutableList<ForumChildTabBean>) {
        otherAdapter.setList(list)
    }

    override fun finishForResult(tabStr: String, checkId: String) {
        // setResult runs before finishActivity, so the caller receives 2105 with
        // forum_tab_select_str and forum_tab_check_id.
        mActivity.setResult(2105, Intent().putExtra("forum_tab_select_str", tabStr).putExtra("forum_tab_check_id", checkId))
        finishActivity()
    }

    override fun finishForCheck(checkId: String) {
        mActivity.setResult(2106, Intent().putExtra("forum_tab_check_id", checkId))
        finishActivity()
    }

    /**
     * One adapter type serves both grids and only draws the title; the grids differ only in their
     * click listeners.
     */
    class TabAdapter : BaseQuickAdapter<ForumChildTabBean, BaseViewHolder>(R.layout.item_edit_forum_tab) {
        override fun convert(holder: BaseViewHolder, item: ForumChildTabBean) {
            holder.setText(R.id.tv_tab_title, item.title)
        }
    }
}
