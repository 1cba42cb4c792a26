/*
 * Reads single attributes from a context's theme as a boolean, float, int, color or pixel size.
 * Each overload that takes a fallback builds a one-entry TypedArray, reads index 0 with that
 * fallback, and recycles the array in finally, so the array is released even when the read throws.
 * The shorter overloads pass false, 0 or -1 as the fallback.
 */
package com.lorlezo.lib_model.widget.alpha

import android.content.Context
import android.util.TypedValue

object ThemeUtils {

    fun resolveBoolean(context: Context, attr: Int, fallback: Boolean): Boolean {
        val array = context.theme.obtainStyledAttributes(intArrayOf(attr))
        try {
            // Index 0 is the only attribute requested.
            return array.getBoolean(0, fallback)
        } finally {
            array.recycle()
        }
    }

    fun resolveBoolean(context: Context, attr: Int): Boolean {
        return resolveBoolean(context, attr, false)
    }


    fun resolveFloat(context: Context, attrRes: Int): Float {
        val outValue = TypedValue()
        // Passing true follows references to their final value; this overload takes no fallback
        // and returns whatever float the resolved TypedValue holds.
        context.theme.resolveAttribute(attrRes, outValue, true)
        return outValue.float
    }

    fun resolveInt(context: Context, attrRes: Int): Int {
        return resolveInt(context, attrRes, 0)
    }

    fun resolveInt(context: Context, attrRes: Int, defaultValue: Int): Int {
        val array = context.obtainStyledAttributes(intArrayOf(attrRes))
        try {
            return array.getInt(0, defaultValue)
        } finally {
            array.recycle()
        }
    }

    fun resolveFloat(context: Context, attrRes: Int, defaultValue: Float): Float {
        val array = context.obtainStyledAttributes(intArrayOf(attrRes))
        try {
            return array.getFloat(0, defaultValue)
        } finally {
            array.recycle()
        }
    }

    fun resolveColor(context: Context, attr: Int): Int {
        return resolveColor(context, attr, 0)
    }

    fun resolveColor(context: Context, attr: Int, fallback: Int): Int {
        val array = context.theme.obtainStyledAttributes(intArrayOf(attr))
        try {
            return array.getColor(0, fallback)
        } finally {
            array.recycle()
        }
    }

    fun resolveDimension(context: Context, attr: Int): Int {
        // -1 comes back when the theme does not define the attribute.
        return resolveDimension(context, attr, -1)
    }

    fun resolveDimension(context: Context, attr: Int, fallback: Int): Int {
        val array = context.theme.obtainStyledAttributes(intArrayOf(attr))
        try {
            return array.getDimensionPixelSize(0, fallback)
        } finally {
            array.recycle()
        }
    }
}
