// Stand-in for MPAndroidChart BarDataSet: bars with their colours and value-label style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {0xFF8CEAFF};
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 17f;
    private ValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> entries, String label) { this.entries = entries; this.label = label; }

    public String getLabel() { return label; }
    @Override public List<BarEntry> getEntries() { return entries; }
    public void setColors(int... colors) { if (colors.length > 0) this.colors = colors; }
    @Override public int getColor(int index) { return colors[index % colors.length]; }
    @Override public int getValueTextColor() { return valueTextColor; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    @Override public float getValueTextSize() { return valueTextSize; }
    @Override public void setValueTextSize(float size) { valueTextSize = size; }
    /**
     * This stays null until set, where MPAndroidChart hands back a default formatter, so this
     * BarChart then prints the raw float.
     */
    @Override public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
}
