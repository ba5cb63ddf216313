/*
 * Gathers fixed values the app reads directly: result codes and their keys, storage keys for
 * users, login, cards and messages, message texts shown for network states, and a few numeric
 * settings. Result codes are strings, so a check must compare text, for example "00" with equals,
 * not as a number. Several constants share one value: CARD and card both hold "card", and
 * RESULT_SUCCESS and USER_TYPE_ALL both hold "00". The value alone therefore does not tell which
 * constant produced it. Some fields are not final and can be reassigned at runtime for every
 * reader.
 */
package com.Config;

import com.fennetra.platfrom.rcpingan.R;

/**
 * 系统支持和默认参数，属系统直接读取
 */
public class ConstantDefault {

    /** 编码 */
    public static final String DEFAULT_ENCODING = "UTF-8";
    /** 类型 */
    public static final String DEFAULT_MIME_TYPE = "text/html";
    /** 数据库名称 */
    public static final String DATABASE_NAME = "LBAPP";
    /** 数据库版本号 */
    public static final int DATABASE_VERSION = 1;
    /** 首屏系统页面停留时间 */
    public static final int DEFAULT_FINISH_TIME = 1500;

    /** 结果码key */
    public static final String RESULT_CODE = "resultCode";
    /** 结果信息key */
    public static final String RESULT_DATA = "data";
    /** 错误信息key */
    public static final String RESULT_ERROR_MSG = "errorMsg";

    /** 数据返回正确的标志 */
    public static final String RESULT_SUCCESS = "00";
    /** 需要登录 */
    public static final String RESULT_NEED_LOGIN = "-999";
    /** 需要登录:已在其它设备登录   */
    public static final String RESULT_RELOGIN = "-888";
    /** 失败 */
    public static final String REUULT_FAIL = "-1";
    /** result code：未登录 */
    public static final String RESULT_UNLOGIN = "-501";
    /** 需要登录:会话未生成   */
    public static final String RESULT_SESSION_INVILID = "-110";
    public static final String PARAM_TYPE = "paramType";
    /**
     * TAG_TO_PAGE and TAG_TO_WAP both end in "://". A startsWith test on each prefix tells a ctrl
     * link from a wap link.
     */
    public static final String TAG_TO_PAGE = "ctrl://";
    /** 调用wap方法 */
    public static final String TAG_TO_WAP = "wap://";

    /** 页面类型 */
    public static final String PAGE_FLAG = "page_flag";
    /**
     * Holds "postData", while AppProperty.POSTDATA holds "postdata". Case differs, so the two keys
     * do not match.
     */
    public static final String POST_DATA = "postData";
    public static final String DATA_ERROR = "DataError";
    public static final String ContactWay = "ContactWay";
    public static final String RequestFeedbackIndexResult = "requestFeedbackStatus";

    /**
     * The doubled backslashes put the two-character sequences backslash-r and backslash-n into the
     * text rather than control characters.
     */
    public static final String ForceLogoutTips = "您的帐号已经在别处登录，请重新登录！\\r\\n如非本人操作，请尽快重置电话服务密码。如有其它疑问，请咨询示例银行信用卡中心客服。";

    public static  final String PageBillBuilding = "outer_bill_building";
    public static  final String PageBillDetail = "outer_bill_detail";
    /**
     * PageRequestCount_Button and PageRequestCount_Flower begin with this value. A startsWith test
     * on "PageRequestCount" therefore matches all three.
     */
    public static  final String PageRequestCount = "PageRequestCount";
    public static  final String PageRequestCount_Button = "PageRequestCount_Button";//上报点击监控的时间
    public static  final String PageRequestCount_Flower = "PageRequestCount_Flower";//上报鲜花数量


    /**获取当前城市*/
    public static final String CURRENT_GPS_CITY = "currentCity";
    /**uc是否登录成功标志位*/
    public static final String IS_UC_LOGINED = "isUCLogined";

    //固定的key
    //卡片类型：信用卡或理财卡
    public static final String CARD = "card";
    /**
     * Same value as CARD above, so either name yields "card".
     */
    public static final String card = "card";
    /**
     * The COMMON_ keys are not final and can be reassigned at runtime.
     */
    public static String COMMON_RESULT = "result";
    public static String COMMON_HEAD_TITLE = "head_title";
    public static String COMMON_TIP_TITLE = "tip_title";
    public static String COMMON_TIP_DETAIL = "tip_detail";
    /**首页弹窗*/
    public static final String Info_Type_1 = "Info_Type_1";
    /**
     * Info_Type_1 to Info_Type_3 differ only in their trailing digit, and each value repeats its
     * field name.
     */
    public static final String Info_Type_2 = "Info_Type_2";
    public static final String Info_Type_3 = "Info_Type_3";
    public static final String fun_showPopupWindowByBindCard = "showPopupWindowByBindCard";
    public static final String fun_showPopupWindowByServerPwd = "showPopupWindowByServerPwd";


