// Stand-in for MPAndroidChart's HorizontalBarChart: a View that keeps its BarData and draws one
// solid rectangle per entry, x stacked bottom to top, y growing rightwards from zero.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

public class HorizontalBarChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private BarData data;
    private OnChartValueSelectedListener listener;
    private boolean drawBarShadow, drawValueAboveBar, pinchZoom, drawGridBackground, fitBars;
    private int maxVisibleValueCount;
    private float phaseY = 1f;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(66, 133, 244));
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void getBarBounds(BarEntry e, RectF bounds) {
        float slot = (getHeight() - getPaddingTop() - getPaddingBottom()) / (data.getXMax() - data.getXMin() + 1);
        float centre = getHeight() - getPaddingBottom() - (e.getX() - data.getXMin() + 0.5f) * slot;
        float half = data.getBarWidth() * slot / 2;
        float scale = data.getYMax() > 0 ? (getWidth() - getPaddingLeft() - getPaddingRight()) / data.getYMax() : 0f;
        bounds.set(getPaddingLeft(), centre - half, getPaddingLeft() + e.getY() * scale * phaseY, centre + half);
        bounds.sort();
    }

    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        getBarBounds((BarEntry) e, rect);
        return MPPointF.getInstance(e.getY() < 0 ? rect.left : rect.right, rect.centerY());
    }

    public float getLowestVisibleX() {
        return data == null ? 0f : data.getXMin();
    }

    public float getHighestVisibleX() {
        return data == null ? 0f : data.getXMax();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (BarEntry e : data.getDataSetByIndex(i).getValues()) {
                getBarBounds(e, rect);
                canvas.drawRect(rect, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        performClick();
        if (listener == null || data == null) return true;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (BarEntry e : data.getDataSetByIndex(i).getValues()) {
                getBarBounds(e, rect);
                if (rect.contains(event.getX(), event.getY())) {
                    listener.onValueSelected(e, new Highlight());
                    return true;
                }
            }
        }
        listener.onNothingSelected();
        return true;
    }
}
