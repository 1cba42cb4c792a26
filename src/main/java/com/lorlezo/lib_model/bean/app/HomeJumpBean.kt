package com.lorlezo.lib_model.bean.app

import java.io.Serializable

data class HomeJumpBean(
    var childPos: String = "",
    var parentPos: Int = 0
) : Serializable
