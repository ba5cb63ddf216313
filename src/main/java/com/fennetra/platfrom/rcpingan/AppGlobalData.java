/*
 * Reads the value stored under loginType in the application's global data map. It is tested
 * against 01 for member login and 02 for ID-number login, so when the key is absent both checks
 * return false.
 */
package com.fennetra.platfrom.rcpingan;

import com.lib.Core.BaseApplication;

public class AppGlobalData {


	public static boolean isLogined_Member() {
		return "01".equals( getLoginType() );
	}

	/**
	 * 是否已经登陆（身份证登陆）
	 * @return
	 */
	public static boolean isLogined_IDENNUM() {
		return "02".equals( getLoginType() );
	}

	/**
	 * 登陆类型：01会员，02身份证
	 * @return
	 */
	public static String getLoginType() {
		return  (String)BaseApplication.getInstance().getGlobalData().get("loginType");
	}
}
