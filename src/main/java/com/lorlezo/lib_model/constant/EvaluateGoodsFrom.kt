package com.lorlezo.lib_model.constant

/**
 * Where a goods review was started from, passed on to the review screen.
 */
object EvaluateGoodsFrom {
    const val FROM_SHOP_ORDER_LIST = 1
}
