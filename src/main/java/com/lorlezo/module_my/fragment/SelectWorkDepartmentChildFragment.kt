/*
 * Shows one level of a department tree as a list and lets the user drill down until a leaf is
 * chosen. Each level is a new instance of this fragment, built from a childList and a name in its
 * arguments and pushed through the host SelectWorkDepartmentActivity. Choosing a leaf passes its
 * id and name to that activity and then finishes the activity.
 */
package com.lorlezo.module_my.fragment

import android.view.View
import java.util.concurrent.TimeUnit

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.personal.WorkDepartmentChildData
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.SelectWorkDepartmentActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_work_department.*

class SelectWorkDepartmentChildFragment : BaseFragment() {

    private val mAdapter = MyAdapter()

    override fun initLayoutId(): Int = R.layout.fragment_work_department

    override fun initView() {
        // Requires a childList argument. If the arguments or the list are missing, the cast to a
        // non-null list throws.
        val list = arguments?.getSerializable("childList") as ArrayList<WorkDepartmentChildData>
        val name = arguments?.getString("name")
        select_department_name.visibility = View.VISIBLE
        select_department_name.text = name
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        mAdapter.setNewData(list)
    }

    // If the node has children, it opens another level of the same screen with them. A leaf
    // saves the selection through the host activity and closes this screen.
    inner class ItemClickConsumer(private val data: WorkDepartmentChildData?) : Consumer<Any> {
        override fun accept(t: Any?) {
            // A null row item makes the tap do nothing.
            data?.let {
                if (!it.next.isNullOrEmpty()) {
                    // Uses the same keys that initView reads, so the new fragment lists the node's
                    // children under the node's name as header.
                    val bundle = bundleOf("childList" to it.next, "name" to it.name)
                    (activity as SelectWorkDepartmentActivity).skipToFragment(this@SelectWorkDepartmentChildFragment, SelectWorkDepartmentChildFragment().apply { arguments = bundle })
                } else {
                    (activity as SelectWorkDepartmentActivity).getSelectDataHttp(data.id, data.name)
                    // Finishes the host activity right after handing over the selection, so every
                    // level of the drill-down closes at once.
                    activity?.finish()
                }

            }
        }
    }

    inner class MyAdapter : BaseQuickAdapter<WorkDepartmentChildData, BaseViewHolder>(R.layout.adapter_item_layout) {
        override fun convert(helper: BaseViewHolder, item: WorkDepartmentChildData?) {
            helper.setText(R.id.item_name, item?.name)
            // throttleFirst keeps only the first tap within 300 ms, so a fast double tap does not
            // open two levels or submit the selection twice.
            RxView.clicks(helper.getView<View>(R.id.item_layout)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(ItemClickConsumer(item))
        }
    }

}
