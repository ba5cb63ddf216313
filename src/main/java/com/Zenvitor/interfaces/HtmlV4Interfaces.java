/*
 * Static bridge for phone actions, sharing one stored callback, one Context and one location
 * client. shareContext splits a string joined with "###", then hands the first four parts, the
 * stored callback and the Context to Wxchat's "shareWebpage" action. getDial opens the dialer for
 * a number, and loacatStart and loacatStop start and stop the shared client. setClientContext must
 * be called before shareContext or getDial, and mLocationClient must be assigned before either
 * locate call.
 */
package com.Zenvitor.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.Zenvitor.Utils.Wxchat;
import com.baidu.location.LocationClient;

public class HtmlV4Interfaces {

    private static  GeneralCallback generalCallback;
    public static  LocationClient mLocationClient = null;
    private   static Context clientContext;
    public static GeneralCallback getGeneralCallback()
    {
        return generalCallback;
    }
    public static void setGeneralCallback(GeneralCallback callback)
    {
        generalCallback=callback;
    }
    public static Context getClientContext() {
        return clientContext;
    }

    public static void setClientContext(Context clientContext) {
        HtmlV4Interfaces.clientContext = clientContext;
    }

    /**
     * 微信分享
     */
    public static  void shareContext(String str){
       // The input needs at least four "###" fields, or reading param[3] throws
       // ArrayIndexOutOfBoundsException; any fields past the fourth are ignored.
       String param[] =str.split("###");
       Wxchat.setGeneralCallback(HtmlV4Interfaces.getGeneralCallback());
       Wxchat.setClientContext(clientContext);
       Wxchat.invoke("shareWebpage",new Object[]{param[0],param[1],param[2],param[3]});
    }

    /**
     * 获取定位
     */
    public static void getLoc(){

    }
    /**
     * 打电话
     */
    public static  void getDial(String phoneNo){
           // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
           Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
            clientContext.startActivity(myIntentDial);
     }
    public static  void loacatStart(){
      mLocationClient.start();
    }
    public static  void loacatStop(){
        mLocationClient.stop();
    }

}
