/*
 * SelectWorkPlaceProvinceFragment implements the view. It lists the provinces from showProvinces
 * and walks into a province's cities itself. It then calls getHospitals with the province and city
 * ids, and the answer arrives in showHospitals.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.Province
import com.lorlezo.lib_model.bean.linetiku.OnLineCityHospitalData

/**
 * Screen that picks a hospital by province and city.
 */
interface SelectWorkPlaceProvinceContract {
    interface View : IBaseView {
        fun showProvinces(list: List<Province>)
        fun showHospitals(list: List<OnLineCityHospitalData>)
    }

    interface Presenter : IPresenter<View> {
        fun getHospitals(provinceId: String, cityId: String)
    }
}
