// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.85f;

    public BarData() {
    }

    public void addDataSet(BarDataSet dataSet) {
        dataSets.add(dataSet);
    }

    /** Bar thickness as a fraction of one row (1 = bars touch). */
    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
