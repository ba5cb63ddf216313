/*
 * Resolves the app's environment settings once, when the class is first initialised. Each static
 * field reads a key from the bundled base.properties through ConfigUtils, and two fields first
 * check LocalStorage for a stored override. BASEServerUrl takes the stored URL_LOCAL_BASE value
 * unless it equals the empty string, otherwise MUILServerUrl from the file. UseAgent comes from
 * getUserAgent, which prefers a stored "1" or "0" over the file. Because these fields are static
 * final, later changes to storage or the file are not seen until the class is initialised again in
 * a new process.
 */
package com.Config;

import com.Zenvitor.Utils.StringUtil;
import com.lib.Utils.ConfigUtils;
import com.lib.db.LocalStorage;
import com.fennetra.platfrom.rcpingan.RctdApp;

/**
 * 生产环境实体类
 */
public class EnvironmentUtil {
	/**
	 * A compile-time constant, so every static initialiser below sees it, including the
	 * getUserAgent call, whatever the field order.
	 */
	private static final String assertPropertyFile = "base.properties";
	/**H5容器服务器请求地址*/
	public static final String BASEServerUrl = !"".equals(LocalStorage.get(ConstantDefault.URL_LOCAL_BASE)) ? (String) LocalStorage.get(ConstantDefault.URL_LOCAL_BASE) : ConfigUtils.getProperty(assertPropertyFile, "MUILServerUrl", RctdApp.getInstance());
	/**网络数据传输加密方式*/
	public static final String ENCODE= ConfigUtils.getProperty(assertPropertyFile, "ENCODE");
	/**是否启用GZip*/
	public static final String GZipEncoding= ConfigUtils.getProperty(assertPropertyFile, "GZipEncoding");
	/**新浪微博key*/
	public static final String SinaWeiboKey= ConfigUtils.getProperty(assertPropertyFile, "SinaWeiboKey");
	/**新浪微博Secret*/
	public static final String SinaWeiboSecret= ConfigUtils.getProperty(assertPropertyFile, "SinaWeiboSecret");
	/**新浪回调地址， 不要有空格*/
	public static final String SinaWeiboRedirectURL= ConfigUtils.getProperty(assertPropertyFile, "SinaWeiboRedirectURL");
	/**友盟应用key值*/
	public static final String UmengAppKey= ConfigUtils.getProperty(assertPropertyFile, "UmengAppKey");
	/**是否启用友盟*/
	public static final String UseUmeng= ConfigUtils.getProperty(assertPropertyFile, "UseUmeng");
	/**是否启用调试*/
	public static final boolean Debug=StringUtil.getBoolean(ConfigUtils.getProperty(assertPropertyFile, "Debug"),true);
	/**微信主程序Key*/
	public static final String WeChatAppId = ConfigUtils.getProperty(assertPropertyFile, "WeChatAppId");
	/**百度地图key*/
	public static final String BaiduMapKey = ConfigUtils.getProperty(assertPropertyFile, "BaiduMapKey");
	/**是否改变HostName，存在于优先级最小*/
	public static final boolean UseAgent=getUserAgent();
	/**推送Mina IP地址*/
	public static final String PushServer = ConfigUtils.getProperty(assertPropertyFile, "PushServer");
	/**推送Mina IP地址端口*/
	public static final String PushPort = ConfigUtils.getProperty(assertPropertyFile, "PushPort");
	/**是否使用UC登录*/
	public static final String UseUcLogin = ConfigUtils.getProperty(assertPropertyFile, "UseUcLogin");

	/**
	 * Not final, unlike the endpoint names below, so code can assign it at runtime.
	 */
	public static String URL_SEND_SMS = "";

	/**本地设置为"1"或"0"时以其为准，否则读取配置文件*/
	public static boolean getUserAgent(){
        // The cast throws ClassCastException if something other than a String was stored under
        // this key.
        String storedUseAgent = (String) LocalStorage.get(ConstantDefault.URL_USE_AGENT);
        // Reassigned on every branch below before it is returned.
        boolean useAgent = false;
        // Trace: a stored "1" gives true and a stored "0" gives false. Any other value, such as
        // "true", falls through to the properties file.
        if ("1".equals(storedUseAgent))
            useAgent = true;
        else if("0".equals(storedUseAgent))
            useAgent = false;
        else{
            // Here the file's UseAgent entry decides, with false passed as the second argument.
            useAgent = StringUtil.getBoolean(ConfigUtils.getProperty(assertPropertyFile, "UseAgent"),false);
        }
        // UseAgent captures this result once, at class initialisation. A direct call reads storage
        // and the file again each time.
        return useAgent;
	}

	// ----------------------------------------------
	// 会员账号部分接口
	// ----------------------------------------------

	/* 首页服务支持 */
	/**会员注册第一阶段*/
	public final static String URL_MEM_REGISTER = "mem-register";
	/**会员注册第二阶段*/
	public final static String URL_MEM_REG_VALIDATE = "mem-register-validate";
	/**会员登录*/
	public final static String URL_MEM_LOGIN = "mem-login";
	/**会员退出*/
	public final static String URL_LOGOUT = "logout";

	/**会员登录发送短信验证*/
	public final static String URL_LOGIN_SDND_SMS = "";
	/**获取短信验证码*/
	public final static String URL_SMS_CODE = "sms-code";

	/**会员重置密码第一阶段*/
	public final static String URL_MEM_RESET_PWD = "mem-resetpwd";
	/**会员重置密码第二阶段(验证)*/
	public final static String URL_MEM_RESET_PWD_VALIDATE = "mem-resetpwdvalidate";
	/**会员修改密码*/
	public final static String URL_MEM_MODIFY_PWD = "mem-modify-pwd";

	/**获取会员信息*/
	public final static String URL_MEM_INFO = "mem-info";

	/**上传推送消息设备推送码*/
	public final static String URL_UPLOAD_PUSHID = "upload-pushid";

	/*2、车辆相关*/
	/**模糊搜索车辆*/
	public final static String URL_VEHS_SEARCH = "vehs-search";

	/**设置车为丢失状态*/
	public final static String URL_VEHS_LOST = "vehs-lost";

	/**取消车辆丢失状态*/
	public final static String URL_VEHS_FOUND = "vehs-finded";

	/**车辆状态*/
	public final static String URL_VESHE_STATUS = "vehs-status";

	/**车辆轨迹*/
	public final static String URL_VESHE_TRACKS = "vehs-tracks";

	/**上传车辆丢失信息*/
	public final static String URL_MEM_LOST_UPLOAD = "mem-lost-upload";

	/**上传会员用户图像*/
	public final static String URL_MEM_IMAGE_UPLOAD = "mem-img-upload";

	/* 其他公用服务 */
	/**系统参数配置*/
	public final static String URL_SYS_CONFIG = "sys-config";

	/**系统参数升级(客户端升级)*/
	public final static String URL_UPGRADE = "upgrade";

	/**广告相关*/
	public final static String URL_ADVS = "advs";

	/**消息推送相关*/
	public final static String URL_PUSH = "push";
}
