/*
 * Groups one ad, a list of home items and the share info.
 */
package com.lorlezo.lib_model.bean.fushi

data class ReTestHomeData(
		val ad: ReTestAdData,
		val list: List<ReTestHomeItemData>,
		val share: ReTestShareInfo,
)
