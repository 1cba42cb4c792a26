/*
 * Ignores the emitted value and posts the add-comment string event, followed by the
 * refresh-comment-state event, on the default EventBus.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

internal object PostCommentEventsB : Consumer<Any> {
    override fun accept(o: Any) {
        EventBus.getDefault().post("add_comment")
        EventBus.getDefault().post("refresh_comment_state")
    }
}
