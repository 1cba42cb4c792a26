/*
 * Lists saved delivery addresses: each row shows name and phone, the full address joined from
 * province, city, region and detail, and a checkbox that marks the default. The adapter changes
 * nothing itself; row, delete, edit and checkbox clicks are forwarded to one
 * AddressAdapterItemClickListener, which must be registered through setOnItemClickListener before
 * clicks have any effect.
 */
package com.lorlezo.module_find.adapter

import android.widget.CheckBox
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.module_find.R

class AddressManagerAdapter
    :BaseQuickAdapter<AddressData,BaseViewHolder>(R.layout.adapter_address_manager){

    // Null until registered; every click handler calls it with a safe call, so clicks before
    // registration are ignored.
    private var listener:AddressAdapterItemClickListener?=null



    override fun convert(helper: BaseViewHolder, item: AddressData?) {
        helper.setText(R.id.address_manager_adapter_name_and_phone,"${item?.addr_name}   ${item?.addr_mobile}")
        helper.setText(R.id.address_manager_adapter_detail_add,"${item?.addr_province}${item?.addr_city}${item?.addr_region}${item?.addr_detail}")
        // is_default counts as default only when it equals "1"; a null item or any other value
        // leaves the box unchecked and shows the set-as-default label.
        helper.getView<CheckBox>(R.id.address_manager_adapter_check_box).isChecked = item?.is_default.equals("1")

        if (item?.is_default.equals("1")) {
            helper.setText(R.id.address_manager_adapter_check_box, "默认地址")
        } else {
            helper.setText(R.id.address_manager_adapter_check_box, "设为默认")
        }
        // Handlers are attached again on every bind so that each one captures the item now shown
        // in a recycled row.
        helper.getView<LinearLayout>(R.id.address_manager_adapter_item_layout)?.setOnClickListener {
            item?.let {
                listener?.onItemSelect(it)
            }
        }
        helper.getView<LinearLayout>(R.id.address_manager_adapter_delete_layout)?.setOnClickListener {
            item?.let {
                // Delete is forwarded only when both the item and its addr_id are non-null.
                it.addr_id?.let {
                    listener?.onDeleteClick(it)
                }
            }
        }
        helper.getView<LinearLayout>(R.id.address_manager_adapter_edit)?.setOnClickListener {
            // Edit passes the holder's adapter position rather than data, read when the click
            // happens, so the listener looks up the row itself.
            listener?.onEditClick(helper.adapterPosition)
        }
        helper.getView<CheckBox>(R.id.address_manager_adapter_check_box)?.setOnClickListener {
            listener?.onDefaultClick(item?.addr_id.toString())
        }
    }

    /**
     * 注册接口
     */
    fun setOnItemClickListener(listener: AddressAdapterItemClickListener){
        this.listener = listener
    }

    interface AddressAdapterItemClickListener{
        fun onEditClick(position:Int)
        fun onDefaultClick(add_id:String)
        fun onDeleteClick(add_id:String)
        fun onItemSelect(addressInfo:AddressData)
    }
}
