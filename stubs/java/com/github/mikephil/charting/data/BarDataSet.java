// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private String[] stackLabels = new String[0];
    private int barBorderColor = Color.BLACK;
    private float barBorderWidth;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Names of the stack segments (used by a legend, which the stand-in does not draw). */
    public void setStackLabels(String[] labels) {
        this.stackLabels = labels;
    }

    public void setBarBorderColor(int color) {
        this.barBorderColor = color;
    }

    public int getBarBorderColor() {
        return barBorderColor;
    }

    /** Border width in dp; 0 draws no border. */
    public void setBarBorderWidth(float width) {
        this.barBorderWidth = width;
    }

    public float getBarBorderWidth() {
        return barBorderWidth;
    }
}
