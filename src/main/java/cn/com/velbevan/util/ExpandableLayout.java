package cn.com.velbevan.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical layout whose content is shown when expanded and removed from the screen when collapsed.
 */
public class ExpandableLayout extends LinearLayout {

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpanded() {
        // Any state other than VISIBLE, INVISIBLE included, counts as collapsed.
        return getVisibility() == VISIBLE;
    }

    public void setExpanded(boolean expanded) {
        // GONE rather than INVISIBLE, so a collapsed layout takes no space in its parent.
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }
}
