/*
 * Registers one shared receiver for two action strings and sends intents that carry only an action
 * string. Callers get the single instance from getInstance, then pair addBroadcast and
 * removeBroadcast on the same Context, since both use the one mFinishReceiver field.
 */
package com.Controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 通知管理中心 1，添加获取实例 2,添加监听通知 3，移出监听通知 4，发出监听通知
 */
public class BroadcastCenter {
	/**
	 * 显示登录界面的通知
	 */
	public final static String TYPE_LOGIN_SHOW = "LOGIN_SHOW";
	/**
	 * 结束各Activity的通知
	 */
	public final static String TYPE_FINISH_ALL = "FINISH_ALL";

	private static BroadcastCenter instance;

	/**
	 * The instance is created on the first call and the same object is returned afterwards.
	 */
	public static BroadcastCenter getInstance() {
		if (instance == null)
			instance = new BroadcastCenter();
		return instance;
	}

	private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * 添加通知接收
	 * 
	 * @param context
	 */
	public void addBroadcast(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TYPE_LOGIN_SHOW);
		intentFilter.addAction(TYPE_FINISH_ALL);
		// removeBroadcast must later receive this same context, because Android's
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not registered
		// there.
		context.registerReceiver(mFinishReceiver, intentFilter);
	}

	/**
	 * 移除通知接收
	 * 
	 * @param context
	 */
	public void removeBroadcast(Context context) {
		context.unregisterReceiver(mFinishReceiver);
	}

	/**
	 * 发送通知
	 * 
	 * @param context
	 * @param type
	 */
	public void sendBroadcast(Activity context, String type) {
		// The intent has no extras, so receivers can tell notifications apart only by the action
		// string in type.
		context.sendBroadcast(new Intent(type));
	}

}
