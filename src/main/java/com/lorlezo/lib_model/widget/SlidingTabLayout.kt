package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The app's sliding tab bar for a ViewPager: the flyco SlidingTabLayout under the app's name.
 */
open class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    com.flyco.tablayout.SlidingTabLayout(context, attrs, defStyle)
