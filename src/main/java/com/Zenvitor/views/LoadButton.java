/*
 * Shows a tappable "load more" footer that switches between three states: normal text, a spinner
 * with loading text, and a finished text. A tap in the normal state switches the view to loading
 * and then calls the load listener. The host must later call onLoadMoreComplete to leave the
 * loading state, either back to normal or on to finished. A tap in the finished state goes to the
 * complete listener instead. All visibility, text and enabled changes go through
 * updateLoadMoreViewState, which also records the state that onClick reads.
 */
package com.Zenvitor.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvitor.style.CommonColor;
import com.lib.CommonData.MAPPHONE;
import com.lib.Utils.DLog;

/**
 *    组件特色
 *
 *             1、状态控制
 * 	           2、继承自RelativeLayout，故可自由添加控件
 *
 */
public class LoadButton extends RelativeLayout implements View.OnClickListener {

    /**
     * These texts are written into the child TextViews by updateLoadMoreViewState: LOAD_MORE in
     * the normal state, LOADING while loading, NO_MORE once finished.
     */
    public static final String LOAD_MORE = "加载更多";
    public static final String LOADING = "努力加载中...";
    public static final String NO_MORE = "没有更多了~回到顶部";

    /**
     * Read only once, when the constructor builds the children, so assigning it later does not
     * change the shown text. The first return to the normal state overwrites it with LOAD_MORE.
     */
    public String loadingString = LOAD_MORE;

    TextView mLoadMoreTextView;
    TextView mLoadingTextView;
    private LinearLayout mLoadingView;
    RotateAnimation ra;
    ProgressBar bar;

    public static final int STATE_NORMAL = 0;			// 正常显示，无任何动作
    public static final int STATE_LOADING = 1;			// 点击后状态，正在加载中
    public static final int STATE_FINISHED = 2;		// 加载完成状态

    /**
     * Starts at 0, which equals STATE_NORMAL, so the first tap can start a load without any state
     * having been set.
     */
    private int mLoadMoreState;
    /**
     *  加载更多
     *
     */
    public interface IOnLoadMoreListener {

        /**
         * Called right after the view has switched to loading and been disabled. The implementer
         * must later call onLoadMoreComplete, or the button stays in the loading state.
         */
        public void OnLoadMore();
    }

    /**
     *  加载更多动作完成
     *
     */
    public interface IOnLoadMoreCompleteListener {

        /**
         *  扩展完成时，点击事件
         */
        public void OnLoadMoreCompleteClick();
    }

    /**
     * Both may be null; with no load listener, taps in the normal state do nothing.
     */
    private IOnLoadMoreListener mLoadMoreListener;
    private IOnLoadMoreCompleteListener mLoadMoreCompleteListener;

    /**
     * Every constructor comes here, so the child views and the click listener are there however
     * the button is made, from code or from a layout file.
     */
    public LoadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 初始化组件
        initLoadMoreView(context);

