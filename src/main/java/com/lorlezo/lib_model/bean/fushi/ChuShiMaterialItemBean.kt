/*
 * A nullable id and name pair, both null by default.
 */
package com.lorlezo.lib_model.bean.fushi

import java.io.Serializable

data class ChuShiMaterialItemBean(
    var id: String? = null,
    var name: String? = null
) : Serializable
