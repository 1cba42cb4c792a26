/*
 * Carries only a nullable group_activity_id, which is null until set.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class OrderSynBean(
    var group_activity_id: String? = null
) : Serializable