	/*************缓存固定的key***********************************/
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_LOGIN_TYPE = "loginType";
    /**用户手机号码*/
    public static final String USER_MOBILE = "hostMobile";
    /**
     * The user type codes are two-digit text. Integer.parseInt("01") gives 1, which loses the
     * leading zero, so compare them as strings.
     */
    public static final String USER_TYPE_ALL = "00";
    public static final String USER_TYPE_MEMBER = "01";
    public static final String USER_TYPE_IDENNUM = "02";
    /**首页广告页版本*/
    public static String ADS_VERSION = "adsVersion";
    /**最新版本提示信息*/
    public static String NEW_VERSION_TIPS = "newVersionTips";
    /**apk下载地址*/
    public static String APK_URL = "apkUrl";
    /**功能菜单版本号*/
    public static String MENU_VERSION = "menuVersion";
    /**城市列表*/
    public static String CITY_VERSION = "cityVersion";
    /**客户端版本*/
    public static String VERSION = "version";
    /**服务器时间*/
    public static String SERVER_TIME = "serverTime";
    /**是否强制更新*/
    public static String FORCE_FLAG = "forceFlag";

    /**
     * UC登录
     */
    public static final String UC_SSID = "ssid";
    public static final String UC_IDCA = "idCa";
    //从UC返回流水号
    public static final String UC_SEQ = "ucseq";
    public static final String UC_PHONE = "phone";
    public static final String UC_CHANNEL_TYPE = "channelType";
    /** 是否是第一次登录UC */
    public static final String UC_FIRST_LOGIN = "uc_first_login";
    /**
     * UC_LOGIN_TYPE and UC_MEMBER_TYPE share the key "type", but their values differ in form.
     * Login types are "1" to "3", while member types are "01" and "02", and "1" does not equal
     * "01".
     */
    public static final String UC_LOGIN_TYPE = "type";
    public static final String UC_LOGIN_TYPE_WORD = "1";
    public static final String UC_LOGIN_TYPE_GESTRURE = "2";
    public static final String UC_LOGIN_TYPE_FP = "3";

    public static final String UC_MEMBER_TYPE = "type";
    public static final String UC_MEMBER = "01";
    /** 申卡用户 */
    public static final String UC_MEMBER_NO_CARD = "02";
    /**
     * An int resource id from the generated R class, not a string key.
     */
    public static final int HEAD_IMAGE_DEFAULT = R.drawable.head_p;
    /**
     * UC流程下个节点地址
     */
    public static final String UC_URL_NEXT = "uc_url_next";
    /**
     * The same digit means different things across groups. Here "1" is pay, while
     * UC_LOGIN_TYPE_WORD is also "1"; "3" is the fingerprint value in both groups.
     */
    public final static String UC_MODIFY_TYPE_PAY = "1";
    public final static String UC_MODIFY_TYPE_GESTRURE = "2";
    public final static String UC_MODIFY_TYPE_FP= "3";
    public final static String UC_MODIFY_TYPE_WORD= "4";
    public final static String UC_IS_GESTURE_OPEND = "isGestureOpend";
    /** 是否开启了指纹支付 */
    public final static String UC_OPEND = "1";
    /** 是否关闭了指纹支付 */
    public final static String UC_CLOSED = "0";
    /**
     * "1" is reused by UC_TO_GESTURE, UC_OPEND and UC_BIND_SUCCESS. The value alone cannot tell
     * which state it reports.
     */
    public final static String UC_TO_GESTURE = "1";
    public final static String UC_TO_BINDCARD = "2";
    public final static String UC_TO_NEXT_PAGE = "3";
    public final static String UC_HAS_BINDCARD = "hasBindCard";//是否绑定了信用卡
    public final static String UC_BIND_SUCCESS = "1";//绑定信用卡成功
    public final static String UC_BIND_CARD_STATE = "uc_bind_card_state";//绑定信用卡返回状态
    public final static String UC_BIND_MOBILE_STATE = "uc_bind_mobile_state";//绑定卡手机信息返回状态
    public final static String UC_BIND_MOBILE_SHIELD = "uc_bind_mobile_shield";//绑定卡手机信息变名手机号
    public final static String UC_BIND_MOBILE = "uc_bind_mobile";//手机号
    /**
     * 消息模块fun参数
     */
    /** 消息 */
    public static final String UC_FUNID_NOTICE = "NOTICE";
    /** 注册 */
    public static final String UC_FUNID_REGIST = "REGIST";
    /** 登录 */
    public static final String UC_FUNID_LOGIN = "LOGIN";
    /**
     * The key whose values are the UC_FUNID_ codes above, such as "NOTICE".
     */
    public static final String UC_FUNID= "funId";
    //指纹独有变量------------------------------
    /**商户订单号*/
    public static final String MERCHANT_NUM = "merchantNum";
    /**卡列表用key：手指验证信息页面卡列表*/
    public static final String CARD_LIST_VALID = "validCardList";
    public static final String USER_CARD_NUMBER = "uiCardNumber";
    public static final String CARD_LIST_BILL = "billCardList";
    public static final String CARD_LIST_DEALMODE = "dealmodeCardList";
    public static final String CARD_LIST_TPCP = "tpcpCardList";
    //------------------------------------------

