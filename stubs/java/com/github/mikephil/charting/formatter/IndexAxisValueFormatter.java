// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Collection;

/** Uses the axis value, rounded, as an index into a fixed list of labels. */
public class IndexAxisValueFormatter implements IAxisValueFormatter {

    private final String[] values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = values.toArray(new String[0]);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        return index >= 0 && index < values.length ? values[index] : "";
    }
}
