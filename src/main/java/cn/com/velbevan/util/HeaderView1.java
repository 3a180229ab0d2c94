package cn.com.velbevan.util;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.velbevan.R;

/**
 * The title bar of HeaderView with the back text header_left_tv shown by default.
 */
public class HeaderView1 extends HeaderView {

    public HeaderView1(Context context, AttributeSet attrs) {
        // This layout must hold the same ids as util_header_view for the inherited setters to
        // work.
        super(context, attrs, R.layout.util_header_view1);
    }
}
