/*
 * A RelativeLayout that pages through fragments in a ViewPager; the fragments are built from
 * layout resources or from ready views, each wrapped in an innerFragment. init fills the shared
 * fragment list, then load creates the pager, measures the screen width and attaches the adapter.
 * drawBottomRadio sizes its dots from that width and counts the pages in that list, so it belongs
 * after init. Page changes update mCurrentItem and recolour the dots. After setEndWithFling(true),
 * a fast leftward fling on the last page calls the IFlingEndListener, and dispatchTouchEvent
 * cancels that gesture for the children.
 */
package com.lib.UIViews;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lib.Utils.DensityUtil;
import com.fennetra.platfrom.rcpingan.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  导航ViewPager控件  通过设置fragmentlist事件 和回调接口 实现layout 流程，回调下一步功能
 */
public class ViewPageLayout extends RelativeLayout {
	/**
	 * The adapter holds this same list, so the pager's page count is this list's size.
	 */
	private List<Fragment> mListFragment = new ArrayList<Fragment>();
	ViewPager viewPager;
	ViewPagerAdapter mPgAdapter = null;
	GestureDetector gestureDetector = null;
	/**
	 * Minimum fling distance in pixels; load replaces it with a third of the screen width.
	 */
	float mFlingWidth = 100;
	/**
	 * Minimum horizontal fling speed, in the pixels per second that GestureDetector reports.
	 */
	float mVelocityX = 100;
	/**
	 * Starts at 0, and onPageSelected is the only place that changes it; the fling check reads it
	 * to find the last page.
	 */
	int mCurrentItem = 0;
	View[] imgViews;
	int itemSize=50;
	private boolean endWithFling = false;
	private boolean needDrawIndicator = true;
	private int ScreenWidth = 0;
	public ViewPager getViewPager(){
		return viewPager;
	}
	public interface IFlingEndListener{   
		void doFlingEndAction();   
	}   
	public ViewPageLayout(Context context) {
		super(context);
	}
	public ViewPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public int getCurrentIndex() {
		return mCurrentItem;
	}

	/**
	 * A null or empty array returns before load, so no pager is created and getViewPager returns
	 * null.
	 */
	public void init(FragmentActivity context, int[] resourceArray){
		if (resourceArray == null || resourceArray.length == 0){
			return;
		}
		for (int i = 0; i<resourceArray.length; i++){
			innerFragment fragment = new innerFragment();
			fragment.setResourceId(resourceArray[i]);
			mListFragment.add(fragment);
		}
		load(context);
	}
	public void init(FragmentActivity context, View[] resourceArray){
		if (resourceArray == null || resourceArray.length == 0){
			return;
		}
		for (int i = 0; i<resourceArray.length; i++){
			innerFragment fragment = new innerFragment();
			fragment.setFragmentView(resourceArray[i]);
			mListFragment.add(fragment);
		}
		load(context);
	}
	
	private void load(FragmentActivity context) { // 加载布局
			setGravity(Gravity.CENTER_HORIZONTAL);
			viewPager = new ViewPager(context); 
			// FragmentPagerAdapter adds its fragments to the container by view id, so the pager
			// needs an id before setAdapter.
			viewPager.setId(111);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0f;

			viewPager.setLayoutParams(layoutParams);
			addView(viewPager);

			//	获得当前界面宽度
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			ScreenWidth = dm.widthPixels;

			// Integer division: a screen 1080 pixels wide gives 360, the distance a last-page
			// fling must exceed.
			mFlingWidth = ScreenWidth / 3;
			mPgAdapter = new ViewPagerAdapter(context.getSupportFragmentManager(),mListFragment);
			viewPager.setAdapter(mPgAdapter);
			viewPager.setOnPageChangeListener(new onPageChangeListener());
	}

	public void drawBottomRadio(boolean needDrawIndicator){
		this.needDrawIndicator = needDrawIndicator;
		// Turning the indicator off also stops onPageSelected from recolouring any dots already
		// drawn.
		if (!needDrawIndicator) return;

		//计算需要绘制多大的圆点
		itemSize = (int)(ScreenWidth*0.01875);
		// The dot size just computed is 1.875% of the screen width, truncated: 1080 pixels give
		// 20.25, so 20; before init the width is 0 and the dots have no size.
		int radioMargin = DensityUtil.dip2px(8);

		LinearLayout radioLayout = new LinearLayout(getContext());
		// The strip is 15dp tall and pinned to the bottom centre, over the pager.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(15));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		radioLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		radioLayout.setLayoutParams(lp);
		addView(radioLayout);

		// One dot per page, counted at this call; pages added by a later init get no dot.
		imgViews = new View[mListFragment.size()];
		LinearLayout.LayoutParams layoutParams = null;
		for(int i=0; i<imgViews.length;i++){
			View tView = new View(getContext());
			layoutParams =  new LinearLayout.LayoutParams(itemSize,itemSize);
			// Each dot gets radioMargin on its left, top and bottom, and no right margin.
			layoutParams.setMargins(radioMargin,radioMargin,0, radioMargin);
			tView.setLayoutParams(layoutParams);
			// The dark dot marks the selected page, which here is page 0.
			if(i==0){
				tView.setBackgroundResource(R.drawable.icon_dot_dark);
			}else{
				tView.setBackgroundResource(R.drawable.icon_dot_grey_light);
			}
			imgViews[i] = tView;
			radioLayout.addView(tView);
		}
	}

