// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.utils;

/** Handed to value formatters; the stand-in keeps no viewport state. */
public class ViewPortHandler {

    public ViewPortHandler() {
    }
}
