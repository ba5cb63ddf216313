package com.fennetra.platfrom.rcpingan;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * Keep-alive service started at boot. It goes foreground without a visible notification (the
 * WakeNotifyService trick: PushAppReceiver.WakeGrayInnerService takes the same id and stops) and
 * sends PushAppReceiver.GRAY_WAKE_ACTION every WAKE_INTERVAL through AlarmManager.
 */
public class GrayService extends Service {

	/** Must equal PushAppReceiver's private WAKE_SERVICE_ID, which WakeGrayInnerService uses. */
	private static final int GRAY_SERVICE_ID = -1111;
	private static final long WAKE_INTERVAL = 5 * 60 * 1000;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			startService(new Intent(this, PushAppReceiver.WakeGrayInnerService.class));
		}
		startForeground(GRAY_SERVICE_ID, new Notification());

		// Explicit, so the receiver gets it on every version. PushAppReceiver reads the extras
		// before it looks at the action, so the intent carries one.
		Intent wake = new Intent(PushAppReceiver.GRAY_WAKE_ACTION);
		wake.setClass(this, PushAppReceiver.class);
		wake.putExtra("action", 0);
		PendingIntent operation = PendingIntent.getBroadcast(this, 0, wake, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + WAKE_INTERVAL, WAKE_INTERVAL, operation);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
