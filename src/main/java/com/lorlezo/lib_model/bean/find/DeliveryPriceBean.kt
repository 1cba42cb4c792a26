package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/** The freight of an order: fee, for all its delivery addresses. */
class DeliveryPriceBean(var fee: String = "0") : Serializable
