/*
 * When the dialog is dismissed, disposes every subscription in the shared container; anything
 * added afterwards is disposed at once.
 */
package com.lorlezo.lib_model.help

import com.kongzue.dialog.interfaces.OnDismissListener

import io.reactivex.disposables.CompositeDisposable

internal class NoteListDisposeOnDismiss(
  private val compositeDisposable: CompositeDisposable
) : OnDismissListener {
    override fun onDismiss() {
        compositeDisposable.dispose()
    }
}