    public static final String USER_MAP = "userMap";
    /**卡尾号用key*/
    public static final String shieldCardNum = "shieldCardNum";
    /**消息推送用key*/
    public static final String infoPush = "infoPush";
    /**消息推送用key：未读消息提示数量*/
    public static final String infoPush_NotifyCount = "infoPush_NotifyCount";
    /**
     * The field name WeChatId differs from its value "WeChatShare". The value is what gets
     * compared.
     */
    public static final String WeChatId = "WeChatShare";
    public static final String WXSceneSession = "WXSceneSession";
    public static final String WXSceneTimeline = "WXSceneTimeline";
    /** 微信回调 */
    public static final String WECHAT_CALLBACK = "wechatCallback";
    /**
     * The send types are single-digit strings, "0" to "2".
     */
    public static  final String SMS_SEND_TYPE_MOBILE = "0";
    public static  final String SMS_SEND_TYPE_CARD_HOLDER = "1";
    public static  final String SMS_SEND_TYPE_MEMBER = "2";

    /**
     * Not final, like MOBILE, TIME and the other keys below, so these keys can be reassigned.
     */
    public static String CARD_HOLDER = "cardHolder";
    public static String MEMBER = "member";

    /** 挂售信用卡业务 */
    public static final String cardName ="cardName";
    /** 挂售信用卡名称的尾号 */
    public static final String cardNameWithTail ="cardNameWithTail";
    public static final String SMS_TIPS = "smsTips";

    public static String SMSCODE = "smsCode";

    /*********************************end**********************************/


    public final static int TIME_DELAY_FOR_SHOW_FOOT = 150;

    /**
     * URL and TITLE hold the same values as AppProperty.URL and AppProperty.TITLE, but here they
     * are final.
     */
    public static final String URL="url";
    public static final String TITLE="title";
    public static String MOBILE="mobile";
    public static String TIME="time";
    public static String SENDTYPE="sendType";
    public static String SENDTIPS="sendTips";
    public static String FLAG_MODIDY="modifyFlag";

    /** 卡管家登录-密保卡下发的验证码 */
    public static final String YANZHENGTAG = "YanZhengInfo";

    /**
     * Camel case, unlike the lower-case AppProperty.COOKIE_NAME value.
     */
    public static final String cookieName ="cookieName";
    public static final String cookieValue ="cookieValue";

    /**
     * Fixed message texts for network states, returned as they are.
     */
    public static final String NETWORK_TIP_NO_CONNECT = "当前网络不给力,请检查网络配置";
    public static final String NETWORK_TIP_CONNECT_FAIL = "网络连接失败";
    public static final String NETWORK_TIP_WAITTING = "加载中...";
    public static final String NETWORK_TIP_GETDATA_FAIL = "获取数据失败";

    /**
     * EnvironmentUtil reads both keys from LocalStorage: URL_USE_AGENT as a "1" or "0" override
     * for UseAgent, and URL_LOCAL_BASE as an override for BASEServerUrl.
     */
    public static final String URL_USE_AGENT = "urlUseAgent";
    public static final String URL_LOCAL_BASE = "LOCAL_BASE_Url";

    public static final String ACTION_METHOD_KEY = "actionMethodKey";
    public static final String ACTION_SERVICE_KEY = "actionServiceKey";

    /**
     * 友盟
     */
    /**友盟-首页广告*/
    public static class UMentEvent{
        /**
         * The only member of UMentEvent, an event name kept in its own nested class.
         */
        public static final String indexAd = "indexAd";
    }

    /**自定义密码键盘加密密钥key*/
    public static byte[] checkKeyEnd = "CHECK_KEY_PLACEHOLDER".getBytes();

}
