/*
 * Lists work departments in a RecyclerView and, when one is tapped, starts the lookup of its
 * sub-departments through the hosting SelectWorkDepartmentActivity. A tap stores the row index in
 * position, has the presenter save the department id, and passes id and name to getSelectDataHttp;
 * the activity can then call toNext to push a child fragment. When the
 * "select_work_department_success" event arrives, the stored index reads mPresenter.mList to save
 * name and id to shared preferences, post "modify_user_info" and close the activity. That lookup
 * relies on the rows given to showData being in the same order as mPresenter.mList.
 */
package com.lorlezo.module_my.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.WorkDepartmentChildData
import com.lorlezo.lib_model.bean.personal.WorkDepartmentData
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.SelectWorkDepartmentActivity
import com.lorlezo.module_my.contract.SelectWorkDepartmentContract
import com.lorlezo.module_my.presenter.SelectWorkDepartmentPresenter
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_work_department.view.*
import org.greenrobot.eventbus.EventBus

class SelectWorkDepartmentFragment : BasePresenterFragment<String, SelectWorkDepartmentContract.View, SelectWorkDepartmentContract.Presenter>(), SelectWorkDepartmentContract.View {
    override fun getPresenter(): IPresenter<SelectWorkDepartmentContract.View> {
        return mPresenter
    }

    private var mPresenter = SelectWorkDepartmentPresenter()
    private var mAdapter = MyAdapter()

    override fun initLayoutId(): Int {
        return R.layout.fragment_work_department
    }

    override fun initView() {
        // The placeholder view is shown whenever the adapter holds no rows, for example after
        // showData receives an empty list.
        mAdapter.setEmptyView(showLogoNullDataView("暂无数据"))
        requireView().recyclerView.layoutManager = LinearLayoutManager(mActivity)
        requireView().recyclerView.adapter = mAdapter
        // The selected-department label is hidden on this top-level list.
        requireView().select_department_name.visibility = View.GONE
    }

    override fun showData(mList: ArrayList<WorkDepartmentData>) {
        mAdapter.setNewData(mList)
    }

    /**
     * Binds each department's name to a row and turns a tap on the row into a selection.
     */
    inner class MyAdapter : BaseQuickAdapter<WorkDepartmentData, BaseViewHolder>(R.layout.adapter_item_layout) {
        override fun convert(helper: BaseViewHolder, item: WorkDepartmentData?) {
            helper.setText(R.id.item_name, item?.name)
            // throttleFirst passes only the first tap in each 300 ms window, so a quick double tap
            // sends one request rather than two.
            RxView.clicks(helper.getView(R.id.item_layout))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        // adapterPosition is read when the tap happens, not when the row is bound,
                        // so it gives the row's current index.
                        position = helper.adapterPosition
                        mPresenter.saveSelectId("${item?.id}")
                        (mActivity as SelectWorkDepartmentActivity).getSelectDataHttp(item?.id, item?.name)
                    }
                })
        }
    }

    /**
     * A value of -1 means no row has been tapped yet, and receiveEvent then ignores the success
     * event.
     */
    private var position = -1

    /**
     * Packs the child list and name under the keys "childList" and "name", which the child
     * fragment must read with the same keys, then asks the activity to move from this fragment to
     * the new one.
     */
    fun toNext(childList: ArrayList<WorkDepartmentChildData>, name: String) {
        val fragment = SelectWorkDepartmentChildFragment()
        val bundle = Bundle()
        bundle.putSerializable("childList", childList)
        bundle.putString("name", name)
        fragment.arguments = bundle
        (mActivity as SelectWorkDepartmentActivity).skipToFragment(this, fragment)
    }

    /**
     * Only the success string is acted on, and any other event string falls through and does
     * nothing.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "select_work_department_success" -> {
                if (position != -1) {
                    // For example, tapping the third row sets position to 2, so mList[2]'s name
                    // and id are stored under "work_department" and "work_department_id".
                    SharedPreferencesUtil.getInstance().putValue("work_department", mPresenter.mList[position].name)
                    SharedPreferencesUtil.getInstance().putValue("work_department_id", mPresenter.mList[position].id)
                    EventBus.getDefault().post("modify_user_info")
                    mActivity.finish()
                }
            }
        }
    }

}
