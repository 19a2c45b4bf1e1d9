// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** Pie of the first data set: one arc per entry, sized by its share of the total, starting at the top. */
public class PieChart extends Chart<PieData> {

    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    /** Entry label text size in dp. */
    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    /**
     * MPAndroidChart uses this percentage to size the area of the hole that the centre text may
     * fill, while this stub ignores the argument and stores nothing.
     */
    public void setCenterTextRadiusPercent(float percent) {
        // no centre text is drawn
    }

    private PieDataSet dataSet() {
        return data == null ? null : data.getDataSet();
    }

    @Override
    public List<String> valueTexts() {
        List<String> texts = new ArrayList<>();
        PieDataSet set = dataSet();
        if (set == null) {
            return texts;
        }
        IValueFormatter formatter = set.getValueFormatter();
        for (PieEntry e : set.getValues()) {
            texts.add(formatter.getFormattedValue(e.getValue(), e, 0, viewPortHandler));
        }
        return texts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = dataSet();
        if (set == null || set.getEntryCount() == 0) {
            return;
        }
        float total = 0f;
        int nonZero = 0;
        for (PieEntry e : set.getValues()) {
            total += Math.abs(e.getValue());
            if (e.getValue() != 0f) {
                nonZero++;
            }
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) * 0.35f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = nonZero > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        float[] mid = new float[set.getEntryCount()];
        float angle = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total > 0f ? Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f : 0f;
            mid[i] = angle + sweep / 2f;
            if (sweep - gap > 0f) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        // Values sit midway across the ring; labels go below them, or outside the pie.
        float inner = drawHole ? radius * holeRadius / 100f : 0f;
        float valueR = (inner + radius) / 2f;
        boolean labelsOutside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        List<String> texts = valueTexts();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < texts.size(); i++) {
            double rad = Math.toRadians(mid[i]);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            drawText(canvas, texts.get(i), cx + cos * valueR, cy + sin * valueR,
                    set.getValueTextColor(), set.getValueTextSize());
            String label = set.getEntryForIndex(i).getLabel();
            if (drawEntryLabels && label != null) {
                if (labelsOutside) {
                    float r = radius + dp(entryLabelTextSize);
                    paint.setTextAlign(cos < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    drawText(canvas, label, cx + cos * r, cy + sin * r, entryLabelColor, entryLabelTextSize);
                    paint.setTextAlign(Paint.Align.CENTER);
                } else {
                    drawText(canvas, label, cx + cos * valueR, cy + sin * valueR + dp(set.getValueTextSize()),
                            entryLabelColor, entryLabelTextSize);
                }
            }
        }
    }
}
