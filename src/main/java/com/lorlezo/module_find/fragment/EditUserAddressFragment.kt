/*
 * Shows a form for creating or editing a delivery address and sends the checked form to
 * AddressManagerPresenter. initView reads the fragment arguments and, when editing, pre-fills the
 * fields and the stored region ids. setCitiesData builds the province, city and district lookup
 * tables, and the region popup can open only once those tables hold data. The chosen region comes
 * back through addressInfo. Saving runs checkInput, which passes the fields and the stored region
 * values to addOrEditUserAddress, and finishView posts an event and closes the screen.
 */
package com.lorlezo.module_find.fragment

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.Province
import com.lorlezo.lib_model.bean.find.ProvinceInfo
import com.lorlezo.module_find.R
import com.lorlezo.module_find.activity.AddressManagerActivity
import com.lorlezo.module_find.contract.AddressManagerContract
import com.lorlezo.module_find.dialog.SelectProvinceCCPopupWindow
import com.lorlezo.module_find.presenter.AddressManagerPresenter
import org.greenrobot.eventbus.EventBus

/**
 * 编辑地址
 */
class EditUserAddressFragment : BasePresenterFragment<String, AddressManagerContract.View, AddressManagerContract.Presenter>(),
        AddressManagerContract.View, View.OnClickListener, SelectProvinceCCPopupWindow.okChangeListener{

    /**
     * Holds the popup last opened from the address field. It is replaced by a new instance on each
     * tap.
     */
    var mPopWindow: SelectProvinceCCPopupWindow? = null

    override fun initLayoutId(): Int {
        return R.layout.fragment_edit_user_address
    }

    override fun getPresenter(): IPresenter<AddressManagerContract.View> {
        return mPressenter
    }

    var mPressenter: AddressManagerPresenter = AddressManagerPresenter()

    override fun initView() {
        // The title bar is pushed down by the status bar height, so a 72px status bar gives a 72px
        // top margin. The cast requires the title bar's parent to be a LinearLayout.
        val statusBarHeight = BarUtils.getStatusBarHeight()
        val title_bar_layout = mView.findViewById<RelativeLayout>(R.id.rl_title_bar)
        val layoutParams = title_bar_layout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight

        // With no arguments, is_edit_address stays false and the form opens as a new address.
        arguments?.let { arg->
            is_edit_address = arg.getBoolean("is_edit_address")
            if (is_edit_address){
                // Only in edit mode must "address_info" hold an AddressData. The cast fails on
                // anything else.
                addressData = arg.getSerializable("address_info") as AddressData
            }
        }
        //是否编辑地址
        if (is_edit_address){
            mView.findViewById<TextView>(R.id.edit_user_address_title)!!.text = "编辑地址"
            mView.findViewById<EditText>(R.id.edit_user_address_receiver)!!.setText(addressData?.addr_name)
            mView.findViewById<EditText>(R.id.edit_user_address_phone)!!.setText(addressData?.addr_mobile)
            mView.findViewById<EditText>(R.id.edit_user_address_address)!!.setText("${addressData?.addr_province}${addressData?.addr_city}${addressData?.addr_region}")
            mView.findViewById<EditText>(R.id.edit_user_address_detail_address)!!.setText(addressData?.addr_detail)
            mView.findViewById<EditText>(R.id.edit_user_address_post_code)!!.setText(addressData?.addr_code)
            // The stored ids and names are used by checkInput when saving. The user can therefore
            // save an edited address without reopening the region popup.
            provinceId = addressData?.province_id.toString()
            provinceName = addressData?.addr_province.toString()
            cityId = addressData?.city_id.toString()
            cityName = addressData?.addr_city.toString()
            countryId = addressData?.region_id.toString()
            countryName = addressData?.addr_region.toString()
            // add_id is set only in edit mode. For a new address it stays an empty string.
            add_id = addressData?.addr_id.toString()
        } else {
            mView.findViewById<TextView>(R.id.edit_user_address_title)!!.text = "新建地址"
        }

        // Tapping the address field opens the region picker instead of plain text entry.
        mView.findViewById<EditText>(R.id.edit_user_address_address)!!.setOnClickListener(this)
        mView.findViewById<TextView>(R.id.edit_user_address_save)!!.setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.edit_user_address_back_img)!!.setOnClickListener(this)
    }

    override fun initData() {
        mPressenter.getCityData()
    }

    override fun onResume() {
        super.onResume()
        (mActivity as AddressManagerActivity).setHideDefaultayout()
    }

    /**
     * Flattens the nested province, city and county data into three lookups. For example, a
     * province with id "p1" and two cities adds one entry to province_list, and city_map["p1"]
     * gets those two cities. Each city's counties are stored in country_map under that city's id.
     * Repeated ids overwrite map entries, but province_list is only appended to. A second call
     * therefore duplicates provinces.
     */
    override fun setCitiesData(cityList: ArrayList<Province>) {
        LogUtils.d("获取的城市信息--->${cityList.size}")
        for (i in 0 until cityList.size) {// 省
            val list = ArrayList<ProvinceInfo>()
            for (j in 0 until cityList[i].child.size) {// 市
                val list2 = ArrayList<ProvinceInfo>()
                for (k in 0 until cityList[i].child[j].county.size) {// 区
                    list2.add(ProvinceInfo(cityList[i].child[j].county[k].id,
                            cityList[i].child[j].county[k].name,
                            cityList[i].child[j].county[k].parentid,
                            cityList[i].child[j].county[k].type))
                }
                country_map[cityList[i].child[j].id] = list2
                list.add(ProvinceInfo(cityList[i].child[j].id,
                        cityList[i].child[j].name,
                        cityList[i].child[j].parentid,
                        cityList[i].child[j].type))
            }
            city_map[cityList[i].id] = list
            province_list.add(ProvinceInfo(cityList[i].id, cityList[i].name, cityList[i].parentid, cityList[i].type))
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.edit_user_address_address ->{
                KeyboardUtils.hideSoftInput(mView.findViewById<EditText>(R.id.edit_user_address_address)!!)
                // The picker is not shown until all three tables are filled. A tap before the data
                // arrives does nothing.
                if (province_list.isNotEmpty() && city_map.isNotEmpty() && country_map.isNotEmpty()) {
                    mPopWindow = SelectProvinceCCPopupWindow(mActivity, this, province_list, city_map, country_map)
                    val location = IntArray(2)
                    mView.findViewById<LinearLayout>(R.id.edit_user_address_layout)!!.getLocationOnScreen(location)
                    // 设置popupwindow显示位置
                    mPopWindow?.showAtLocation(mView.findViewById<LinearLayout>(R.id.edit_user_address_layout)!!, Gravity.NO_GRAVITY, 0, location[1]-mPopWindow!!.height)
                }
            }
            R.id.edit_user_address_save->{
                checkInput()
            }

            R.id.edit_user_address_back_img ->{
                mActivity.onBackPressed()
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast. Trimming means a field
     * holding only spaces counts as empty. The phone format is checked only after all required
     * fields are present.
     */
    private fun checkInput(){
        if (TextUtils.isEmpty(mView.findViewById<EditText>(R.id.edit_user_address_receiver)!!.text.trim())){
            ToastUtils.showShort("请输入收货人信息")
            return
        }
        if (TextUtils.isEmpty(mView.findViewById<EditText>(R.id.edit_user_address_phone)!!.text.trim())){
            ToastUtils.showShort("请输入手机号码")
            return
        }
        if (TextUtils.isEmpty(mView.findViewById<EditText>(R.id.edit_user_address_address)!!.text.trim())){
            ToastUtils.showShort("请选择收获地址")
            return
        }
        if (TextUtils.isEmpty(mView.findViewById<EditText>(R.id.edit_user_address_detail_address)!!.text.trim())){
            ToastUtils.showShort("请输入详细地址")
            return
        }
        if (!RegexUtils.isMobileSimple(mView.findViewById<EditText>(R.id.edit_user_address_phone)!!.text.trim())){
            ToastUtils.showShort("请输入正确的手机号码")
            return
        }

        // The region values come from the stored fields, not from the address text box. They are
        // either the pre-filled edit values or the ones set by addressInfo.
        mPressenter.addOrEditUserAddress("${mView.findViewById<EditText>(R.id.edit_user_address_receiver)!!.text.trim()}",
                "${mView.findViewById<EditText>(R.id.edit_user_address_phone)!!.text.trim()}",
                "${provinceName}",
                "${provinceId}",
                "${cityName}",
                "${cityId}",
                "${countryName}",
                "${countryId}",
                "${mView.findViewById<EditText>(R.id.edit_user_address_detail_address)!!.text.trim()}",
                "${mView.findViewById<EditText>(R.id.edit_user_address_post_code)!!.text.trim()}",
                "0",
                "${add_id}"
        )
    }

    /**
     * Stores the region picked in the popup for the next save. It shows the three names joined by
     * "、" in the address field.
     */
    override fun addressInfo(provinceId: String, provinceName: String, cityId: String, cityName: String, countryId: String, countryName: String) {
        this.provinceId = provinceId
        this.provinceName = provinceName
        this.cityId = cityId
        this.cityName = cityName
        this.countryId = countryId
        this.countryName = countryName
        mView.findViewById<EditText>(R.id.edit_user_address_address)!!.setText("${provinceName}、${cityName}、${countryName}")
    }

    /**
     * This screen does not show an address list, so the callback is left empty.
     */
    override fun setAddressList(list: List<AddressData?>) {
    }

    override fun finishView() {
        // Posts the plain string event before going back, so subscribers learn an address was
        // saved.
        EventBus.getDefault().post("add_address_success")
        mActivity.onBackPressed()
    }

    /**
     * Top-level provinces, filled by setCitiesData and given to the popup.
     */
    var province_list = arrayListOf<ProvinceInfo>() // 省
    /**
     * Maps a province id to its cities.
     */
    var city_map = hashMapOf<String, ArrayList<ProvinceInfo>>()// 市[省市关系表
    /**
     * Maps a city id to its districts.
     */
    var country_map = hashMapOf<String, ArrayList<ProvinceInfo>>()//区

    /**
     * These six fields hold the selected region until a save. They stay empty for a new address
     * until a region is picked.
     */
    private var provinceId: String = ""
    private var provinceName: String = ""
    private var cityId: String = ""
    private var cityName: String = ""
    private var countryId: String = ""
    private var countryName: String = ""

    private var add_id: String = ""
    var is_edit_address: Boolean = false
    var addressData: AddressData? = null
}
