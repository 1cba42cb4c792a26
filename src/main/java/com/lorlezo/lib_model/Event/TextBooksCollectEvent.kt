package com.lorlezo.lib_model.Event

/**
 * A textbook section's collected state ("1" collected) changed.
 */
data class TextBooksCollectEvent(var id: String? = "", var is_collection: String? = "")
