// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.components;

/** Legend settings; the stand-in charts do not draw a legend. */
public class Legend {

    private boolean enabled = true;
    private int textColor;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }
}
