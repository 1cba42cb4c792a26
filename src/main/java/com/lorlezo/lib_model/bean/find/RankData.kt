package com.lorlezo.lib_model.bean.find

import java.io.Serializable

class RankData : Serializable {
    // The ranking rows, best first
    var a1: ArrayList<RankItemData> = ArrayList()
}
