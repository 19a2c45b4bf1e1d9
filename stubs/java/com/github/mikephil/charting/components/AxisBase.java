// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/** Settings shared by the X and Y axes. Grid lines and label counts are not drawn. */
public abstract class AxisBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private boolean drawAxisLine = true;
    private IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        // no grid lines are drawn by the stand-in
    }

    public void setLabelCount(int count) {
        // labels are drawn one per bar row
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The formatter set by the app, or a plain number formatter when none was set. */
    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            return (value, axis) -> new DecimalFormat("###,###,##0.#").format(value);
        }
        return valueFormatter;
    }
}
