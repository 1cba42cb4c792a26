/*
 * Wheel change listener that stores the new index in the IntRef shared with the binder and marks
 * that row current in the wheel's DateAdapter, the only adapter type it accepts.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.listener.OnWheelChangedListener
import com.lorlezo.lib_model.widget.WheelView
import kotlin.jvm.internal.Ref

class SelectPapersWheelListener(
    private val selectPosition:Ref.IntRef,
    private val wlPapers:WheelView) : OnWheelChangedListener {
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        selectPosition.element = newValue
        (wlPapers.viewAdapter as DialogHelper.DateAdapter).changeCurrentIndex(newValue)
    }
}
