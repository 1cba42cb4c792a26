/*
 * One banner entry: a type, a url and a video_img_url, all strings.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class GoodsDetailBannerData(
    var type: String = "",
    var url: String = "",
    var video_img_url: String = ""
) : Serializable
