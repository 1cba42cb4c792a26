/*
 * On any emitted item, ignores the value and posts two string events on the default EventBus, add
 * first, then refresh.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

/** Posts comment events (alt). */
internal object PostCommentEventsAlt : Consumer<Any> {
    override fun accept(o: Any) {
        EventBus.getDefault().post("add_comment")
        EventBus.getDefault().post("refresh_comment_state")
    }
}
