// Stand-in for MPAndroidChart AxisBase: range, labels, grid and text settings of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {
    boolean enabled = true, drawLabels = true, drawGridLines = true, forceLabels;
    float granularity = 1f, textSize = 10f, labelRotationAngle, axisMinimum, axisMaximum;
    int labelCount = 6, textColor = 0xFF000000;
    ValueFormatter valueFormatter;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setDrawLabels(boolean b) { drawLabels = b; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setDrawGridLines(boolean b) { drawGridLines = b; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public float getGranularity() { return granularity; }
    public void setGranularity(float g) { granularity = g; }
    public int getLabelCount() { return labelCount; }
    public void setLabelCount(int count) { setLabelCount(count, false); }
    public void setLabelCount(int count, boolean force) { labelCount = Math.max(2, Math.min(25, count)); forceLabels = force; }
    /**
     * Defaults to 0 with no custom flag, so this BarChart reads an x minimum and maximum that are
     * both 0 as unset, while MPAndroidChart flags set values and computes the rest.
     */
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    /** In dp. */
    public float getTextSize() { return textSize; }
    public void setTextSize(float size) { textSize = size; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }
    public float getLabelRotationAngle() { return labelRotationAngle; }
    public void setLabelRotationAngle(float angle) { labelRotationAngle = angle; }
}