	private class ViewPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList = new ArrayList<Fragment>();

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public ViewPagerAdapter(FragmentManager fragmentManager,  List<Fragment> fragments) {
			super(fragmentManager);
			fragmentList = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the same instance each time; FragmentPagerAdapter calls this only when no
			// fragment is attached for that page's id.
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return  fragmentList.size();
		}

		@Override
		public long getItemId(int position) {
			// Each page's own id, so a page the system restored after the activity was made anew is
			// not taken for the page now at that position.
			return System.identityHashCode(fragmentList.get(position));
		}
	}

	private class onPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			// This index is what the fling check compares with the page count.
			mCurrentItem = arg0;
			// Every dot except the selected one is set back to grey, so exactly one stays dark.
			if(imgViews!=null&&needDrawIndicator){
				for(int i=0;i<imgViews.length;i++){
					if(i!=arg0){
						imgViews[i].setBackgroundResource(R.drawable.icon_dot_grey_light);
					}else{
						imgViews[i].setBackgroundResource(R.drawable.icon_dot_dark);
					}
				}
			}
		}
	}
	public static class innerFragment extends Fragment {
		private int resourceId; //资源id
		private View view;
		public void setResourceId(int resourceId){
			this.resourceId = resourceId;
		}
		public void setFragmentView(View view){
			this.view = view;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			// One the system restored has neither and shows nothing; the layout made anew has the pages.
			if (this.view == null && resourceId == 0) {
				return null;
			}
			if(this.view == null){
				// attachToRoot is false because the ViewPager adds the returned view itself.
				return inflater.inflate(resourceId, container, false);
			}
            // A supplied view can still hold the parent from an earlier onCreateView when the page
            // is created again, and a View can have only one parent, so it is detached first.
            if (this.view.getParent() != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ViewGroup p = (ViewGroup) view.getParent();
                    if (p != null) {
                        p.removeView(view);
                    }
                }
            }
            return this.view;
		}
	}

	private class gestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float fling_x = (e2.getX() - e1.getX());
			float fling_y = (e2.getY() - e1.getY());
			// A fling_x of 0 or more means the finger did not move left, and such flings are
			// ignored.
			if (fling_x >= 0) {
				return false;
			}
			float aFlingX = Math.abs(fling_x);
			float aFlingY = Math.abs(fling_y);
			int tempItem = mCurrentItem + 1;
			// Only the last page counts: with 4 pages, mCurrentItem must be 3, so that tempItem
			// equals 4.
			if (tempItem != mListFragment.size())
				return false;
			// 最后一页向左快速滑动时回调
			if (aFlingX > mFlingWidth && aFlingX > aFlingY
					&& Math.abs(velocityX) > mVelocityX
					&& onFlingEndListener != null) {
				// Reached only when all four tests pass: on a 1080-pixel screen, a swipe from x
				// 900 to x 400 moves 500, which is more than 360; it must also move more sideways
				// than up or down, go faster than 100 px/s, and have a listener set.
				onFlingEndListener.doFlingEndAction();
				// Returning true marks the fling as handled, which makes dispatchTouchEvent cancel
				// the event.
				return true;
			}

			return false;
		}
	}
	
	IFlingEndListener onFlingEndListener;
	public void setFlingEndListener(IFlingEndListener onFlingEndListener) {
		this.onFlingEndListener = onFlingEndListener;
	}

	public void setEndWithFling(boolean endWithFling) {
		// The detector is made once and then kept; passing false only clears the flag that
		// dispatchTouchEvent checks.
		if (endWithFling && gestureDetector == null)
			gestureDetector = new GestureDetector(new gestureListener());
		this.endWithFling = endWithFling;

	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (endWithFling && (gestureDetector != null)
				&& gestureDetector.onTouchEvent(ev)) {
			// onFling fires on the final up event, so that event reaches the children as a cancel
			// and the ViewPager drops the gesture instead of settling it as a swipe.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		// Every event still reaches the children; only its action may have changed.
		return super.dispatchTouchEvent(ev);
	}
}
