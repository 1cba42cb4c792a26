// Stand-in for MPAndroidChart YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    float spaceTop = 10f;

    public void setPosition(YAxisLabelPosition p) { position = p; }
    /** Extra room above the highest bar, in percent of the range (used when no maximum is set). */
    public float getSpaceTop() { return spaceTop; }
    public void setSpaceTop(float percent) { spaceTop = percent; }
}
