/*
 * Base activity that registers itself with ActivityStack on create and removes itself on destroy.
 * It records its current lifecycle stage in activityState, which begins as DESTROY before onResume
 * first runs. Each pause flushes the DiskCacheManager, so cached data is written out whenever the
 * screen leaves the foreground.
 */
package com.lib.Core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lib.Network.DiskCacheManager;

/**
 * 基类界面类
 */
public abstract class BaseActivity  extends FragmentActivity{

    /**
     * activity状态枚举
     */
    public enum ActivityState {
        RESUME,
        PAUSE,
        STOP,
        DESTROY
    }

    /**
     * Activity生命周期
     */
    public ActivityState activityState = ActivityState.DESTROY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, so the count printed next already includes
        // this activity.
        ActivityStack.getInstance().addActivity(this);
        System.out.print(getClass().getName() + " onCreate");
        System.out.print("ActivityStack count" + ActivityStack.getInstance().getCount());
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState = ActivityState.PAUSE;
        // Flushing runs on every pause, not only when the activity is destroyed.
        DiskCacheManager.getInstance().flush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityState = ActivityState.RESUME;
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityState = ActivityState.STOP;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityState = ActivityState.DESTROY;
        // Removes this activity from the shared stack so the stack only holds live screens.
        ActivityStack.getInstance().finishActivity(this);
        System.out.print(getClass().getName() + " destroyed");
        System.out.print("ActivityStack count" + ActivityStack.getInstance().getCount());
    }
}
