package com.lorlezo.module_fushi.widget

import com.github.mikephil.charting.formatter.ValueFormatter
import com.lorlezo.lib_model.bean.fushi.ScoreInterval

/** The bar at x = i + 1 is labelled with the i-th score interval; the empty ends get no label. */
class SchoolChartsXValueFormatter(private val list: List<ScoreInterval>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = list.getOrNull(value.toInt() - 1)?.title ?: ""
}
