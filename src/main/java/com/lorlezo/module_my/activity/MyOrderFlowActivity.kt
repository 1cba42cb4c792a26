/*
 * Lists the steps of one order. MyOrderFlowPresenter takes the order id from getIntentData, loads
 * the history and pushes it back through showOrderHistoryList. The anonymous adapter shows each
 * step's title with its ctime beneath it. Until the presenter answers, the RecyclerView stays
 * empty.
 */
package com.lorlezo.module_my.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.MyOrderFlowBean
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.MyOrderFlowContract
import com.lorlezo.module_my.presenter.MyOrderFlowPresenter

/**
 * 订单流程: the steps of the order whose "order_id" the order detail passes, one row each.
 */
class MyOrderFlowActivity : BasePresenterActivity<String, MyOrderFlowContract.View, MyOrderFlowContract.Presenter>(),
        MyOrderFlowContract.View {

    private val mPresenter = MyOrderFlowPresenter()
    /**
     * A public field holding an inline chad adapter, so no separate adapter class is needed for a
     * two-text row.
     */
    val mAdapter = object : BaseQuickAdapter<MyOrderFlowBean, BaseViewHolder>(R.layout.adapter_order_flow) {
        override fun convert(helper: BaseViewHolder, item: MyOrderFlowBean?) {
            helper.setText(R.id.tv_flow_title, item?.title).setText(R.id.tv_flow_lines, item?.ctime)
        }
    }

    override fun getPresenter(): IPresenter<MyOrderFlowContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_my_order_flow

    /** The presenter reads the order id from here. */
    override fun getIntentData(): Bundle? = intent.extras

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Wired after super.onCreate; no data is requested here, since the rows come only from the
        // presenter's callback.
        findViewById<RecyclerView>(R.id.my_order_flow_list).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
    }

    override fun showOrderHistoryList(list: ArrayList<MyOrderFlowBean>) {
        // setNewData replaces the whole list, so each callback shows exactly the steps it was
        // given.
        mAdapter.setNewData(list)
    }
}
