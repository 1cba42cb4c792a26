/*
 * Wraps a response code and message around the ReTestHomeData payload.
 */
package com.lorlezo.lib_model.bean.fushi

data class ReTestHomeBean(
		val code: String,
		val data: ReTestHomeData,
		val message: String
)
