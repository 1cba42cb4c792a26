package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class ImgViewBean(
    var bounds: String = ""
) : Serializable
