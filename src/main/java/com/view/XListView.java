/*
 * Adds a header row and a footer row to a list. It turns taps, a long downward drag at the top
 * and, optionally, scrolling to the bottom into refresh and load-more calls on the listener. Both
 * start methods follow one pattern: they do nothing while their feature is disabled or already
 * running, and otherwise they set a busy flag, show the loading hint and notify the listener. The
 * caller ends each run with stopRefresh() or stopLoadMore(), which clears the flag and restores
 * the normal hint; until then, further triggers are ignored. Both features start disabled.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.velbevan.R;

/**
 * ListView with a refresh header (position 0) and a "load more" footer. Refresh starts on a header
 * tap or a downward pull at the top; load more on a footer tap or, with auto load, on reaching the
 * end.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Distance in raw pixels that a finger must travel downward between press and release for a
     * pull to count as a refresh.
     */
    private static final int PULL_DISTANCE = 120;

    private final View mHeaderContent;
    private final TextView mHeaderHint, mHeaderTime;
    private final View mFooterContent;
    private final TextView mFooterHint;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh, mEnablePullLoad, mEnableAutoLoad;
    private boolean mPullRefreshing, mPullLoading;
    /**
     * Screen Y of the last ACTION_DOWN; -1 means no press is being tracked.
     */
    private float mDownY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderHint = header.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = header.findViewById(R.id.xlistview_header_time);
        header.setOnClickListener(v -> startRefresh());
        // Not selectable, so list item clicks skip the header row; its own click listener still
        // handles taps.
        addHeaderView(header, null, false);
        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
        mFooterHint = footer.findViewById(R.id.xlistview_footer_hint);
        footer.setOnClickListener(v -> startLoadMore());
        addFooterView(footer, null, false);
        // Only the content view inside each row is hidden, so the header and footer rows
        // themselves stay in the list and keep counting in getCount().
        setPullRefreshEnable(false);
        setPullLoadEnable(false);
        // Registers the view as its own scroll listener through super; onScrollStateChanged
        // depends on this for auto load.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setFootText(String text) {
        mFooterHint.setText(text);
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
    }

    private void startRefresh() {
        // This guard makes any trigger before stopRefresh() a no-op, so a tap and a pull cannot
        // fire onRefresh twice.
        if (!mEnablePullRefresh || mPullRefreshing) return;
        mPullRefreshing = true;
        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        // Without a listener, the busy flag still stays set until stopRefresh() is called.
        if (mListener != null) mListener.onRefresh();
    }

    private void startLoadMore() {
        // Same guard as startRefresh(): disabled or already loading means nothing happens until
        // stopLoadMore().
        if (!mEnablePullLoad || mPullLoading) return;
        mPullLoading = true;
        mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        if (mListener != null) mListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Screen coordinates, compared with the release point in the ACTION_UP branch.
            mDownY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A pull counts only when a press was recorded, the first position (the header) is
            // visible, and the finger ended more than PULL_DISTANCE lower. For example, a press at
            // 300 and a release at 450 gives 150 > 120.
            if (mDownY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > PULL_DISTANCE) {
                startRefresh();
            }
            // Reset after every release, so each pull is measured from its own press.
            mDownY = -1;
        }
        // super still gets every event, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() includes the header and footer rows, so this fires when scrolling stops with
        // the footer row as the last visible position.
        if (scrollState == SCROLL_STATE_IDLE && mEnableAutoLoad && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
