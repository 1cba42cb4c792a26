// Stand-in for MPAndroidChart BarData: the data sets of a bar chart and the bar width (in x units).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) { this.dataSets = dataSets; }

    public List<IBarDataSet> getDataSets() { return dataSets; }
    public float getBarWidth() { return barWidth; }
    public void setBarWidth(float w) { barWidth = w; }
    /** Sets the value text size (dp) of every data set. */
    public void setValueTextSize(float size) { for (IBarDataSet s : dataSets) s.setValueTextSize(size); }
}
