package com.lorlezo.lib_model.util

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.lorlezo.lib_model.Event.EventEnum

import org.greenrobot.eventbus.EventBus

/**
 * Calls from the pages' JavaScript ("android" interface), passed on as EventBus events.
 */
object JavaScriptUtils {
    /** {"arr": [image urls], "index": "n"}: a picture was tapped; posts EXPERIENCE_IMG_CLICK. */
    @JvmStatic
    fun imgGet(data: String?) {
        if (data == null) return
        try {
            val arr: List<String> = GsonUtils.fromJson(JsonUtils.getString(data, "arr"), GsonUtils.getListType(String::class.java))
            EventBus.getDefault().post(EventEnum.EXPERIENCE_IMG_CLICK.apply {
                value = arr
                value2 = JsonUtils.getString(data, "index")
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** {"url": link}: a link in the page was tapped; posts JUMP_CIRCLE_CLICK with [link]. */
    @JvmStatic
    fun getJumpUrl(data: String?) {
        if (data == null) return
        try {
            val url = JsonUtils.getString(data, "url")
            EventBus.getDefault().post(EventEnum.JUMP_CIRCLE_CLICK.apply {
                value = mutableListOf(url)
                value2 = url
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
