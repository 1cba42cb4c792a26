/*
 * A total plus a nullable list of AllUserRankingBean rows, null until set.
 */
package com.lorlezo.lib_model.bean.fushi

import java.io.Serializable

class ChuShiRankingBean : Serializable {
    var total: String? = ""
    var list: MutableList<AllUserRankingBean>? = null
}
