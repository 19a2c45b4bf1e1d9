// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.components;

/** Chart description; the app only passes null to hide it, so it carries nothing. */
public class Description {
}
