// Stand-in for MPAndroidChart 3.1 ValueFormatter: turns axis and bar values into label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) { return String.valueOf(value); }
    public String getAxisLabel(float value, AxisBase axis) { return getFormattedValue(value); }
    public String getBarLabel(BarEntry barEntry) { return getFormattedValue(barEntry.getY()); }
}
