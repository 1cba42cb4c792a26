package com.lorlezo.lib_model.Event

/**
 * Payment result: payMode 0 is WeChat; result 0 paid, 1 failed, 2 cancelled.
 */
data class PayEvent(var payMode: Int, var result: Int, var msg: String)
