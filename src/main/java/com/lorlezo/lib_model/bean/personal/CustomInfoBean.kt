/*
 * Groups two separate lists of CustomInfoItemBean entries under distinct names.
 */
package com.lorlezo.lib_model.bean.personal

data class CustomInfoBean(
    val afterSaleList: List<CustomInfoItemBean>,
    val preSaleList: List<CustomInfoItemBean>
)
