/*
 * Draws the list given to setData in onDraw. Each value is mapped linearly across the padded width
 * between the first entry (left end) and the last entry (right end), so the list is expected in
 * ascending order. setData stores the list without calling invalidate, so new data appears at the
 * view's next draw.
 */
package cn.com.velbevan.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal scale cut into sections at the given ascending boundary values: each section is a
 * bar in alternating colours, proportional to its range, with the boundary values written below.
 */
public class SectionView extends View {

    private static final int[] COLORS = {Color.parseColor("#1692FD"), Color.parseColor("#8CC8FE")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The list is kept by reference. The empty default makes onDraw draw nothing until at least
     * two values are set.
     */
    private List<Float> data = new ArrayList<>();

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Labels are 10sp, scaled with the user's font size setting.
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Float> data) {
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.size() < 2) {
            return;
        }
        float min = data.get(0), range = data.get(data.size() - 1) - min;
        // Half the width of a three-digit label is kept free at each side, so labels centred on
        // the first and last boundaries are not clipped.
        float half = paint.measureText("000") / 2;
        float left = getPaddingLeft() + half, width = getWidth() - getPaddingRight() - half - left;
        // The bars fill the upper half of the padded height, and the labels go below them.
        float barTop = getPaddingTop(), barBottom = barTop + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < data.size(); i++) {
            // For example, data [0, 50, 100] with width 200 puts the boundaries at left, left+100
            // and left+200. When range is 0, every boundary sits at left instead of dividing by
            // zero.
            float x = left + (range == 0 ? 0 : (data.get(i) - min) / range * width);
            if (i > 0) {
                float prev = left + (range == 0 ? 0 : (data.get(i - 1) - min) / range * width);
                // Sections alternate colours: sections 0, 2, and so on use the first colour, and
                // sections 1, 3, and so on use the second.
                paint.setColor(COLORS[(i - 1) % 2]);
                canvas.drawRect(prev, barTop, x, barBottom, paint);
            }
            paint.setColor(Color.DKGRAY);
            // The paint's ascent is negative, so subtracting it places the top of the text 4 px
            // below the bar.
            canvas.drawText(StringUtils.doubletostring(data.get(i)), x, barBottom - paint.ascent() + 4, paint);
        }
    }
}
