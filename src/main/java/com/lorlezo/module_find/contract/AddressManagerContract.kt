/*
 * Pairs an address screen with its presenter: the presenter loads the user's addresses, adds or
 * edits one, deletes one, marks a default and fetches province data, and the view takes the
 * resulting lists or closes itself.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.Province

interface AddressManagerContract {
    interface View : IBaseView {

        //设置地址列表数据
        fun setAddressList(list: List<AddressData?>)

        /**
         * Takes the provinces (with their cities and districts) for the area picker.
         */
        fun setCitiesData(cityList: ArrayList<Province>)

        fun finishView()
    }

    interface Presenter : IPresenter<View> {
        //获取用户设置的列表信息
        fun getUserAddressList()

        //新增用户的收货地址信息
        fun addOrEditUserAddress(
                addr_name: String,
                addr_mobile: String,
                addr_province: String,
                province_id: String,
                addr_city: String,
                city_id: String,
                addr_region: String,
                region_id: String,
                addr_detail: String,
                addr_code: String,
                addr_type: String,
                addr_id: String
        )

        /**
         * Both take an addr_id String, the same kind of id that addOrEditUserAddress gets as its
         * last argument.
         */
        fun deleteAddress(addr_id: String)
        fun setDefaultAddress(addr_id: String)
        /**
         * The View's only Province-typed callback is setCitiesData, which takes an ArrayList of
         * Province.
         */
        fun getCityData()
    }
}
