package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

/**
 * One redeemed code: the goods it unlocked, when, and the order it made.
 */
class ConvertItemBean : Serializable {
    var goods_name: String = ""
    var ctime: String = ""
    var orderid: String = ""
}
