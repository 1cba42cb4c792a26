package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

/** One step of an order's history: what happened and when. */
class MyOrderFlowBean(var title: String? = null, var ctime: String? = null) : Serializable
