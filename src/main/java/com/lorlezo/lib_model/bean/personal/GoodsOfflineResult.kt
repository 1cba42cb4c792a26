/*
 * Carries only off_status, a nullable string that is null by default.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

class GoodsOfflineResult(var off_status: String? = null) : Serializable
