/*
 * Pairs one unlock state with a class list and a vod list.
 */
package com.lorlezo.lib_model.bean.course

import java.io.Serializable

data class NewCateChildListBean(
        var unlock: CateVodUnLock,
        var class_list: MutableList<ItemVideoTwoBean>,
        var vod_list: MutableList<ItemVideoDetailsBean>
) : Serializable
