/*
 * Joins the non-empty parts given to setData into one line and, on each draw, tiles that line
 * across a canvas rotated about the view's centre.
 */
package cn.com.velbevan.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers its area with the user's department, nickname and name, tilted and faint, as a watermark
 * over the content below; touches pass through.
 */
public class WaterMarkView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 40 of 255 keeps the black text faint; the size is 14 sp turned into pixels through
        // scaledDensity.
        paint.setColor(Color.argb(40, 0, 0, 0));
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(String department, String nickName, String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{department, nickName, name}) {
            if (!StringUtils.isNullOrEmpty(part)) {
                // Null or empty parts are skipped and a single space goes only between kept parts,
                // so (null, "b", "c") gives "b c".
                sb.append(sb.length() > 0 ? " " : "").append(part);
            }
        }
        text = sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text.isEmpty()) {
            return;
        }
        // Columns are the text width plus 80 px apart and rows six text heights apart.
        float stepX = paint.measureText(text) + 80;
        float stepY = paint.getTextSize() * 6;
        // Rotating by -30 degrees swings the view's corners outside an unrotated grid, so the grid
        // starts half a diagonal before the view and runs half a diagonal past it; a 300 by 400
        // view has diagonal 500, so x runs from -250 to below 550 and y from -250 to below 650.
        int diagonal = (int) Math.hypot(getWidth(), getHeight());
        // save and restore keep the rotation from carrying over into later drawing on the same
        // canvas.
        canvas.save();
        canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
        for (float y = -diagonal / 2f; y < getHeight() + diagonal / 2f; y += stepY) {
            for (float x = -diagonal / 2f; x < getWidth() + diagonal / 2f; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }
}
