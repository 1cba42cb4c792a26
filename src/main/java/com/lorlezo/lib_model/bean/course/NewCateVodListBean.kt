/*
 * Holds one unlock state with a single list of video detail items.
 */
package com.lorlezo.lib_model.bean.course

import java.io.Serializable

data class NewCateVodListBean(
    var class_list: MutableList<ItemVideoDetailsBean>,
    var unlock: CateVodUnLock
) : Serializable
