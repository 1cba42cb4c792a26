/*
 * Wraps a response code and message around the home list payload.
 */
package com.lorlezo.lib_model.bean.fushi

data class FuShiHomeListBean(
		val code: String,
		val data: FuShiHomeListData,
		val message: String
)
