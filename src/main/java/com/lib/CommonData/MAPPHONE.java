/*
 * Collects device, SIM, network, screen and app-version details once into public static fields
 * that the rest of the app reads directly. initInstance builds the single instance and calls
 * initField, which fills the fields through PhoneUtils, ScreenUtils, DensityUtil and the
 * TelephonyManager. Until initInstance has run, fields such as CLIENT_ID and MAP_XINFO stay null
 * and the numeric ones stay at their defaults. The instance itself holds no state; it only marks
 * that the fields have been filled.
 */
package com.lib.CommonData;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lib.Utils.DensityUtil;
import com.lib.Utils.PhoneUtils;
import com.lib.Utils.ScreenUtils;

import java.net.URLEncoder;

/**
 * 手机通用变量类
 */
public class MAPPHONE {

	/**
	 * Stays null until initInstance runs, so getInstance returns null before then.
	 */
	private static MAPPHONE mInstance;
	
	
	public static String CLIENT_NAME = "RCTD";


	public static String CLIENT_ID;
	/**
	 * 客户端版本号
	 */
	public static String CLIENT_VERSION;

	public static String IMEI = "";

	public static String IMSI = "";

	public static String PHONENUM = "";

	public static String ICCID = "";

	public static String CLIENT_IP = "";
	

	
	
	/***************************android 手机相关变量*****************************************************/

	/**
	 * 应用渠道
	 */
	public static String MAP_Channel = "RCTD";

	/**
	 * 机型信息
	 */
	public static String MAP_XINFO;

	/**
	 * 客户端平台
	 */
	public static String clientType = "";

	/**
	 * 手机网络状态
	 */
	public static String netType = "";

	/**
	 * 客户端系统
	 */
	public static String clientSys = "";

	/**
	 * mac地址
	 */
	public static String macAddress = "";

	/**
	 * 网络运营商当前已注册的用户
	 */
	public static String networkOp = "";

	/**
	 * Resolution 可以说手机的分辨率；
	 * ScreenWidth，ScreenHeight，Activity_width，Activity_height，App_Title_height，dentry共同构建了安卓手机的平面分辨率
	 */
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	public static String Resolution;
	public static int Activity_width = 0;
	public static int Activity_height = 0;
	public static int Display_height = 0;
	public static int App_Title_height = 0;

	/**
	 * dentry: 设备屏幕的逻辑密度。 density的值将基于dpi探测：
	 * ldpi(<120dpi)-0.75；mdpi(160dpi)-1.0；hdpi(240dpi)-1.5；160dpi-1.0；240dpi-1.5
	 */
	public static float dentry = -1;
	public static int appVersionCode = 1;
	public static String appVersionName = "";
	/**
	 * Parsed from the SDK string when the class loads, independent of initInstance.
	 */
	public static int API_VERSION = Integer.parseInt(android.os.Build.VERSION.SDK);
	public static String appPackageName;
	public static int Status_height = 0;


	/***************************android 手机相关变量*****************************************************/
	
	
	public static MAPPHONE initInstance(Context mContext){
		// Only the first call that finds no instance builds one and fills the fields; later calls
		// return the same object and ignore the context they are given.
		if (mInstance == null){
			synchronized (PhoneUtils.class){
				mInstance =new MAPPHONE(); 
				mInstance.initField(mContext);
			}
		}    
		return mInstance;
	}
	
	public static MAPPHONE getInstance(){
		return mInstance;
	}


