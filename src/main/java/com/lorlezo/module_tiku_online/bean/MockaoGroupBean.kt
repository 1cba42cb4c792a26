package com.lorlezo.module_tiku_online.bean

import java.io.Serializable

data class MockaoGroupBean(
    var isHeader: String = "",
    var t: String = "",
    var title: String = ""
) : Serializable
