package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/** A user's coupon: its id, title, and the amount less taken off an order of at least full. */
class CouponItemBean(var id: String? = null, var title: String? = null, var full: String? = null, var less: String? = null) : Serializable