	/**
	 * Writes static fields, so calling it again overwrites every value for all readers.
	 */
	public void initField(Context mContext){
		CLIENT_VERSION = PhoneUtils.getAppVersionName(mContext);
		IMSI= PhoneUtils.getIMSI(mContext);
		
		IMEI= PhoneUtils.getDeviceId(mContext);
		// A missing or empty device id falls back to a generated id; either way the client id gets
		// the "AD_" prefix, so an IMEI of 12345 gives "AD_12345".
		if(IMEI == null || "".equals(IMEI)){
			String uuid=PhoneUtils.uuIdFactory(mContext);
			CLIENT_ID = "AD_"+uuid;
		}else{
			CLIENT_ID = "AD_"+ IMEI;
		}
		PHONENUM = PhoneUtils.getPhoneNum(mContext);
		ICCID = PhoneUtils.getICCID(mContext);
		CLIENT_IP = PhoneUtils.GetHostIp();
		MAP_Channel = "RCTD";
		
		ScreenWidth = ScreenUtils.getScreenWidth(mContext);
		ScreenHeight = ScreenUtils.getScreenHeight(mContext);
		
		// Activity size is simply set to the full screen size; nothing here subtracts bars or
		// titles.
		Activity_width = ScreenWidth;
		Activity_height = ScreenHeight;
		// A 1080 by 1920 screen gives "1080,1920".
		Resolution = ScreenWidth + "," + ScreenHeight;
		App_Title_height =DensityUtil.dip2px(50);
		dentry = mContext.getResources().getDisplayMetrics().density;
		// Must stay after the screen size lines, because getMAPXINFO reads ScreenWidth and
		// ScreenHeight.
		MAP_XINFO = getMAPXINFO(mContext);
		
		macAddress=PhoneUtils.getLocalMacAddress(mContext);
		
		netType=PhoneUtils.getClientNetWork(mContext);
		
		networkOp = PhoneUtils.getNetworkOperator(mContext);
		
		appVersionName =PhoneUtils.getAppVersionName(mContext);
		appVersionCode = PhoneUtils.getAppVersionCode(mContext);
		appPackageName =PhoneUtils.getAppPackageName(mContext);
		
		// Converts 25 dp to pixels with rounding: a density of 1.5 gives 37.5 + 0.5 = 38.
		Status_height= (int) ((25 * MAPPHONE.dentry) + 0.5f);
	}


	/**
	 * 获取机型信息
	 * 
	 * @return
	 */
	private static String getMAPXINFO(Context mContext) {
		// Builds "Resolution=W,H;Product Model: MODEL,SDK,RELEASE;#*#" followed by the device and
		// SIM string, e.g. "Resolution=1080,1920;Product Model: X,23,6.0;#*#...".
		StringBuilder phone_info = new StringBuilder("Resolution=");
		phone_info.append(ScreenWidth + "," + ScreenHeight);
		StringBuilder phonestatus = new StringBuilder("Product Model: ");
		phonestatus.append(Build.MODEL);
		phonestatus.append("," + android.os.Build.VERSION.SDK);
		phonestatus.append("," + android.os.Build.VERSION.RELEASE);
		phonestatus.append(";");
		phone_info.append(";");
		phone_info.append(phonestatus);
		phone_info.append("#*#");

		phone_info.append(getDeviceAndSimCardInfo(mContext));

		return phone_info.toString();
	}
	
	/**
	 * Joins eleven device, SIM and network values with "||" in a fixed order, writing "null" for
	 * any value that is null or empty. If any step throws, the partial text is discarded and "" is
	 * returned.
	 */
	private static String getDeviceAndSimCardInfo(Context mContext) {
		StringBuffer sb = new StringBuffer();

		try {
			TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
			sb.append(checkNullValue(PhoneUtils.getLocalMacAddress(mContext), "null"));// MAC地址
			sb.append("||" + checkNullValue(telephonyManager.getSubscriberId(), "null"));// IMSI
			sb.append("||" + checkNullValue(telephonyManager.getDeviceId(), "null"));// IMEI
			sb.append("||" + checkNullValue(telephonyManager.getSimCountryIso(), "null"));// sim卡所在国家
			sb.append("||" + checkNullValue(telephonyManager.getSimOperator(), "null"));// MNC+MCC
			// URLEncoder.encode throws on a null operator name; the catch below then turns the
			// whole result into "".
			sb.append("||" + checkNullValue(URLEncoder.encode(telephonyManager.getSimOperatorName(), "utf-8"), "null"));// sim卡运营商
			sb.append("||" + checkNullValue(telephonyManager.getSimSerialNumber(), "null"));// sim卡序列号
			sb.append("||" + checkNullValue(telephonyManager.getNetworkCountryIso(), "null"));// 网络所在国家
			sb.append("||" + checkNullValue(telephonyManager.getNetworkOperator(), "null"));// MNC+MCC
			sb.append("||" + checkNullValue(URLEncoder.encode(telephonyManager.getNetworkOperatorName(), "utf-8"), "null"));// 网络运营商
			sb.append("||" + checkNullValue(telephonyManager.getLine1Number(), "null"));// 手机号码

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();

	}


	/**
	 * 检查一个字符串的值，如果为null,则给默认值
	 * 
	 * @param value
	 * @return
	 */
	public static String checkNullValue(String value, String defalutValue) {
		// An empty string is treated the same as null and replaced by the default.
		return (value == null || "".equals(value)) ? defalutValue : value;
	}


}
