package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * The purchase agreement shown with an order.
 */
data class AgreementBean(
    var title: String? = "",
    var url: String? = "",
    var agreement: String? = "",
    var agreement_addr: String? = ""
) : Serializable
