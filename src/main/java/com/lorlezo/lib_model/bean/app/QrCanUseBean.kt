/*
 * Wraps a single string, can_use, defaulting to empty, as a Serializable object.
 */
package com.lorlezo.lib_model.bean.app

import java.io.Serializable

class QrCanUseBean(var can_use: String = "") : Serializable
