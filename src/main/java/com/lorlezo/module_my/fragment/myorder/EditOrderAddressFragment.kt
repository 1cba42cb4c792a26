/*
 * Lists the user's saved addresses in a quick adapter, loaded by initData from the line model. A
 * tapped row sends that address for the order given in the arguments. On success it posts a
 * refresh string on EventBus and closes the activity; on failure it shows WebManager's error text.
 * Every request shares one CompositeDisposable, which is cleared with the view.
 */
package com.lorlezo.module_my.fragment.myorder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.DeliveryAddressBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.library.adapter.base.BaseQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_my.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 修改地址: the user's saved addresses; tapping one sends the order (order_id) there.
 */
class EditOrderAddressFragment : BaseFragment() {
    private val disposables = CompositeDisposable()
    private val lineModel = AllModelSingleton.getIiKuLineModel()
    private val mAdapter = object : BaseQuickAdapter<AddressData, BaseViewHolder>(R.layout.adapter_my_order_address) {
        override fun convert(holder: BaseViewHolder, item: AddressData) {
            holder.setText(R.id.tv_address_name, "${item.addr_name}  ${item.addr_mobile}")
            // Province, city, region and detail are joined with no separator between them.
            holder.setText(R.id.tv_address_detail, item.addr_province + item.addr_city + item.addr_region + item.addr_detail)
            // Hidden in every row; choosing an address happens through the row tap alone.
            holder.setGone(R.id.btn_modify_address, true)
        }
    }

    /**
     * Reuses another screen's layout, which must contain a RecyclerView with the id rv_list.
     */
    override fun initLayoutId(): Int = R.layout.fragment_custom_exam_category

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
        // The row's AddressData comes from the adapter by position, so it matches what is drawn.
        mAdapter.setOnItemClickListener { _, _, position -> editAddress(mAdapter.getItem(position)) }
    }

    override fun initData() {
        // On success, setList replaces the rows with the response's data. On failure the rows stay
        // as they were and a toast shows the error.
        disposables.add(lineModel.getUserAddressList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mAdapter.setList(it.data) }, { ToastUtils.showShort(WebManager.setThrowable(it)) }))
    }

    private fun editAddress(address: AddressData) {
        // Without an order_id argument the tap does nothing, and no dialog is shown.
        val orderId = arguments?.getString("order_id") ?: return
        showWaitDialog("")
        // Sends the address as a one-element JSON array of DeliveryAddressBean, holding the
        // address id and "1". The first argument is passed as null.
        disposables.add(lineModel.editOrderAddress(null, orderId, GsonUtils.toJson(listOf(DeliveryAddressBean(address.addr_id, "1"))))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideDialog()
                // Posts a plain string event; only listeners that match the exact text
                // REFRESH_ORDER_DETAIL react to it.
                EventBus.getDefault().post("REFRESH_ORDER_DETAIL")
                finishActivity()
            }, {
                // The dialog is hidden on both paths, so after a failure the page stays usable for
                // another tap.
                hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            }))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
