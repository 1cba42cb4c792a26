/*
 * Carries end_time and server_time as nullable strings, both null by default.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

class MarketInfoBean(var end_time: String? = null, var server_time: String? = null) : Serializable
