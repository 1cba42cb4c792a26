/*
 * Has no properties, so instances carry no data.
 */
package com.lorlezo.lib_model.bean.login

import java.io.Serializable

class RegisterResponseData : Serializable
