/*
 * Application that publishes itself through getInstance, creates a LocationService at startup, and
 * stores sound and shake preferences as strings in LocalStorage.
 */
package com.fennetra.platfrom.rcpingan;

import com.lib.Core.BaseApplication;
import com.lib.db.LocalStorage;
import com.fennetra.service.LocationService;

public class RctdApp extends BaseApplication {

	public LBBaseActivity currentActivity;
	public HomeActivity homeActivity;

	private static RctdApp mApp;
	/**
	 * Fallback used by PushAppReceiver.getAlertPhone.
	 */
	public static String ALERT_PHONE_NUM = "01000000000";
	public LocationService locationService;

	
	/**
	 * Null until onCreate has run.
	 */
	public static RctdApp getInstance() {
		return mApp;
	}

	
	public void setSoundSetting(boolean value) {
		if (value) {
			LocalStorage.set("AppSoundSetting", "true");
		} else {
			LocalStorage.set("AppSoundSetting", "false");
		}
	}
	public void setShakeSetting(boolean value) {
		if (value) {
			LocalStorage.set("AppShakeSetting", "true");
		} else {
			LocalStorage.set("AppShakeSetting", "false");
		}
	}

	/**
	 * Anything other than "false" in any case, including no stored value, counts as on.
	 */
	public boolean getSoundSetting() {
		String setting=(String)LocalStorage.get("AppSoundSetting");
		return !"false".equalsIgnoreCase(setting);
	}
	public boolean getShakeSetting() {
		String setting=(String)LocalStorage.get("AppShakeSetting");
		return !"false".equalsIgnoreCase(setting);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		locationService = new LocationService(getApplicationContext());
	}
}
