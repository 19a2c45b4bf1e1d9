// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    /** Where entry labels go: OUTSIDE_SLICE draws them beyond the pie's edge. */
    public enum ValuePosition { OUTSIDE_SLICE }

    private float sliceSpace;
    private ValuePosition xValuePosition;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Gap between slices in dp. */
    public void setSliceSpace(float space) {
        this.sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setXValuePosition(ValuePosition position) {
        this.xValuePosition = position;
    }

    /** null means the labels are drawn inside the slices. */
    public ValuePosition getXValuePosition() {
        return xValuePosition;
    }
}
