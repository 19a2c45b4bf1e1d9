// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacked horizontal bars of the first data set. Row x of each entry is its bar (row 0 at the
 * bottom); each stacked value is a segment whose width is the value in percent of the plot width.
 * The left axis labels 0..100 above the plot, the right axis below it.
 */
public class HorizontalBarChart extends Chart<BarData> {

    private static final float[] Y_TICKS = {0f, 25f, 50f, 75f, 100f};

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    // Values are always drawn inside their segments; there is no grid background, touch or zoom.
    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    private BarDataSet dataSet() {
        return data == null ? null : data.getDataSet();
    }

    /** One text per stack segment, entry by entry, from the data set's value formatter. */
    @Override
    public List<String> valueTexts() {
        List<String> texts = new ArrayList<>();
        BarDataSet set = dataSet();
        if (set == null) {
            return texts;
        }
        IValueFormatter formatter = set.getValueFormatter();
        for (BarEntry e : set.getValues()) {
            for (float v : e.getYVals()) {
                texts.add(formatter.getFormattedValue(v, e, 0, viewPortHandler));
            }
        }
        return texts;
    }

    /** One axis label per entry, from the X axis formatter applied to the entry's x. */
    public List<String> axisLabels() {
        List<String> labels = new ArrayList<>();
        BarDataSet set = dataSet();
        if (set == null) {
            return labels;
        }
        for (BarEntry e : set.getValues()) {
            labels.add(xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis));
        }
        return labels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarDataSet set = dataSet();
        if (set == null || set.getEntryCount() == 0) {
            return;
        }
        List<String> labels = axisLabels();
        List<String> texts = valueTexts();

        // Plot area: room on the left for the row labels, above and below for the axes.
        float pad = dp(4f);
        paint.setTextSize(dp(xAxis.getTextSize()));
        float labelWidth = 0f;
        for (String label : labels) {
            labelWidth = Math.max(labelWidth, paint.measureText(label));
        }
        float left = xAxis.isEnabled() ? labelWidth + 2 * pad : pad;
        float right = getWidth() - pad - dp(axisLeft.getTextSize()) * 2f;
        float top = pad + (axisLeft.isEnabled() ? dp(axisLeft.getTextSize()) * 1.5f : 0f);
        float bottom = getHeight() - pad - (axisRight.isEnabled() ? dp(axisRight.getTextSize()) * 1.5f : 0f);
        float plotWidth = right - left;

        int rows = 1;
        for (BarEntry e : set.getValues()) {
            rows = Math.max(rows, Math.round(e.getX()) + 1);
        }
        float rowHeight = (bottom - top) / rows;
        float halfBar = rowHeight * data.getBarWidth() / 2f;

        int text = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            float cy = bottom - (Math.round(e.getX()) + 0.5f) * rowHeight;
            float x = left;
            float[] vals = e.getYVals();
            for (int j = 0; j < vals.length; j++) {
                float w = vals[j] / 100f * plotWidth;
                RectF rect = new RectF(x, cy - halfBar, x + w, cy + halfBar);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(j));
                canvas.drawRect(rect, paint);
                if (set.getBarBorderWidth() > 0f) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(set.getBarBorderWidth()));
                    paint.setColor(set.getBarBorderColor());
                    canvas.drawRect(rect, paint);
                }
                paint.setTextAlign(Paint.Align.CENTER);
                drawText(canvas, texts.get(text++), x + w / 2f, cy, set.getValueTextColor(), set.getValueTextSize());
                x += w;
            }
            if (xAxis.isEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                drawText(canvas, labels.get(i), left - pad, cy, xAxis.getTextColor(), xAxis.getTextSize());
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            paint.setColor(xAxis.getTextColor());
            canvas.drawLine(left, top, left, bottom, paint);
        }
        drawYAxis(canvas, axisLeft, left, plotWidth, top - dp(axisLeft.getTextSize()) * 0.75f);
        drawYAxis(canvas, axisRight, left, plotWidth, bottom + dp(axisRight.getTextSize()) * 0.75f);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float left, float plotWidth, float y) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (float tick : Y_TICKS) {
            drawText(canvas, axis.getValueFormatter().getFormattedValue(tick, axis),
                    left + tick / 100f * plotWidth, y, axis.getTextColor(), axis.getTextSize());
        }
    }
}
