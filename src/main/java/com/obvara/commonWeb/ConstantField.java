/*
 * Holds the string keys shared by the launch data, the mPostdata map read by CommonWebPage and the
 * callback names a web page sends. CommonWebPage checks callback names with contains in the order
 * exitPage, wxShare, doGet, so a name holding more than one of them takes the first. Its bundle
 * title key "title" equals webPageTitle, while its bundle URL key "url" differs from webUrl.
 */
package com.obvara.commonWeb;

public final class ConstantField {

    /*****全局字段*****/

    public static final String webUrl = "webUrl";
    public static final String webPageTitle = "title";
    public static final String webPageFootIsVisable = "foot";
    public static final String rightBtn = "rightBtn";
    public static final String rightBtnUrl = "rightBtnUrl";
    public static final String cookieName = "cookieName";
    public static final String cookieValue = "cookieValue";

    /*****方法*****/
    //退出页面
    public static final String fun_exitPage = "exitPage";

    //微信分享
    public static final String fun_WxShare = "wxShare";
    //doget
    public static final String fun_doGet = "doGet";
    public static final String fun_doLogin = "doLogin";
    public static final String fun_showPopupWindowByServerPwd = "showPopupWindowByServerPwd";
    public static final String fun_showPopupWindowByBindCard = "showPopupWindowByBindCard";

    /*****HTML与应用交互*****/
    public static final String commonWebPage = "configProcess_jsp_insertLoginState_";
}
