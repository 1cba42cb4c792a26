package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

/**
 * A hospital of a city (TiKuLineModel.getCityHospitalList), as OnLineHospitalData names its id and
 * title.
 */
class OnLineCityHospitalData(
    var hospital_id: String = "",
    var title: String = ""
) : Serializable
