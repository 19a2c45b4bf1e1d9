// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The data sets a chart shows. */
public abstract class ChartData<T extends DataSet<?>> {

    protected final List<T> dataSets = new ArrayList<>();

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** The first data set, or null when there is none. */
    public T getDataSet() {
        return dataSets.isEmpty() ? null : dataSets.get(0);
    }
}
