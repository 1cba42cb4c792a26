/*
 * Lists collected audio items, with an edit mode for selecting several and cancelling them in one
 * action. The presenter reloads the list on every onResume and on pull-to-refresh, and delivers it
 * to showRefreshList. The adapter reports the selection count back to update the delete label and
 * the select-all state. The delete button opens mHintDialog; confirming it calls onButtonClick,
 * which sends the adapter's selection to the presenter, and cancelSuccess then resets the
 * select-all UI. showEdit switches the adapter between modes and blocks pull-to-refresh while
 * editing.
 */
package com.lorlezo.module_my.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseAudioCollectAdapter
import com.lorlezo.module_course.presenter.CourseAudioCollectPresenter
import com.lorlezo.module_my.contract.CourseAudioCollectContract
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_course_audio_collect.*
import kotlinx.android.synthetic.main.null_data_course.view.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CourseAudioCollectFragment : BasePresenterFragment<String, CourseAudioCollectContract.View, CourseAudioCollectContract.Presenter>(),CourseAudioCollectContract.View,HintDialog.ConfrimButtonListener {

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mHintDialog: HintDialog

    lateinit var mNoDataView:View

    var mPresenter = CourseAudioCollectPresenter()
    var mAdapter = CourseAudioCollectAdapter()

    override fun getPresenter(): IPresenter<CourseAudioCollectContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int = R.layout.fragment_course_audio_collect

    override fun initView() {
        // Inflated with no parent, so it is free to become the adapter's empty view.
        mNoDataView = LayoutInflater.from(mActivity).inflate(R.layout.null_data_course, null)
        mNoDataView.tv_content_1.text = "暂无收藏的课程"
        mNoDataView.tv_content_2.text = ""
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(mNoDataView)
        refreshLayout?.setEnableRefresh(true)
        // Load-more is off and the footer height is 0, so only pull-down refresh remains.
        refreshLayout?.setFooterHeight(0f)
        refreshLayout?.setEnableLoadMore(false)
        // Passing this as the listener routes the dialog's confirm button to onButtonClick.
        mHintDialog = HintDialog(mActivity, this)
        refreshLayout?.setOnRefreshListener {
            mPresenter.getRefreshList()
        }
        // The argument is the selected count. With 3 of 3 selected, the label shows a count of 3
        // and select-all turns on; with 2 of 3 it turns off; at 0 the label loses its count.
        mAdapter.setCheckChangeLis{
            if (it > 0){
                SkinManager.get().setTextViewColor(tv_delete,R.color.red_f16e69)
                tv_delete.text = "删除(${it})"
                tv_all.isSelected = mAdapter.data.size == it
                mAdapter.isCheckAll = mAdapter.data.size == it
            }else {
                tv_all.isSelected = false
                SkinManager.get().setTextViewColor(tv_delete,R.color.black_000000)
                tv_delete.text = "删除"
            }
        }

        // throttleFirst keeps the first tap in each 300 ms window and drops the rest. The icon is
        // chosen from the state before checkAll toggles it.
        RxView.clicks(rl_all).throttleFirst(300,TimeUnit.MILLISECONDS).subscribe {
            if (mAdapter.data.size > 0){
                if (!mAdapter.isCheckAll){
                    SkinManager.get().setViewBackground(tv_all,R.drawable.icon_select_yes)
                }else {
                    SkinManager.get().setViewBackground(tv_all,R.drawable.icon_select_no)
                }
                mAdapter.checkAll()
            }
        }
        RxView.clicks(tv_delete).throttleFirst(300,TimeUnit.MILLISECONDS).subscribe {
            // With nothing selected, the dialog does not open.
            if (mAdapter.getCancelList().size <= 0) {
                return@subscribe
            }
            mHintDialog.show()
            mHintDialog.setContent("您确要取消收藏选中的音频吗？")
            // Width is 270 dp converted to pixels; -2 is WRAP_CONTENT for the height.
            mHintDialog.window?.setLayout(DensityUtil.dip2px(mActivity, 270f), -2)
        }
    }

    override fun onResume() {
        // The list reloads every time the fragment resumes, before the base class's onResume runs.
        mPresenter.getRefreshList()
        super.onResume()
    }

    override fun onButtonClick() {
        mPresenter.cancelAudioCollect(mAdapter.getCancelList())
    }

    /**
     * Load-more is forced off in both modes; only refresh follows the edit state.
     */
    override fun showEdit(isShow: Boolean) {
        mAdapter.setEditState(isShow)
        refreshLayout?.setEnableRefresh(!isShow)
        refreshLayout?.setEnableLoadMore(false)
        ll_edit.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun showRefreshList(list: ArrayList<ItemAudioDetailsBean>) {
        mAdapter.setNewData(list)
        refreshLayout?.finishRefresh()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        setRefreshLayout()
    }

    override fun cancelSuccess() {
        tv_all.isSelected = false
        SkinManager.get().setViewBackground(tv_all,R.drawable.icon_select_no)
        mAdapter.cancelSuccess()
    }

    /**
     * Returns the host activity's intent.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun isRefresh(): Boolean = true


}
