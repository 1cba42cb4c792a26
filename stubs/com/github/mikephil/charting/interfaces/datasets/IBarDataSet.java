// Stand-in for MPAndroidChart IBarDataSet.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getEntries();
    int getColor(int index);
    int getValueTextColor();
    float getValueTextSize();
    void setValueTextSize(float size);
    ValueFormatter getValueFormatter();
}
