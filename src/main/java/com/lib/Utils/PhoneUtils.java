/*
 * Reads app package data, telephony, Wi-Fi and connectivity services, and the network interfaces,
 * one static getter per value. The only state shared between calls is the "device_uuid"
 * preferences file behind uuIdFactory. Most getters have the same shape: look the value up through
 * a system service, pass it through text() so null becomes "", and catch any exception, such as a
 * SecurityException when a permission is not granted, falling back to "" or 0.
 */
package com.lib.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device and app facts for the request headers. Every getter returns "" (0 for the version code)
 * where the value is unavailable or not permitted, never null.
 */
public class PhoneUtils {

	/**
	 * Flags 0 asks for no extra package data; the checked exception is widened to Exception so
	 * every caller can use one plain catch.
	 */
	private static PackageInfo packageInfo(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static String getAppVersionName(Context context) {
		try {
			String name = packageInfo(context).versionName;
			// versionName can be null when the manifest sets none.
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * versionCode is deprecated on newer API levels; the int form is kept here.
	 */
	@SuppressWarnings("deprecation")
	public static int getAppVersionCode(Context context) {
		try {
			return packageInfo(context).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * A null service is not checked here; the NullPointerException that follows in a caller is
	 * caught by that caller's catch.
	 */
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@SuppressWarnings({ "MissingPermission", "HardwareIds" })
	public static String getIMSI(Context context) {
		try {
			// On newer platform versions this read can throw for ordinary apps; the catch turns
			// that into "".
			return text(telephony(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressWarnings({ "MissingPermission", "HardwareIds", "deprecation" })
	public static String getDeviceId(Context context) {
		try {
			return text(telephony(context).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressWarnings({ "MissingPermission", "HardwareIds" })
	public static String getPhoneNum(Context context) {
		try {
			return text(telephony(context).getLine1Number());
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressWarnings({ "MissingPermission", "HardwareIds" })
	public static String getICCID(Context context) {
		try {
			return text(telephony(context).getSimSerialNumber());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A random id made on first use and kept in the app's preferences, so it stays the same
	 * across launches.
	 */
	public static String uuIdFactory(Context context) {
		// The class lock keeps two threads on first use from each generating and storing a
		// different id.
		synchronized (PhoneUtils.class) {
			SharedPreferences sp = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
			String uuid = sp.getString("uuid", null);
			if (uuid == null) {
				// The 36-character UUID text loses its four dashes, leaving 32 hex characters.
				uuid = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously, so the id is stored before the lock is released and
				// a second caller finds it.
				sp.edit().putString("uuid", uuid).commit();
			}
			return uuid;
		}
	}

	/**
	 * The first non-loopback IPv4 address of the device.
	 */
	public static String GetHostIp() {
		try {
			// Interfaces and addresses are visited in the order the platform enumerates them, and
			// that order decides which address wins.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// IPv6 addresses and loopback addresses are skipped.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@SuppressWarnings({ "MissingPermission", "HardwareIds" })
	public static String getLocalMacAddress(Context context) {
		try {
			// WifiManager is taken from the application context so the service does not hold on to
			// an activity.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// On newer platform versions this may not be the real hardware address.
			return text(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The active network's type name, e.g. "WIFI" or "MOBILE"; "" when offline.
	 */
	@SuppressWarnings({ "MissingPermission", "deprecation" })
	public static String getClientNetWork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no active network.
			return info == null ? "" : text(info.getTypeName());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * MCC+MNC of the registered operator (digits, so it is safe in a header).
	 */
	public static String getNetworkOperator(Context context) {
		try {
			// Can be empty when the device is not registered on a network; text() covers null.
			return text(telephony(context).getNetworkOperator());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Shared null-to-"" mapping used by every string getter that reads a system value.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}
}
