// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.animation;

public class Easing {

    /** Easing curves accepted by Chart.animateY; the stand-in does not animate. */
    public enum EasingOption { EaseInOutElastic }
}
