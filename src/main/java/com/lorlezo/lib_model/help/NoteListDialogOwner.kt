package com.lorlezo.lib_model.help

/**
 * State of the note list dialog read by its load-more listener.
 */
internal interface NoteListDialogOwner {

    /**
     * tabKey selects which note source the load-more listener queries.
     */
    val tabKey: String
    val isMy: Boolean
    val questionId: String
    val keyWord: String
    val appId: String
    val appType: String
    val sheetId: String
    val sheetTypeId: String
    val noteType: String
}
