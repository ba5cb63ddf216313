/*
 * Computes pixel sizes for buttons, dialogs, arrows and checks as fixed fractions of
 * MAPPHONE.Activity_width, so every size scales with screen width and none with height. Each
 * getter reads the width when it is called, so results only make sense after that field is set,
 * and a zero width gives zero sizes. The int cast truncates: a width of 1080 gives a button height
 * of 108 and an arrow width of 27.
 */
package com.Zenvitor.style;

import com.lib.CommonData.MAPPHONE;

/**
 * 这里存储大量的视图固定显示规格 以适应不同的屏幕分辨率
 */
public class CommonViewStyle {

    public static int getAppButtonHeight() {
        return (int) (MAPPHONE.Activity_width * 0.1);
    }
    public static int getAppButtonHeight_small() {
        return (int) (MAPPHONE.Activity_width * 0.08);
    }
    public static int getAppButtonWidth_2() {
        return (int) (MAPPHONE.Activity_width * 0.4);
    }
    public static int getAppButtonWidth_1() {
        return (int) (MAPPHONE.Activity_width * 0.6);
    }

    public static int getAppButtonWidth_2_small() {
        return (int) (MAPPHONE.Activity_width * 0.3);
    }

    public static int getAppButtonWidth_sms() {
        return (int) (MAPPHONE.Activity_width * 0.25);
    }
    public static int getAppDialogBtnHeight() {
        return (int) (MAPPHONE.Activity_width * 0.15);
    }

    public static int getAppDialogHeight() {
        return (int) (MAPPHONE.Activity_width * 0.46);
    }

    /**
     * 清单 右箭头宽度
     * @return
     */
    public static int  getAppArrowWidth(){
        return (int)(MAPPHONE.Activity_width * 0.025);
    }
    /**
     * 清单 右箭头高度
     * @return
     */
    public static int  getAppArrowHeight(){
        return (int)(MAPPHONE.Activity_width * 0.042);
    }

    /**
     * 清单 普通文字高度
     * @return
     */
    public static int  getAppLineHeigh(){
        // At a width of 1080 this gives 151.2, truncated to 151.
        return (int)(MAPPHONE.Activity_width * 0.14);
    }
    /**
     * 短信发送的按钮宽度
     * @return
     */
    public static int  getAppSmsButtonWidth(){
        // At a width of 1080 this gives 221.4, truncated to 221.
        return (int)(MAPPHONE.Activity_width * 0.205);
    }
    /**
     * 短信发送的按钮高度
     * @return
     */
    public static int  getAppSmsButtonHeight(){
        return (int)(MAPPHONE.Activity_width * 0.1);
    }


    public static int  getAppDropButtonWidth(){
        return  (int)(MAPPHONE.Activity_width * 0.075);
    }
    public static int  getAppDropButtonHeight(){
        return  (int)(MAPPHONE.Activity_width * 0.075);
    }


    public static  int getAppItemArrowHeadWidth(){
        // Square: getAppItemArrowHeadHeight returns this same value, 47 at a width of 1080.
        return (int) (MAPPHONE.Activity_width*  0.044);
    }
    public static  int getAppItemArrowHeadHeight(){
       return getAppItemArrowHeadWidth();
    }


    public static  int getAppItemRightCheckWidth(){
        // Square: the height getter reuses this width, 75 at a width of 1080.
        return (int) (MAPPHONE.Activity_width*  0.07);
    }
    public static  int getAppItemRightCheckHeight(){
        return getAppItemRightCheckWidth();
    }
}
