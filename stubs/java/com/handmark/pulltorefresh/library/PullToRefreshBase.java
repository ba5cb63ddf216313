package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the handmark PullToRefresh library's PullToRefreshBase, which can't be had here: a
 * vertical LinearLayout holding a hint header (shown only while pulling or refreshing) and the
 * refreshable view T. A refresh starts either from a pull (a downward drag that starts while T is
 * scrolled to its top and is released at least 64dp below where it began) or from
 * {@link #setRefreshing()}; both set the refreshing state and call the listener, at once, with
 * this view. {@link #onRefreshComplete()} ends it. While refreshing, pulls are ignored.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int pad = dp(12);
        header.setPadding(pad, pad, pad, pad);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = dp(64);
    }

    /** Makes the view T that this layout holds. Called from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Enters the refreshing state and calls the listener with this view; no-op if already refreshing. */
    public final void setRefreshing() {
        if (refreshing) return;
        refreshing = true;
        pulling = false;
        showHeader("正在刷新…");
        if (listener != null) listener.onRefresh(this);
    }

    /** Leaves the refreshing state; no-op if not refreshing. */
    public final void onRefreshComplete() {
        if (!refreshing) return;
        refreshing = false;
        header.setVisibility(GONE);
    }

    /** True when T shows its top, so a downward drag is a pull and not a scroll. */
    protected boolean isReadyForPull() {
        return !refreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfDragged(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                pulling = false;
                return !refreshing && isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                startPullIfDragged(y);
                if (pulling) {
                    showHeader(y - downY >= threshold ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    header.setVisibility(GONE);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && y - downY >= threshold) setRefreshing();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startPullIfDragged(float y) {
        if (!pulling && !refreshing && isEnabled() && y - downY > touchSlop && isReadyForPull()) pulling = true;
    }

    private void showHeader(String text) {
        header.setText(text);
        header.setVisibility(VISIBLE);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
