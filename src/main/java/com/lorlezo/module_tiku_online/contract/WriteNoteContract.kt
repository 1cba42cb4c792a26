package com.lorlezo.module_tiku_online.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/**
 * Writing or editing one note; the presenter reads the view's Intent and note text.
 */
interface WriteNoteContract {
    interface View : IBaseView {
        val intent: Intent?
        var noteContent: String
        fun finishView()
    }

    interface Presenter : IPresenter<View> {
        fun updateNote()
    }
}
