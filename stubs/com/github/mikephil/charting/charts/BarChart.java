// Stand-in for MPAndroidChart BarChart: draws the bars of its BarData plainly on an x axis and
// left/right y axes (labels, grid lines, value labels, description), growing in with animateXY.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private Description description = new Description();
    private BarData data;
    private String noDataText = "No chart data available.";
    private boolean valueAboveBar = true;
    private float phase = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    public void setDescription(Description d) { description = d; }
    public BarData getData() { return data; }
    public void setData(BarData d) { data = d; invalidate(); }
    public void setNoDataText(String text) { noDataText = text; }
    public void setDrawValueAboveBar(boolean b) { valueAboveBar = b; }
    // Touch gestures (drag, scale) are not offered by this stand-in; the chart is drawn to fit.
    public void setDragEnabled(boolean b) { }
    public void setTouchEnabled(boolean b) { }
    public void setScaleEnabled(boolean b) { }
    /**
     * Ignored here, whereas MPAndroidChart pads the x range by half a bar width at each end when
     * true; this onDraw pads by 0.5 on each side whenever no x range is set.
     */
    public void setFitBars(boolean b) { }

    /**
     * MPAndroidChart animates x and y with separate phases and durations, but here a single phase
     * runs over the longer duration and only grows the bar heights, and the value labels move with
     * the bar tops.
     */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(durationX, durationY));
        a.addUpdateListener(v -> { phase = (float) v.getAnimatedValue(); invalidate(); });
        a.start();
    }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    @Override protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSets().isEmpty()) {
            paint.setColor(0xFF999999);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0;
        for (IBarDataSet s : data.getDataSets()) for (BarEntry e : s.getEntries()) {
            xMin = Math.min(xMin, e.getX()); xMax = Math.max(xMax, e.getX()); yMax = Math.max(yMax, e.getY());
        }
        if (xMin > xMax) { xMin = 0; xMax = 1; }
        float x0 = xAxis.getAxisMinimum() != 0 || xAxis.getAxisMaximum() != 0 ? xAxis.getAxisMinimum() : xMin - 0.5f;
        float x1 = xAxis.getAxisMaximum() > x0 ? xAxis.getAxisMaximum() : xMax + 0.5f;
        // The left axis alone sets the y range, starting at its stored minimum (0 unless set),
        // whereas MPAndroidChart derives an unset minimum from the data; the right axis here only
        // decides whether an edge line is drawn.
        float y0 = axisLeft.getAxisMinimum();
        float y1 = axisLeft.getAxisMaximum() > y0 ? axisLeft.getAxisMaximum() : yMax * (1 + axisLeft.getSpaceTop() / 100f);
        if (y1 <= y0) y1 = y0 + 1;

        paint.setTextSize(dp(axisLeft.getTextSize()));
        float left = axisLeft.isEnabled() ? paint.measureText(label(axisLeft, y1)) + dp(8) : dp(8);
        float right = getWidth() - dp(8), top = dp(12);
        float bottom = getHeight() - dp(xAxis.getTextSize()) * 2.5f - dp(8);
        float w = right - left, h = bottom - top;

        // y axis labels and grid
        int n = axisLeft.getLabelCount();
        paint.setColor(axisLeft.getTextColor());
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < n; i++) {
            float v = y0 + (y1 - y0) * i / (n - 1), y = bottom - h * i / (n - 1);
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) canvas.drawText(label(axisLeft, v), left - dp(4), y + dp(3), paint);
            if (axisLeft.isDrawGridLinesEnabled()) { paint.setColor(0xFFDDDDDD); canvas.drawLine(left, y, right, y, paint); paint.setColor(axisLeft.getTextColor()); }
        }
        paint.setColor(0xFF999999);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        if (axisRight.isEnabled()) canvas.drawLine(right, top, right, bottom, paint);

        // x axis labels
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float step = Math.max(xAxis.getGranularity(), (x1 - x0) / Math.max(1, xAxis.getLabelCount()));
        for (float v = (float) Math.ceil(x0); v <= x1; v += step) {
            float x = left + w * (v - x0) / (x1 - x0), y = bottom + dp(xAxis.getTextSize()) + dp(4);
            canvas.save();
            canvas.rotate(xAxis.getLabelRotationAngle(), x, y);
            canvas.drawText(label(xAxis, v), x, y, paint);
            canvas.restore();
        }

        // bars and their values
        for (IBarDataSet s : data.getDataSets()) {
            for (int i = 0; i < s.getEntries().size(); i++) {
                BarEntry e = s.getEntries().get(i);
                float cx = left + w * (e.getX() - x0) / (x1 - x0), half = w * data.getBarWidth() / (x1 - x0) / 2;
                float barTop = bottom - h * Math.min(1f, (e.getY() - y0) / (y1 - y0)) * phase;
                paint.setColor(s.getColor(i));
                canvas.drawRect(cx - half, barTop, cx + half, bottom, paint);
                paint.setColor(s.getValueTextColor());
                paint.setTextSize(dp(s.getValueTextSize()));
                ValueFormatter f = s.getValueFormatter();
                String text = f != null ? f.getBarLabel(e) : String.valueOf(e.getY());
                canvas.drawText(text, cx, valueAboveBar ? barTop - dp(3) : barTop + dp(s.getValueTextSize()) + dp(2), paint);
            }
        }

        String d = description.getText();
        if (d != null && !d.isEmpty()) {
            paint.setColor(0xFF000000);
            paint.setTextSize(dp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(d, right, getHeight() - dp(4), paint);
        }
    }

    private static String label(com.github.mikephil.charting.components.AxisBase axis, float v) {
        ValueFormatter f = axis.getValueFormatter();
        if (f != null) return f.getAxisLabel(v, axis);
        return v == (long) v ? String.valueOf((long) v) : String.format(java.util.Locale.US, "%.1f", v);
    }
}
