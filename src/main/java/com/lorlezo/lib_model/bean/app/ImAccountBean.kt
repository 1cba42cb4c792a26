/*
 * Holds a huanxin_user_name and password pair; both are read-only and either may be null.
 */
package com.lorlezo.lib_model.bean.app

data class ImAccountBean(
    val huanxin_user_name:String? ,
    val password:String?
)
