package com.lib.Core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

/**
 * The live activities, in creation order.
 */
public class ActivityStack {

	private static ActivityStack instance;

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Removes the activity and finishes it unless it is already finishing, being recreated or
	 * destroyed (BaseActivity calls this from onDestroy).
	 */
	public synchronized void finishActivity(Activity activity) {
		activities.remove(activity);
		if (activity != null && !activity.isFinishing() && !activity.isChangingConfigurations()
				&& !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
			activity.finish();
		}
	}

	public synchronized int getCount() {
		return activities.size();
	}

	/**
	 * Finishes every activity.
	 */
	public synchronized void AppExit(Context context) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
