/*
 * Holds a nullable pay_status and a title defaulting to empty.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class OrderTabBean(
    var pay_status: String? = null,
    var title: String = ""
) : Serializable
