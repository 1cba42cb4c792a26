/*
 * Shows a pull-to-refresh list of collected videos, with an edit mode for removing several at
 * once. Pulling the list and every onResume ask the presenter for a fresh list. Results come back
 * through the contract's View methods below, which replace, append or insert rows in the adapter.
 * In edit mode the adapter reports how many rows are checked, and that count drives the delete
 * label and the select-all toggle. Tapping delete with at least one row checked opens a
 * confirmation dialog; confirming sends the adapter's cancel list to the presenter, and
 * cancelSuccess then clears the selection.
 */
package com.lorlezo.module_course.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseVideoCollectAdapter
import com.lorlezo.module_my.contract.CourseVideoCollectContract
import com.lorlezo.module_my.presenter.CourseVideoCollectPresenter
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_course_video_collect.*

import java.util.concurrent.TimeUnit

class CourseVideoCollectFragment : BasePresenterFragment<ItemCollectVideo, CourseVideoCollectContract.View, CourseVideoCollectContract.Presenter>(), CourseVideoCollectContract.View, HintDialog.ConfrimButtonListener {
    var mAdapter: CourseVideoCollectAdapter = CourseVideoCollectAdapter()
    var mPresenter: CourseVideoCollectPresenter = CourseVideoCollectPresenter()
    lateinit var mNoDataView: View
    lateinit var mHintDialog: HintDialog
    override fun getPresenter(): IPresenter<CourseVideoCollectContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_video_collect
    }

    override fun initView() {
        // Inflated with no parent and handed to the adapter as its empty view below.
        mNoDataView = LayoutInflater.from(mActivity).inflate(R.layout.null_data_course, null)
        mNoDataView.findViewById<TextView>(R.id.tv_content_1).text = "暂无收藏的课程"
        mNoDataView.findViewById<TextView>(R.id.tv_content_2).text = ""

        recyclerViewVideo.layoutManager = LinearLayoutManager(mActivity)
        recyclerViewVideo.adapter = mAdapter
        mAdapter.emptyView = mNoDataView
        refreshLayoutVideo.setEnableRefresh(true)
        // A zero footer height, together with load-more turned off, keeps the footer from taking
        // space.
        refreshLayoutVideo?.setFooterHeight(0f)
        refreshLayoutVideo?.setEnableLoadMore(false)
        mHintDialog = HintDialog(mActivity, this)
        refreshLayoutVideo?.setOnRefreshListener {
            mPresenter.getRefreshList()
        }
        // Load more is disabled, so the listener does nothing
        refreshLayoutVideo?.setOnLoadMoreListener {
        }
        // Receives the checked count. With 5 rows and 5 checked, the label shows the count 5 and
        // tv_all and isCheckAll both become true; with 3 checked, both are false. A count of 0
        // restores the plain label in black.
        mAdapter.setCheckChangeLis {
            if (it > 0) {
                SkinManager.get().setTextViewColor(tv_delete, R.color.red_f16e69)
                tv_delete.text = "删除($it)"
                tv_all.isSelected = (mAdapter.data.size == it)
                mAdapter.isCheckAll = (mAdapter.data.size == it)
            } else {
                tv_all.isSelected = false
                SkinManager.get().setTextViewColor(tv_delete, R.color.black_000000)
                tv_delete.text = "删除"
            }
        }
        // throttleFirst drops further clicks for 300 ms after the first one. The icon is chosen
        // from isCheckAll as it stands before checkAll() is called.
        RxView.clicks(rl_all)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (mAdapter.data.size > 0) {
                        if(!mAdapter.isCheckAll){
                            SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_yes)
                        }else{
                            SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_no)
                        }
                        mAdapter.checkAll()
                    }
                }
        RxView.clicks(tv_delete)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // With nothing checked, the dialog is not opened.
                    if (mAdapter.getCancelList().size <= 0) {
                        return@subscribe
                    }
                    mHintDialog.show()
                    mHintDialog.setContent("您确要取消收藏选中的视频吗？")
                    // The window is sized after show(): a fixed 270dp width converted to pixels,
                    // with a wrap-content height.
                    val window = mHintDialog.window
                    window?.setLayout(DensityUtil.dip2px(mActivity, 270f), ViewGroup.LayoutParams.WRAP_CONTENT)
                }

    }

    /**
     * Reloads the list each time the fragment resumes, including its first display, before the
     * superclass's onResume runs.
     */
    override fun onResume() {
        mPresenter.getRefreshList()
        super.onResume()
    }

    /**
     * Called when the HintDialog's confirm button is pressed.
     */
    override fun onButtonClick() {
        mPresenter.cancelVideoCollect(mAdapter.getCancelList())//取消收藏
    }

    /**
     * Resets the select-all toggle to unselected, then leaves the rest to the adapter.
     */
    override fun cancelSuccess() {
        tv_all.isSelected = false
        SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_no)
        mAdapter.cancelSuccess()
    }

    override fun showRefreshList(resultList: MutableList<ItemCollectVideo>) {
        mAdapter.setNewData(resultList)
        refreshLayoutVideo?.finishRefresh()
    }

    override fun showMoreList(resultList: MutableList<ItemCollectVideo>) {
        mAdapter.addData(resultList)
        // Marks the end of the data after any appended page.
        refreshLayoutVideo?.finishLoadMoreWithNoMoreData()
    }

    override fun showChanged(resultList: MutableList<ItemCollectVideo>, index: Int) {
        mAdapter.addData(index, resultList)
    }

    /**
     * On a failed refresh, the base class's null-data view replaces the no-collection view set in
     * initView.
     */
    override fun showRefreshFail() {
        refreshLayoutVideo?.finishRefresh(false)
        mAdapter.emptyView = super.showNullDataView()
    }

    override fun showMoreFail() {
        refreshLayoutVideo?.finishLoadMore(false)
    }

    /**
     * Refresh and load-more are off while editing. Leaving edit mode turns both back on, including
     * the load-more that initView disabled.
     */
    override fun showEdit(isShow: Boolean) {
        mAdapter.setEditState(isShow)
        refreshLayoutVideo?.setEnableRefresh(!isShow)
        refreshLayoutVideo?.setEnableLoadMore(!isShow)
        ll_edit.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun getIntent(): Intent {
        return mActivity.intent
    }

    /**
     * Always returns true.
     */
    override fun isRefresh(): Boolean {
        return true
    }
}
