package com.lorlezo.lib_model.bean.app

import java.io.Serializable

data class AboutWeb(
    var about_img_url: String = "",
    var web_copyright_title: String = ""
) : Serializable
