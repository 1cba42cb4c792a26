package com.lorlezo.lib_model.bean.find

import java.io.Serializable

class GoodsAppraiseNewData : Serializable {
    // One page of reviews, then the review counts: all, good, neutral, bad and with pictures
    var list: ArrayList<GoodsAppraiseNewDataItemData> = ArrayList()
    var count: String? = "0"
    var best: String? = "0"
    var common: String? = "0"
    var worst: String? = "0"
    var img_count: String? = "0"
}
