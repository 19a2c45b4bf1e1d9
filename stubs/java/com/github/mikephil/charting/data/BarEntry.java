// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.data;

/** A stacked bar at row x; its y is the sum of the stacked values. */
public class BarEntry extends Entry {

    private final float[] vals;

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.vals = vals;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        for (float v : vals) {
            total += v;
        }
        return total;
    }

    public float[] getYVals() {
        return vals;
    }
}
