package com.lorlezo.lib_model.Event

/**
 * Event with no content; the base screens subscribe to it so they always have a subscriber method.
 */
class EmptyEvent
