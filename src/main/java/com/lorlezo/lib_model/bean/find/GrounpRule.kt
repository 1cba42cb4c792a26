package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/** A quantity tier of a goods: from min to max pieces, each at price. */
class GrounpRule(var min: String = "0", var max: String = "0", var price: String = "0") : Serializable
