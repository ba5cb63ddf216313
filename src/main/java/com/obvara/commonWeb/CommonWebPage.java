/*
 * Shows a web page in a CtrlWebViewLayout under a HeadLayout title bar. init_bundle_params reads
 * the URL and title from the launch bundle, and the head and body hooks bind the views.
 * init_finished then passes the mPostdata map to step_loadWebpage, which lets keys in that map
 * override those fields before loading the URL; it uses headLayout and wvLayout, so both hooks
 * must have run first. The page talks back through webViewCallback, and Back steps through web
 * history before closing.
 */
package com.obvara.commonWeb;

import android.os.Bundle;
import android.view.View;

import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.interfaces.GeneralCallback;
import com.Zenvitor.view.CtrlWebViewLayout;
import com.Zenvitor.views.HeadLayout;
import com.lib.Core.BaseApplication;
import com.lib.Utils.DLog;
import com.fennetra.platfrom.rcpingan.LBBaseActivity;
import com.fennetra.platfrom.rcpingan.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CommonWebPage extends LBBaseActivity implements View.OnClickListener{

    HeadLayout headLayout = null;

    CtrlWebViewLayout wvLayout = null;
    String cookieName = "";
    String cookieValue = "";
    String webUrl = "";

    /**
     * Title used when the launch bundle has no "title" key.
     */
    String webPageTitle = "人创平安";

    String webPageFootIsVisable = "";
    String rightBtn = "";
    String rightBtnUrl = "";

    int Handler_LoginCallback = 100;

    private String wapName ="";
    public String callbackUrl = null;
    public GeneralCallback webViewCallback = new GeneralCallback() {
        public void call(Object sender){
            // The sender must be a String, or the cast throws ClassCastException before
            // handleLogin runs.
            callbackUrl = (String)sender;
            handleLogin();
            DLog.d("callbackUrl", callbackUrl);
        }
        public void call(String CallbackFuncName, Object... data){
            if (!StringUtil.isEmpty(CallbackFuncName)){

                // Matching uses contains, so any name that includes "exitPage" closes the page;
                // names containing wxShare or doGet are recognised but do nothing.
                if (CallbackFuncName.contains(ConstantField.fun_exitPage)){
                    finish();
                }else if (CallbackFuncName.contains(ConstantField.fun_WxShare)){

                }else if (CallbackFuncName.contains(ConstantField.fun_doGet)){

                }

            }

        }
    };
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_commonwebpage;
    }

    @Override
    protected void init_bundle_params(Bundle bundle) {
        if  (bundle !=null){
            // The bundle key is the literal "url", while step_loadWebpage reads
            // ConstantField.webUrl, which is "webUrl", so the two sources use different keys.
            if (bundle.containsKey("url")){
                webUrl = (String)bundle.get("url");
            }
            if (bundle.containsKey(ConstantField.webPageTitle)){
                webPageTitle=(String)bundle.get(ConstantField.webPageTitle);
            }
        }
    }

    @Override
    protected void init_head_params() {
        this.headLayout = (HeadLayout) this.findViewById(R.id.header);
        this.headLayout.load();

        this.headLayout.setTitleText(webPageTitle);

        this.headLayout.setLeftBtnListener(this);
    }

    @Override
    protected void init_foot_params() {

    }

    @Override
    protected void init_body_params() {

        this.wvLayout = (CtrlWebViewLayout) this.findViewById(R.id.WebViewLayout);

        this.wvLayout.setVisibility(View.VISIBLE);
        this.wvLayout.setCallbackHandler(this.webViewCallback);
    }

    @Override
    protected void init_finished() {
        // mPostdata is cleared first, so this call loads the bundle's URL and title as they stand,
        // with no overrides.
        mPostdata.clear();

        step_loadWebpage(mPostdata);


    }

    @Override
    protected void destroy() {
        if (this.wvLayout!=null){
            this.wvLayout.getWebView().clearHistory();
            this.wvLayout.getWebView().removeCookie();
            this.wvLayout = null;
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()){
            case R.id.btnReturn:
            case R.id.lReturn:
                CommonWebPage.this.finish();
                break;
            default:
                break;
        }

    }

    private void handleLogin() {

    }

    private void step_loadWebpage(HashMap<String,String> mPostdata){

        if (mPostdata.containsKey(ConstantField.webPageTitle)){
            webPageTitle = mPostdata.get(ConstantField.webPageTitle);
        }
        if (mPostdata.containsKey(ConstantField.cookieName)){
            this.cookieName = mPostdata.get(ConstantField.cookieName);
        }
        if(mPostdata.containsKey(ConstantField.cookieValue)){
            this.cookieValue = mPostdata.get(ConstantField.cookieValue);
        }
        if (mPostdata.containsKey(ConstantField.webUrl)){
            this.webUrl = mPostdata.get(ConstantField.webUrl);

            DLog.d("this.webUrl",this.webUrl);
        }
        if (mPostdata.containsKey(ConstantField.webPageFootIsVisable)){
            webPageFootIsVisable = mPostdata.get(ConstantField.webPageFootIsVisable);
        }
        if (mPostdata.containsKey(ConstantField.rightBtn)){
            rightBtn = mPostdata.get(ConstantField.rightBtn);
        }
        if (mPostdata.containsKey(ConstantField.rightBtnUrl)){
            rightBtnUrl = mPostdata.get(ConstantField.rightBtnUrl);
        }


        headLayout.setTitleText(webPageTitle);

        wvLayout.setVisibility(View.VISIBLE);

        wvLayout.initData(webUrl);

        wvLayout.setCallbackHandler(webViewCallback);

        // The footer shows only when the value is exactly "true"; the default empty string hides
        // it.
        if (!"true".equals(webPageFootIsVisable)){
            wvLayout.hideFoot();

        }

        // A right button appears only for a non-empty value other than "false", and its clicks
        // reach onClick, whose switch acts only on the btnReturn and lReturn ids.
        if (!"false".equals(rightBtn) && !StringUtil.isEmpty(rightBtn)){
            headLayout.setRightText(rightBtn);
            headLayout.setRightListening(this);
        }
    }

    // 捕捉返回键
    @Override
    public void onBackPressed() {

        // Back steps through the page's own history first and closes the activity only when there
        // is none left.
        if (wvLayout.getWebView().canGoBack()) {
            wvLayout.getWebView().goBack();

        } else {
            finish();

        }
    }
    public void setWebviewCookie(String donUrl){
        URL URL_Don = null;
        try {
            URL_Don = new URL(donUrl);
            String don =URL_Don.getHost().toString();
            Set<Map.Entry<String, Object>> set = BaseApplication.getInstance().getGlobalData().getSessionMap().entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String cookies=(String) entry.getValue();
                if (StringUtil.isEmpty(cookies)) {
                    continue;
                }
                String[] cookieArray = cookies.split(";");
                String cookieValue = "";
                for (int i = 0; i < cookieArray.length; i++) {
                    // The test is startsWith on the trimmed segment, so "a=1;JSESSIONID=x" and
                    // "a=1; JSESSIONID=x" both match.
                    String[] nameAndValue = cookieArray[i].trim().split("=");
                    if (nameAndValue[0].startsWith("JSESSIONID")) {
                        cookieValue = cookieArray[i].trim();
                        break;
                    }
                }
                wvLayout.getWebView().setcookie(don, cookieValue);

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }



    }

    @Override
    protected void updateView_success(String whichRequestUrl, Object retMap) {

    }

    @Override
    protected void updateView_fail(String whichRequestUrl, String errorMsg) {

    }

    @Override
    public String inBackgroundHandler(String whichRequestUrl, String response) {
        return null;
    }

    @Override
    protected String getStatisticPageID() {
        return null;
    }
}
