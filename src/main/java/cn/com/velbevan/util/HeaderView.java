package cn.com.velbevan.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.velbevan.R;

/**
 * Title bar: back area header_left_ll (arrow header_left_btn, text header_left_tv, hidden), title
 * header_title and right button header_right_txt_btn (invisible until shown). The setters address
 * these by id and return the view for chaining.
 */
public class HeaderView extends RelativeLayout {

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.util_header_view);
    }

    /**
     * Subclasses pass another layout here. It must hold the ids the setters address.
     */
    HeaderView(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        // Attached to this view, so the layout's views become children of the bar.
        LayoutInflater.from(context).inflate(layoutId, this, true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.util_header_height));
        // A background set in XML was already applied by super, so only a bar without one gets the
        // default colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.util_header_bg);
        }
    }

    /**
     * The bar is util_header_height tall unless its layout fixes a height: its match_parent children
     * would otherwise stretch a wrap_content bar over all the height it is offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public HeaderView setVisible(int viewId, int visibility) {
        // findViewById gives null for an id missing from the inflated layout, so these setters
        // then throw NullPointerException. setText and setTextColor also need the id to be a
        // TextView.
        findViewById(viewId).setVisibility(visibility);
        return this;
    }

    public HeaderView setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
        return this;
    }

    public HeaderView setTextColor(int viewId, int color) {
        ((TextView) findViewById(viewId)).setTextColor(color);
        return this;
    }

    /**
     * This overload takes a child's id; the bar's own listener is still set with the one-argument
     * View method.
     */
    public HeaderView setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
        return this;
    }
}
