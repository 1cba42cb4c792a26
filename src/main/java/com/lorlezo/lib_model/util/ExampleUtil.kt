package com.lorlezo.lib_model.util

/**
 * Fixed option lists of the question-bank screens.
 */
object ExampleUtil {
    /**
     * The past-paper year ranges, in the order of the selection positions (all, custom, then the
     * Constants.SELECT_* ranges).
     */
    @JvmStatic
    fun getTiKuPreparation(): MutableList<String> =
            mutableListOf("全部", "自定义", "近5年", "近10年", "近12年", "近15年", "近20年", "近25年", "前3年", "前5年")
}
