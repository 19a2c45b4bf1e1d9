// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        dataSets.add(dataSet);
    }
}
