/*
 * A ListView that adds a pull-down header for refresh and a footer for loading more, both driven
 * by onTouchEvent. The header's pulled height lives in its container's LayoutParams. refreshing
 * and loading mark a running request until the owner calls stopRefresh or stopLoadMore, and the
 * listener hears of each through onRefresh and onLoadMore. contentHeight decides when a pull
 * counts as ready.
 */
package com.belsavex.ichoicespo2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.ichoicespo2.R;

/**
 * A ListView with a header that is pulled down from the top (released past its full height it
 * asks for a refresh) and a footer that loads more, when tapped or pulled up at the end.
 */
public class XListView extends ListView {
    /** A pull moves the header by this fraction of the finger's travel. */
    private static final float PULL_RATIO = 1.8f;
    /** Pixels to pull up past the end to load more. */
    private static final int LOAD_MORE_PULL = 50;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * May stay null; every call to it checks first.
     */
    private IXListViewListener listener;
    private View headerContainer;
    private TextView headerHint;
    /** The header's content; its full height is contentHeight. */
    View contentView;
    /**
     * Stays 0 until something assigns it, and any pulled height above it counts as ready.
     */
    int contentHeight;
    private View footerContent;
    private TextView footerHint;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float lastY;
    /**
     * Pixels pulled up past the end during the current gesture; cleared on every release.
     */
    private float footerPull;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the list supplies its layout params.
        View header = inflater.inflate(R.layout.xlistview_header, null);
        headerContainer = header.findViewById(R.id.xlistview_header_container);
        contentView = header.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
        // Added in the constructor, before any setAdapter call, which older ListView versions
        // require for headers.
        addHeaderView(header);
        View footer = inflater.inflate(R.layout.xlistview_footer, null);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
        // The footer's content stays hidden until setPullLoadEnable(true).
        footerContent.setVisibility(GONE);
        footer.setOnClickListener(new LoadMoreClickListener(this));
        addFooterView(footer);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The header is laid out only once the list has an adapter.
        getViewTreeObserver().addOnGlobalLayoutListener(new HeightUpdateListener(this));
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerContent.setVisibility(enable ? VISIBLE : GONE);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText(R.string.xlistview_header_hint_normal);
        // Collapses the header, so the next pull starts from zero.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // Clearing the flag lets the next startLoadMore call through.
        loading = false;
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    void startLoadMore() {
        // Stops a second onLoadMore while one is still running, whether it came from a tap or a
        // pull.
        if (loading) return;
        loading = true;
        footerHint.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) listener.onLoadMore();
    }

    private int headerHeight() {
        // The header's current pulled height is its container's LayoutParams height.
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        // Clamped at 0 because negative LayoutParams heights mean MATCH_PARENT and WRAP_CONTENT.
        params.height = Math.max(0, height);
        headerContainer.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen y, so rows shifting as the header grows do not change the measured
                // travel.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top: a downward move opens the header, and while it is open an
                // upward move shrinks it again.
                if (getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
                    // The header grows by travel / 1.8, so a 90-pixel pull adds 50 pixels.
                    setHeaderHeight(headerHeight() + (int) (dy / PULL_RATIO));
                    // While a refresh runs, the loading hint is left in place.
                    if (!refreshing) {
                        headerHint.setText(headerHeight() > contentHeight
                                ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    }
                } else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
                    // Upward travel has a negative dy, so subtracting adds it: two moves of -30
                    // give 60, past the 50 needed.
                    footerPull -= dy;
                    if (footerPull > LOAD_MORE_PULL) footerHint.setText(R.string.xlistview_footer_hint_ready);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getFirstVisiblePosition() == 0) {
                    // Only a release past the full height starts a refresh; a shorter pull just
                    // closes.
                    if (!refreshing && headerHeight() > contentHeight) {
                        refreshing = true;
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        if (listener != null) listener.onRefresh();
                    }
                    // While refreshing, the header rests at its full height; otherwise it
                    // collapses.
                    setHeaderHeight(refreshing ? contentHeight : 0);
                }
                // The footer pull counts once per gesture and is then cleared for the next one.
                if (footerPull > LOAD_MORE_PULL) startLoadMore();
                footerPull = 0;
                break;
        }
        // The event always goes on to ListView, so normal scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }
}
