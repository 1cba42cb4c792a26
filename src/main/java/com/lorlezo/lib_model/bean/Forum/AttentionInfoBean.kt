/*
 * Serializable id, title and icon, with attention_status defaulting to "0".
 */
package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

class AttentionInfoBean : Serializable {
    var id: String = ""
    var title: String = ""
    var icon: String = ""
    var attention_status: String = "0"
}