        this.setFocusable(true);
        this.setClickable(true);
        // The view is its own click listener, so every tap reaches onClick below.
        this.setOnClickListener(this);
    }

    public LoadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadButton(Context context) {
        this(context, null);
    }

    /**
     * 加载更多监听加载器.
     *
     * @param loadMoreListener	加载更多监听器
     */
    public void setOnLoadMoreListener(IOnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * 加载完成事件监听加载器.
     *
     * @param completeListener	加载完成动作监听器
     */
    public void setOnLoadMoreCompleteListener(IOnLoadMoreCompleteListener completeListener) {
        mLoadMoreCompleteListener = completeListener;
    }

    /**
     * 加载更多结束，更新视图状态.
     *
     * @param bccomplete	是否完成
     */
    public void onLoadMoreComplete(boolean bccomplete) {

        // For example, true shows NO_MORE and routes later taps to the complete listener, while
        // false shows LOAD_MORE again so the next tap loads.
        if(bccomplete)
            updateLoadMoreViewState(STATE_FINISHED);
        else
            updateLoadMoreViewState(STATE_NORMAL);
    }

    /**
     * 根据当前状态更新加载更多视图
     *
     * @param state  状态
     */
    private void updateLoadMoreViewState(int state) {

        // Each case sets the visibility of both the text view and the loading row, so that only
        // one of them shows at a time.
        switch (state) {

            // 正常显示，无任何动作
            case STATE_NORMAL:

                mLoadMoreTextView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mLoadMoreTextView.setText(LOAD_MORE);
                setEnabled(true);

                break;

            // 点击后状态，正在加载中
            case STATE_LOADING:

                mLoadingView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);
                mLoadingTextView.setText(LOADING);
                // A disabled view does not perform clicks, so repeated taps while loading are
                // ignored until onLoadMoreComplete re-enables it.
                setEnabled(false);

                break;

            // 加载完成状态
            case STATE_FINISHED:

                mLoadingView.setVisibility(View.GONE);
                mLoadMoreTextView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setText(NO_MORE);
                setEnabled(true);

                break;
        }

        // Set after the switch, so onClick sees the new state on the next tap.
        mLoadMoreState = state;
    }

    /**
     * 初始化组件
     * @param context
     */
    private void initLoadMoreView(Context context) {

        // 初始化根View
        setGravity(Gravity.CENTER);

        // 初始化内容占位LinearLayout
        mLoadingView = new LinearLayout(context);

        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // 设置LinearLayout的属性
        mLoadingView.setBackgroundColor(Color.TRANSPARENT);
        mLoadingView.setLayoutParams(flp);
        mLoadingView.setOrientation(LinearLayout.HORIZONTAL);
        mLoadingView.setGravity(Gravity.CENTER);

        // 设置ProgressBar的属性
        bar = new ProgressBar(context);
        // The spinner is square, with 7% of MAPPHONE.Activity_width on each side, truncated by the
        // int cast; for example, 1080 gives 75.
        int width=(int) (MAPPHONE.Activity_width*0.07);
        LinearLayout.LayoutParams barparams=new LinearLayout.LayoutParams(width,width);
        // Layout margins are in pixels, so this gap does not scale with screen density.
        barparams.rightMargin=15;
        bar.setLayoutParams(barparams);
        // The children are not clickable, so touches fall through to this view and reach onClick.
        bar.setClickable(false);
        mLoadingView.addView(bar);
        // Hidden until the STATE_LOADING case makes it visible.
        mLoadingView.setVisibility(GONE);

        // 设置动态提示的TextView的属性
        mLoadingTextView = new TextView(context);
        mLoadingTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mLoadingTextView.setBackgroundColor(Color.TRANSPARENT);
        mLoadingTextView.setGravity(Gravity.CENTER);
        mLoadingTextView.setText(LOADING);
        mLoadingTextView.setTextColor(CommonColor.FONT_GRAY);
        mLoadingTextView.setTextSize(18);
        mLoadingTextView.setClickable(false);
        mLoadingTextView.setEnabled(false);
        mLoadingView.addView(mLoadingTextView);

        // 设置加载更多的文本TextView的属性
        mLoadMoreTextView = new TextView(context);
        mLoadMoreTextView.setText(loadingString);
        mLoadMoreTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mLoadMoreTextView.setBackgroundColor(Color.TRANSPARENT);
        mLoadMoreTextView.setGravity(Gravity.CENTER);
        mLoadMoreTextView.setTextColor(CommonColor.FONT_BLACK);
        mLoadMoreTextView.setTextSize(18);

        // Neither child gets a RelativeLayout rule, so both sit in the same centred spot, and
        // visibility decides which one shows.
        addView(mLoadingView);
        addView(mLoadMoreTextView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Passes the touch to the default handling, which turns a tap into the onClick call.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

        DLog.i("loadbutton", "  ---  onclick  ---");

        // The state check and the disabled view both keep a second load from starting while one is
        // running.
        if (mLoadMoreListener != null && mLoadMoreState == STATE_NORMAL) {
            updateLoadMoreViewState(STATE_LOADING);
            mLoadMoreListener.OnLoadMore();
            DLog.i("loadbutton", "  ---  loadmore  ---");
        } else if (mLoadMoreState == STATE_FINISHED) {
            // Re-applies the finished state, which resets the NO_MORE text and the visibility
            // before the complete listener is told.
            updateLoadMoreViewState(STATE_FINISHED);
            if (mLoadMoreCompleteListener != null) {
                mLoadMoreCompleteListener.OnLoadMoreCompleteClick();
                DLog.i("loadbutton", "  ---  onloadmorecomplete  ---");
            }
        }
    }
}
