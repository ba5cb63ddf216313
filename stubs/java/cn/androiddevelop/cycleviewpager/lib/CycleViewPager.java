package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.androiddevelop.cycleviewpager.lib.bean.ADInfo;

/**
 * Stand-in for the CycleViewPager library's banner fragment, which can't be had here. Its view is
 * a FrameLayout holding a support ViewPager and, at the bottom (right, or centred after
 * {@link #setIndicatorCenter()}), the dot row {@link #indicatorLayout}.
 * setData takes the pages as given: with cycle on they must be [last, item0..itemN-1, first] (N+2
 * views for N infos); the pager starts on the first real page and, when it settles on an extra end
 * page, jumps to the real page it copies. A tap on a page calls the listener with the info shown
 * and the pager position (which, with cycle on, counts the leading extra page). With wheel on the
 * pager moves to the next page every {@code time} ms (default 5000) while there are two or more
 * real pages and nobody is dragging it. setScrollable(false) stops swiping (taps still work).
 */
public class CycleViewPager extends Fragment {

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    /** The indicator dots' row; non-null once the view is created. */
    public LinearLayout indicatorLayout;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> pages = new ArrayList<ImageView>();
    private final List<ADInfo> infos = new ArrayList<ADInfo>();
    private ImageCycleViewListener listener;
    private BannerPager viewPager;
    private boolean cycle;
    private boolean wheel;
    private boolean scrollable = true;
    private boolean indicatorCenter;
    private int time = 5000;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private final Runnable wheelTick = new Runnable() {
        @Override
        public void run() {
            if (!wheel) return;
            if (viewPager != null && realCount() > 1 && scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                int current = settle(viewPager.getCurrentItem());
                if (current != viewPager.getCurrentItem()) viewPager.setCurrentItem(current, false);
                int next = current + 1;
                viewPager.setCurrentItem(next < pages.size() ? next : 0, true);
            }
            handler.postDelayed(this, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        viewPager = new BannerPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.scrollable = scrollable;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                    int settled = settle(viewPager.getCurrentItem());
                    if (settled != viewPager.getCurrentItem()) viewPager.setCurrentItem(settled, false);
                }
            }
        });
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(context, 8);
        indicatorLayout.setPadding(pad, pad, pad, pad);
        root.addView(indicatorLayout, indicatorParams());
        showPages(0);
        return root;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(wheelTick);
        viewPager = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        wheel = false;
        handler.removeCallbacks(wheelTick);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setWheel(wheel);
    }

    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        this.listener = listener;
        pages.clear();
        if (views != null) pages.addAll(views);
        infos.clear();
        if (list != null) infos.addAll(list);
        showPages(cycle && pages.size() > 2 ? 1 : 0);
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        handler.removeCallbacks(wheelTick);
        if (wheel) handler.postDelayed(wheelTick, time);
    }

    public boolean isWheel() {
        return wheel;
    }

    public void setTime(int time) {
        this.time = Math.max(time, 100);
        setWheel(wheel);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        if (viewPager != null) viewPager.scrollable = scrollable;
    }

    public void setIndicatorCenter() {
        indicatorCenter = true;
        if (indicatorLayout != null) indicatorLayout.setLayoutParams(indicatorParams());
    }

    /** The pager, or null before the view is created. */
    public ViewPager getViewPager() {
        return viewPager;
    }

    private void showPages(int start) {
        if (viewPager == null) return;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView page = pages.get(position);
                if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
                container.addView(page);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = realIndex(position);
                        if (listener != null && index >= 0 && index < infos.size()) listener.onImageClick(infos.get(index), position, v);
                    }
                });
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (start < pages.size()) viewPager.setCurrentItem(start, false);
        indicatorLayout.removeAllViews();
        Context context = indicatorLayout.getContext();
        int size = dp(context, 6), margin = dp(context, 3);
        for (int i = 0; i < realCount(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicatorLayout == null || viewPager == null) return;
        int selected = realIndex(viewPager.getCurrentItem());
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int realCount() {
        return cycle && pages.size() > 2 ? pages.size() - 2 : pages.size();
    }

    /** The index into the infos of pager position p. */
    private int realIndex(int p) {
        if (!cycle || pages.size() <= 2) return p;
        int n = pages.size() - 2;
        return p == 0 ? n - 1 : p == pages.size() - 1 ? 0 : p - 1;
    }

    /** With cycle on, the real page that an extra end page copies; otherwise p. */
    private int settle(int p) {
        if (!cycle || pages.size() <= 2) return p;
        return p == 0 ? pages.size() - 2 : p == pages.size() - 1 ? 1 : p;
    }

    private FrameLayout.LayoutParams indicatorParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | (indicatorCenter ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
        return lp;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A ViewPager whose swiping can be turned off. */
    private static class BannerPager extends ViewPager {
        boolean scrollable = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
