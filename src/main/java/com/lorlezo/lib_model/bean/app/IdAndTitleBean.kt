/*
 * Pairs an id with a title; either may be null and both can be reassigned after construction.
 */
package com.lorlezo.lib_model.bean.app

data class IdAndTitleBean(var id: String?, var title: String?)
