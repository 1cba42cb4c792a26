package com.lorlezo.module_fushi.widget

import com.github.mikephil.charting.formatter.ValueFormatter

/** A bar's value is a head count, shown without decimals. */
class SchoolChartsYValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = value.toInt().toString()
}
