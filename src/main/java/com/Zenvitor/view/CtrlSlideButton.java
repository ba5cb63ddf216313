/*
 * Toggle switch drawn from two bitmaps, which setBitmap must load first because touch-up and the
 * sliding and on-state drawing read their widths. Touches record the finger's x, and while sliding
 * the first bitmap follows it. On release the state is on when the last recorded x is at or past
 * half that bitmap's width. The listener hears only real state changes, and every handled touch
 * redraws.
 */
package com.Zenvitor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CtrlSlideButton extends View {

    private Bitmap slideButtonOn;
    private Bitmap slideButtonOff;

    private OnToggleStateChangeListener mListener;

    private boolean currentState = false;
    private int currentX;
    private boolean isSliding = false;
    private boolean enabled = true;

    /**
     * Keeps the flag only in this class; when false, onTouchEvent still returns true, so touches
     * are consumed but ignored.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public CtrlSlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(int ridOn, int ridOff) {
        slideButtonOn = BitmapFactory.decodeResource(getResources(), ridOn);
        slideButtonOff = BitmapFactory.decodeResource(getResources(), ridOff);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    currentX = (int) event.getX();
                    isSliding = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    isSliding = false;
                    // Uses the x from the last DOWN or MOVE event. With a 100 px wide bitmap the
                    // center is 50: releasing at 50 turns the switch on, and releasing at 49 turns
                    // it off.
                    int bgCenter = slideButtonOn.getWidth() / 2;
                    boolean state = false;
                    if (currentX >= bgCenter) {
                        state = true;
                    }
                    // The listener fires only when the state actually changes.
                    if (state != currentState) {
                        if (mListener != null) {
                            mListener.onToggleStateChange(state);
                        }
                    }
                    currentState = state;
                    break;
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before setBitmap, the size from super.onMeasure is kept.
        if (slideButtonOn != null) {
            setMeasuredDimension(slideButtonOn.getWidth(), slideButtonOn.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (slideButtonOn != null) {
            canvas.drawBitmap(slideButtonOn, 0, 0, null);
        }
        if (isSliding) {
            // Centers the first bitmap under the finger, clamped to 0..(second width − first
            // width). With widths 120 and 60, x 100 gives 70, clamped to 60, and x 20 gives −10,
            // clamped to 0.
            int left = currentX - (slideButtonOn.getWidth() / 2);
            if (left < 0) {
                left = 0;
            } else if (left > (slideButtonOff.getWidth() - slideButtonOn.getWidth())) {
                left = slideButtonOff.getWidth() - slideButtonOn.getWidth();
            }
            canvas.drawBitmap(slideButtonOn, left, 0, null);
        } else {
            if (currentState) {
                canvas.drawBitmap(slideButtonOn, (slideButtonOff.getWidth() - slideButtonOn.getWidth()), 0,
                        null);
            } else {
                if (slideButtonOn != null) {
                    canvas.drawBitmap(slideButtonOff, 0, 0, null);
                }
            }
        }
    }

    /**
     * Changes the state without notifying the listener or calling invalidate.
     */
    public void setToggleState(boolean b) {
        currentState = b;
    }

    public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnToggleStateChangeListener {
        public void onToggleStateChange(boolean state);
    }
}
