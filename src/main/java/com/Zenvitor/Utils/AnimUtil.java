/*
 * Builds Android view animations: slides by a whole parent width or height, slides by the view's
 * own height, alpha fades, a free pixel move and an endless rotation. Several getters cache their
 * animation in a field and return that same object on later calls, so a setting a caller changes
 * on it carries over to every later user. Other getters build a new object on each call. Both
 * inFromTop methods overwrite the same field.
 */
package com.Zenvitor.Utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtil {

	/**
	 * Each cache field is null until its getter first runs. inFromTop is only ever reassigned,
	 * never checked before building.
	 */
	Animation inFromTop, inFromRight, inFromLeft,inFromBottom,outtoLeft,outtoRight;
	AlphaAnimation alpha_animation, alpha_out_animation;
	// 从下面进入
	public Animation inFromBottomAnimation() {
		if(inFromBottom != null){
			return inFromBottom;
		}
		// RELATIVE_TO_PARENT values are fractions of the parent's size. Y goes from 1.0, one full
		// parent height below, to 0, so the view rises into its laid-out place in 400 ms at a
		// constant rate.
		inFromBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromBottom.setDuration(400);
		inFromBottom.setInterpolator(new LinearInterpolator());
		return inFromBottom;
	}
	
	// 从上面进入
	public Animation inFromTopAnimation() {
		// Y starts one parent height above (-1.0). setFillAfter keeps the end transform, no
		// duration is set so the Animation default applies, and every call replaces the field with
		// a new object.
		inFromTop = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		 inFromTop.setFillAfter(true);
		inFromTop.setInterpolator(new LinearInterpolator());
		return inFromTop;
	}
	
	//从上面出屏
		public Animation outFromTopAnimation() {
			// Moves from the laid-out place up by one parent height in 500 ms, speeding up. A new
			// object is made each call.
			Animation outFromTop = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
					0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -1.0f);
			outFromTop.setDuration(500);
			outFromTop.setInterpolator(new AccelerateInterpolator());
			
			return outFromTop;
		}

	// 从屏幕右边进入
	public Animation inFromRightAnimation() {
		if(inFromRight != null){
			return inFromRight;
		}
		// X starts one parent width to the right (1.0) and ends at the laid-out place.
		inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	public Animation outToLeftAnimation() {
		if(outtoLeft != null){
			return outtoLeft;
		}
		// Ends one parent width to the left, so the view leaves across the left edge.
		outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	public Animation inFromLeftAnimation() {
		if(inFromLeft != null){
			return inFromLeft;
		}
		// X starts one parent width to the left and ends at the laid-out place.
		inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
				inFromLeft.setDuration(500);
				inFromLeft.setInterpolator(new AccelerateInterpolator());
				return inFromLeft;
	}
	
	public Animation outToRightAnimation() {
		if(outtoRight != null){
			return outtoRight;
		}
		// Ends one parent width to the right.
		outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
	
	public Animation outToTopAnimation() {
		// RELATIVE_TO_SELF uses the view's own size: a 120 px tall view ends 120 px higher. No
		// interpolator is set, so the Animation default is used.
		TranslateAnimation hideAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		hideAction.setDuration(500);
		return hideAction;
	}
	
	public Animation outToBottomAnimation() {
		TranslateAnimation showAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		showAction.setDuration(500);
		showAction.setInterpolator(new LinearInterpolator());
		// Attaches the shared field listener, not one supplied by the caller.
		showAction.setAnimationListener(listener);
		return showAction;
		
	}
	/**
	 * The same downward move by the view's own height, but with the caller's listener.
	 */
	public Animation outToBottomAnimation(Animation.AnimationListener listener) {
		TranslateAnimation showAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		showAction.setDuration(500);
		showAction.setInterpolator(new LinearInterpolator());
		showAction.setAnimationListener(listener);
		return showAction;
		
	}
	public Animation outToTopAnimation(Animation.AnimationListener listener) {
		TranslateAnimation showAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		showAction.setDuration(500);
		showAction.setInterpolator(new LinearInterpolator());
		showAction.setAnimationListener(listener);
		return showAction;
	}
	public Animation inFromTopAnimation(Animation.AnimationListener listener) {
		// Replaces the cached inFromTop with this self-relative version. The field keeps it until
		// inFromTopAnimation() builds a parent-relative one again.
		inFromTop = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		inFromTop.setDuration(500);
		inFromTop.setInterpolator(new LinearInterpolator());
		inFromTop.setAnimationListener(listener);
		return inFromTop;
	}
     
	public Animation switchInAnimation(){
		if(alpha_animation != null){
			return alpha_animation;
		}
		// Fades from fully transparent to opaque in 100 ms. Because the object is cached, a
		// listener a caller sets on it replaces the field listener for all later callers too.
		alpha_animation = new AlphaAnimation(0, 1);
		alpha_animation.setDuration(100);
		alpha_animation.setInterpolator(new LinearInterpolator());
		alpha_animation.setAnimationListener(listener);
		return alpha_animation;
	}
	
	public Animation switchOutAnimation(){
		if(alpha_out_animation != null){
			return alpha_out_animation;
		}
		// Fades out in 150 ms. DecelerateInterpolator makes most of the change happen early.
		alpha_out_animation = new AlphaAnimation(1, 0);
		alpha_out_animation.setDuration(150);
		alpha_out_animation.setInterpolator(new DecelerateInterpolator());
		alpha_out_animation.setAnimationListener(listener);
		return alpha_out_animation;
	}
	
	/**
	 * 按给定位移平移，结束后停留在终点
	 * 
	 * @param fromXDelta
	 * @param toXDelta
	 * @param fromYDelta
	 * @param toYDelta
	 * @param listener
	 * @return
	 */
	public Animation moveAnimation(float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta,Animation.AnimationListener listener) {
		// This four-argument constructor takes absolute pixel offsets from the view's current
		// position, so (0, 200, 0, 0) shifts the view 200 px right over 450 ms. With fill-after,
		// the view stays drawn there, while its layout position is unchanged.
		TranslateAnimation an = new TranslateAnimation(fromXDelta, toXDelta,
				fromYDelta, toYDelta);
		an.setDuration(450);
		an.setInterpolator(new LinearInterpolator());
		an.setAnimationListener(listener);
		an.setFillAfter(true);
		return an;
	}

	Animation.AnimationListener listener2 = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
		}
	};
	/**
	 * The shared listener attached by outToBottomAnimation(), switchInAnimation and
	 * switchOutAnimation.
	 */
	Animation.AnimationListener listener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
		}
	};
	public void playRotate(int startDegrees, int endDegrees, View v) {
	}
    /**
     * 不断地旋转
     * @param iv
     */
	public void setViewAnimation(View iv) {
		// Pivot values of 0.5 relative to self put the turn at the view's centre, so a 48x48 view
		// spins around (24, 24).
		RotateAnimation mRotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateAnimation.setFillAfter(true);
		mRotateAnimation.setFillBefore(false);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setDuration(1500);
		// One turn per 1500 ms (240 degrees a second) until the animation is cleared.
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		// RESTART jumps back to 0 degrees on each repeat. Since 360 and 0 degrees look the same,
		// the spin shows no seam.
		mRotateAnimation.setRepeatMode(Animation.RESTART);
		iv.startAnimation(mRotateAnimation);
	}
}
