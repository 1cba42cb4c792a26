package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText inside a scrolling page: while its own text can scroll, it keeps the touch from the
 * page so the text scrolls instead.
 */
class ScrollEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
        }
        return super.onTouchEvent(event)
    }
}
