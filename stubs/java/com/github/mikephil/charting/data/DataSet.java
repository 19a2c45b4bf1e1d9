// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** Entries plus the colours, text style and value formatter used to draw them. */
public abstract class DataSet<T extends Entry> {

    private List<T> values;
    private String label;
    private List<Integer> colors = new ArrayList<>(List.of(Color.rgb(140, 234, 255)));
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 12f;
    private IValueFormatter valueFormatter;

    protected DataSet(List<T> values, String label) {
        this.values = values != null ? values : new ArrayList<>();
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public void setValues(List<T> values) {
        this.values = values != null ? values : new ArrayList<>();
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** Colour for slice or stack segment i, cycling through the colours. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** Text size in dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The formatter set by the app, or a one-decimal number formatter when none was set. */
    public IValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            return (value, entry, dataSetIndex, handler) -> new DecimalFormat("###,###,##0.0").format(value);
        }
        return valueFormatter;
    }
}
