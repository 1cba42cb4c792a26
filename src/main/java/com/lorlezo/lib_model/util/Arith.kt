package com.lorlezo.lib_model.util

import java.math.BigDecimal

/**
 * Exact decimal arithmetic for scores.
 */
object Arith {
    @JvmStatic
    fun add(v1: Double, v2: Double): Double =
            BigDecimal(v1.toString()).add(BigDecimal(v2.toString())).toDouble()
}
