/*
 * Lists the user's addresses for managing and picking one: initData asks the presenter for the
 * list, which returns through setAddressList into the adapter, and the adapter's edit, delete,
 * default and select callbacks come back here. Adding and editing both open
 * EditUserAddressFragment through the host activity, with is_edit_address set just before the
 * jump. Deleting takes two steps: the id waits in deleteAddID until the HintDialog confirm calls
 * onButtonClick. An "add_address_success" event reloads the list.
 */
package com.lorlezo.module_find.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.Province
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.module_find.R
import com.lorlezo.module_find.activity.AddressManagerActivity
import com.lorlezo.module_find.adapter.AddressManagerAdapter
import com.lorlezo.module_find.contract.AddressManagerContract
import com.lorlezo.module_find.presenter.AddressManagerPresenter
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_address_manager.*
import org.greenrobot.eventbus.EventBus

class AddressManagerFragment : BasePresenterFragment<String, AddressManagerContract.View, AddressManagerContract.Presenter>(),
        AddressManagerContract.View, View.OnClickListener, AddressManagerAdapter.AddressAdapterItemClickListener,
        HintDialog.ConfrimButtonListener{

    /**
     * Read only in skipToFragment, and each caller sets it first, so it always matches the current
     * jump.
     */
    var is_edit_address : Boolean = false
    var deleteDialog : HintDialog? = null
    var mPresenter = AddressManagerPresenter()
    var mAdapter = AddressManagerAdapter()
    /**
     * Addr ids already chosen, filled in initView from the "address_list" extra as a JSON string
     * array; stays empty without the extra.
     */
    var address_list = arrayListOf<String>()
    override fun getPresenter(): IPresenter<AddressManagerContract.View> = mPresenter as IPresenter<AddressManagerContract.View>

    override fun initLayoutId(): Int = R.layout.fragment_address_manager

    override fun initView() {
        super.initView()
        if(mActivity.intent.getStringExtra("address_list") != null){
            address_list = Gson().fromJson(mActivity.intent.getStringExtra("address_list"), object : TypeToken<List<String>>() {}.type)
        }
        address_manager_recycle.layoutManager = LinearLayoutManager(mActivity)
        address_manager_recycle.adapter = mAdapter
        address_manager_recycle.setHasFixedSize(true)
        mAdapter.setOnItemClickListener(this)
        // Must exist before onDeleteClick shows it; this fragment is its confirm listener.
        deleteDialog = HintDialog(mActivity, this)
        address_manager_add.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        mPresenter.getUserAddressList()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.address_manager_add -> {
                is_edit_address = false
                // Position -1 bundles no address, so the edit screen opens blank.
                skipToFragment(-1)
            }
        }
    }

    private fun skipToFragment(position : Int){
        val fragment = EditUserAddressFragment()
        var bundle = Bundle()
        bundle.putBoolean("is_edit_address",is_edit_address)
        if(position >= 0){
            bundle.putSerializable("address_info", mAdapter.getItem(position))
        }
        // The host activity performs the switch, so the cast requires this fragment to live in
        // AddressManagerActivity.
        fragment.arguments = bundle
        (mActivity as AddressManagerActivity).skipToFragment(this,fragment)
    }

    override fun receiveEvent(selectTagEvent: String) {
        if(selectTagEvent.equals("add_address_success")){
            mPresenter.getUserAddressList()
        }
    }

    override fun finishView() {
    }

    override fun setCitiesData(arrayList: ArrayList<Province>) {
    }

    override fun setAddressList(list: List<AddressData?>) {
        mAdapter.setNewData(list)
        mAdapter.notifyDataSetChanged()
    }

    override fun onEditClick(position: Int) {
        is_edit_address = true
        skipToFragment(position)
    }

    private var deleteAddID = ""

    override fun onDeleteClick(add_id: String) {
        // Held until the dialog confirms; a second delete tap before that overwrites it.
        deleteAddID = add_id
        deleteDialog?.show()
    }

    override fun onDefaultClick(add_id: String) {
        mPresenter.setDefaultAddress(add_id)
    }

    override fun onItemSelect(addressInfo: AddressData) {
        // An address whose addr_id is already in address_list is not returned: a toast warns, a
        // one-item list with it is cached in MMKV under EDIT_ADDRESS_CACHE_LIST,
        // "change_current_address" is posted, and the screen stays open. Any other address becomes
        // the activity's result and the activity closes.
        if(address_list.size > 0 &&address_list. contains(addressInfo.addr_id)){
            ToastUtils.showShort("该地址已选中,请勿重复选择")
            var cacheList = arrayListOf<AddressData>()
            cacheList.add(addressInfo)
            MMKV.defaultMMKV().set("EDIT_ADDRESS_CACHE_LIST",cacheList)
            EventBus.getDefault().post("change_current_address")
        } else {
            (mActivity as AddressManagerActivity).setSelectResult(addressInfo)
            mActivity.finish()
        }

    }

    override fun onButtonClick() {
        mPresenter.deleteAddress(deleteAddID)
    }


}
