package com.lorlezo.lib_model.Event

/**
 * EventBus message: a type code (EventMessageCode) with text; msg1 carries an extra value.
 */
class EventMessage(var type: Int, var msg: String) {
    var msg1: String = ""
}
