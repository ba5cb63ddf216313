/*
 * String constants shared across the app: keys for session and stored values, share-scene names,
 * default encoding and MIME type, user-facing network error texts, header names and result-code
 * values. Every member is static, so callers read them directly without an instance.
 */
package com.lib.CommonData;

/**
 * 常量类
 */
public class Constant
{
	public static final String WeChatId="WeChatShare";
	/**
	 * Unlike the other keys this one is not final, so any caller can reassign it and every later
	 * reader sees the new value.
	 */
	public static String URL = "url";
	/*存入本地文件的手机*/
	public static final String SAVE_PHONE_KEY="SAVE_PHONE_KEY";
	public static final String YANZHENGTAG="YanZhengInfo";
	public static final String RESULT_CODE = "resultCode";
	public static final String RESULT_FLAG = "resultFlag";
	public static final String MEMBER_ID="memberId";
	public static final String SMS_TEMP_KEY="smsTempKey";
	public static final String WXSceneSession = "WXSceneSession";
	public static final String WXSceneTimeline = "WXSceneTimeline";
	public static final String APP_TOKEN="appToken";
	public static final String WECHAT_CALLBACK="wechatCallback";
	/**
	 * 默认编码 utf-8
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";
	/**
	 * 默认mime类型
	 */
	public static final String DEFAULT_MIME_TYPE = "text/html";

	/**
	 * 网络链接错误提示
	 */
	public static final String CONNECT_FAIL_TIP = "网络连接失败";

	/**
	 * 获取数据失败提示
	 */
	public static final String CONNECT_GETDATA_FAIL_TIP = "获取数据失败";
	/**
	 * 网络无连接提示
	 */
	public static final String NO_CONNECT_TIP = "当前网络不给力,请检查网络配置";

	public static final String MAP_DataEncoding = "MAP_DataEncoding";
	public static final String MAP_ContentEncoding = "MAPContent-Encoding";
	public static final String MAP_LASTMODIFY = "MAP_CONTENTMD5";

	/**
	 * Two-character result code that marks a successful reply, kept as a string so it is compared
	 * as text rather than as a number.
	 */
	public static final String RESULT_SUCCESS = "00";
	public static final String RESULT_DATA = "data";
	public static final String VESH_ARRAY = "electricVehicles";
	// 加密baseKey
	public static final byte[] checkKeyEnd = ("ASDFGHJKL").getBytes();

	/**
	 * This value and SHOW_LOGIN_OLD_DIALOG ("2") are distinct strings, so a caller can tell the
	 * two login-dialog modes apart.
	 */
	public static final String SHOW_LOGIN_DIALOG="1";

	/**
	 * 显示登录Dialog
	 */
	public static final String SHOW_LOGIN_OLD_DIALOG="2";
}
