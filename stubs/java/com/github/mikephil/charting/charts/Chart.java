// Stand-in for the MPAndroidChart library (3.0.x API), written for this project: only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** Base of the charts: holds the data and draws it in onDraw. There is no animation or touch. */
public abstract class Chart<D> extends View {

    protected D data;
    protected final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
    }

    /** null hides the description; the stand-in never draws one. */
    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** The value texts in the order onDraw draws them, from the data set's value formatter. */
    public abstract List<String> valueTexts();

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Draws text horizontally aligned by the paint and vertically centred on y. */
    protected void drawText(Canvas canvas, String text, float x, float y, int color, float sizeDp) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(dp(sizeDp));
        canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
