/*
 * Lets an EditText inside a scrolling parent scroll its own text. While the text can move
 * vertically, the parent is asked not to intercept the touch events.
 */
package cn.com.velbevan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Multi-line EditText that scrolls its own text when placed inside a scrolling parent.
 */
public class ScrollEdittext extends AppCompatEditText {

    public ScrollEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // canScrollVertically(1) tests downward and -1 upward scrolling. Text that fits entirely
        // leaves the parent free to scroll.
        boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
        if (getParent() != null) {
            // The request is cleared on UP or CANCEL, so the parent may intercept again for the
            // next gesture.
            getParent().requestDisallowInterceptTouchEvent(canScroll && event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
