/*
 * Reacts to any emission by posting two fixed string events to the default EventBus, always in the
 * same order.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

/** Posts comment events. */
internal object PostCommentEventsConsumer : Consumer<Any> {
    override fun accept(o: Any) {
        EventBus.getDefault().post("add_comment")
        EventBus.getDefault().post("refresh_comment_state")
    }
}
