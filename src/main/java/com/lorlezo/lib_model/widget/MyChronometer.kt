package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Chronometer

/**
 * Chronometer used for order countdowns (format, base and isCountDown come from Chronometer).
 */
class MyChronometer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    Chronometer(context, attrs, defStyle)
