/*
 * Wraps WebView with a fixed setup and a small page-to-app bridge. init enables JavaScript, DOM
 * storage, zoom and no-cache loading, tags the user agent with the client version, clears all
 * cookies and registers AppInterface as the page's "app" object. loadUrl(Context, CtrlProgressBar,
 * String) stores the context and progress bar, installs clients that drive the bar and an optional
 * footer, then loads through wv_loadUrl, which POSTs when postData is set and GETs otherwise. A
 * page call to app.callAppFun is posted to the UI thread and resolved by reflection to a method of
 * HtmlV4Interfaces, and HtmlCall, registered there as the callback, runs the stored js_callBack
 * with the value it receives.
 */
package com.Zenvitor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.interfaces.GeneralCallback;
import com.Zenvitor.interfaces.HtmlV4Interfaces;
import com.lib.CommonData.MAPPHONE;
import com.lib.Utils.DLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class CtrlWebView extends WebView {
    /**
     * Last requested URL, kept after "amp;" is stripped.
     */
    private String url;

    /**
     * Null until loadUrl(Context, ...) runs; downloads and callAppFun read it.
     */
    private Context context;
    /**
     * Page title captured in onPageFinished.
     */
    private String title;
    private CtrlWebviewFoot footer;
    protected CtrlProgressBar progressBar = null;// 加载动画

    public CtrlWebView(Context context) {
        super(context);
        init(context);
    }

    public CtrlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private CookieManager cookieManager;
    public String callbackUrl = null;
    GeneralCallback callback = null;

    /**
     * When non-empty, wv_loadUrl(String) POSTs this body instead of doing a GET; it stays set
     * across later loads until replaced.
     */
    String postData = "";
    Map<String, String> headerMap = new HashMap<>();

    public void setPostData(String _postData) {
        postData = _postData;
    }

    private void init(Context context) {

        setFadingEdgeLength(0);
        setHorizontalFadingEdgeEnabled(true);
        setScrollContainer(true);

        getSettings().setAllowFileAccess(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setDomStorageEnabled(true);
        getSettings().setGeolocationEnabled(true);

        requestFocus(); // 获取到焦点

        setBackgroundColor(Color.WHITE);

        // Downloads are not handled in the view; MyWebViewDownLoadListener hands them on.
        setDownloadListener(new MyWebViewDownLoadListener());
        // 页面通过 app.callAppFun("函数名(参数)", "回调函数名") 调用客户端函数
        addJavascriptInterface(new AppInterface(), "app");
        setHorizontalScrollBarEnabled(false); // 隐藏滚动条
        setVerticalScrollBarEnabled(false);
        // No-cache mode plus clearing the cache makes every load fetch from the network.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        clearCache(true); // 清除缓存
        destroyDrawingCache();
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);

        String ua = getSettings().getUserAgentString();
        // Appends a client marker and the client version to the default user agent.
        getSettings().setUserAgentString(ua + " BINCOM/" + MAPPHONE.CLIENT_VERSION);

        // 把cookie同步到webview中
        CookieSyncManager.createInstance(getContext());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Every construction wipes session and persistent cookies, so cookies must be set with
        // setcookie after the view is built.
        cookieManager.removeSessionCookie(); // 移除

        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

    }

    /**
     * Always returns an empty string, since nothing is appended to the builder.
     */
    public String getHeader() {
        StringBuilder sb = new StringBuilder();

        return sb.toString();
    }

    /**
     * Must run before downloads or page calls, since it supplies the context; a null url installs
     * the clients and loads nothing, because wv_loadUrl skips empty URLs.
     */
    public void loadUrl(Context context, CtrlProgressBar progressBar, String url) {
        this.context = context;
        this.progressBar = progressBar;
        this.url = url;

        load();

    }

    public void setFooter(CtrlWebviewFoot footer) {
        this.footer = footer;
    }

    /**
     * Does nothing when the name or value is empty; the url is not checked, and the cookie is
     * stored as "name=value".
     */
    public void setcookie(String cookieName, String cookieValue, String url) {

        if (cookieManager == null || StringUtil.isEmpty(cookieName) || StringUtil.isEmpty(cookieValue))
            return;

        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(url, cookieName + "=" + cookieValue);

        CookieSyncManager.getInstance().sync();

    }

    /**
     * Takes an already formatted cookie string and does nothing when the url or the string is
     * empty.
     */
    public void setcookie(String url, String cookies) {

        if (cookieManager == null || StringUtil.isEmpty(url) || StringUtil.isEmpty(cookies))
            return;

        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(url, cookies);

        CookieSyncManager.getInstance().sync();

    }

    /**
     * 删除所有的cookie
     */
    public void removeCookie() {
        // Uses the CookieManager singleton directly rather than the field, so it works even before
        // init has set that field.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // 如果想要所有cookie失效的话使用removeAllCookie()
        cookieManager.removeAllCookie();

    }

    /**
     * 调用加载动画
     */
    private void load() {

        // The chrome client gets the same progress bar that these page callbacks show and hide.
        setWebChromeClient(new HellowebViewClient(progressBar));

        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                title = getTitle();
                DLog.d(getClass().getName(), "onPageFinished,url=" + url);
                try {
                    // Failures in the bar or footer are caught and printed, so they cannot escape
                    // the WebView callback.
                    if (progressBar != null)
                        progressBar.removeProssView();// 加载完成，关闭progressBar
                    CtrlWebView.this.invalidate();// 刷新
                    if (footer != null) {
                        footer.setOnPageLoadFinished();// 网页加载完成，执行foot.显示后退按钮
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Lacks @Override but still overrides WebViewClient.onPageStarted by its signature.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    DLog.d(getClass().getName(), "onPageStarted,url=" + url);
                    if (progressBar != null)
                        progressBar.showPrwssView();// 刷新
                    if (footer != null)
                        footer.setOnPageLoadStart();// 网页开始加载
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link loading inside this view rather than in another
                // app.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                try {
                    // 证书校验失败时拒绝加载
                    handler.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        wv_loadUrl(url);

    }

    /**
     * Joins lines read with the platform default charset, appending "\n" after each, so the result
     * ends with a newline; an IOException stops reading and returns what was read so far.
     */
    public String convertToString(InputStream inputStream) {
        StringBuffer string = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                string.append(line + "\n");
            }
        } catch (IOException e) {

        }
        return string.toString();
    }

    public void wv_loadUrl(String url) {
        try {
            if (!StringUtil.isEmpty(url)) {

                // Turns "&amp;" into "&", so "a?x=1&amp;y=2" becomes "a?x=1&y=2"; it removes
                // "amp;" anywhere in the string.
                url = url.replace("amp;", "");
                this.url = url;

                if (!StringUtil.isEmpty(postData)) {

                    postData = postData.replace("amp;", "");
                    // The post body gets the same "amp;" stripping and is sent as UTF-8 bytes.
                    byte[] postPramEn = EncodingUtils.getBytes(postData, "utf-8");// 编码
                    postUrl(url, postPramEn);
                } else {
                    loadUrl(url);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores postData; the extra headers are used when the map is non-null.
     */
    public void wv_loadUrl(String url, Map<String, String> addtionHeaderMap) {
        try {
            if (!StringUtil.isEmpty(url)) {
                url = url.replace("amp;", "");
                this.url = url;

                if (addtionHeaderMap != null) {
                    loadUrl(url, addtionHeaderMap);
                } else {
                    loadUrl(url);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void goBackStep(int step) {
        // The absolute value makes the sign of step irrelevant: 3 and -3 both go back three
        // entries, and goHeadStep goes forward.
        this.goBackOrForward(-Math.abs(step));
    }

    public void goHeadStep(int step) {
        this.goBackOrForward(Math.abs(step));
    }

    /**
     * 回调（处理）
     *
     * @param callback
     */
    public void setCallbackHandler(GeneralCallback callback) {
        this.callback = callback;
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Opens the download URL with ACTION_VIEW so another app handles it, using the context
            // from loadUrl.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }


    public void setPercentage(int percentage) {
        if (progressBar != null) {
            // Values outside 0..100 are not passed to the bar, while 100 also forces a redraw even
            // with no bar.
            if (percentage >= 0 && percentage <= 100) {
                progressBar.SetProgressChange(percentage);
            }
        }
        if (percentage == 100) {
            invalidate();// 刷新
        }
    }

    /**
     * 加载html代码文件
     *
     * @param data
     */
    public void loadHtmlContent(String data) {
        try {
            // A null base URL with HTML and UTF-8.
            loadHtmlContent(null, data, "text/html", "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载html代码文件
     *
     * @param data
     * @param mimeType
     * @param encoding
     */
    public void loadHtmlContent(String baseUrl, String data, String mimeType, String encoding) {
        try {
            // The empty last argument is passed as the history URL.
            loadDataWithBaseURL(baseUrl, data, mimeType, encoding, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared by callAppFun and HtmlCall; each page call overwrites it, so results go to the most
     * recent callback name.
     */
    private String js_callBack;

    /**
     * 执行客户端函数名
     *
     * @param funName
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    @SuppressWarnings("unchecked")
    void callAppFun(String funName, String js_callBack) throws NoSuchMethodException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {

        this.js_callBack = js_callBack;
        if (!StringUtil.isEmpty(funName)) {
            try {
                // Resolves to HtmlV4Interfaces itself; methods are invoked with the Class object
                // as receiver, which Java ignores for static methods.
                Class thisClass = Class.forName(HtmlV4Interfaces.class.getName());
                // The context and callback are set on HtmlV4Interfaces before the invoke, so the
                // called method can use them.
                HtmlV4Interfaces.setClientContext(context);
                HtmlV4Interfaces.setGeneralCallback(new HtmlCall());

                String s = "";
                // Example: fn("a,b") gives realFunName "fn" and realParam a,b; all quotes are
                // removed and commas are not split, so the method gets one String.
                if (funName.contains("(") && funName.contains(")")) {

                    String realFunName = funName.substring(0, funName.indexOf("("));

                    // 约束只有处理一个String类型的参数
                    String realParam = funName.substring(funName.indexOf("(") + 1, funName.lastIndexOf(")"));
                    realParam = realParam.replace("\"", "").replace("'", "");// 去掉所有双引号跟单引号参数

                    // getMethod finds public methods only; a missing one throws
                    // NoSuchMethodException to the caller.
                    Method funMethod = thisClass.getMethod(realFunName, String.class);

                    s = (String) funMethod.invoke(thisClass, realParam);

                } else {
                    // Without parentheses the call resolves to a public no-argument method.
                    Method method = thisClass.getMethod(funName, null);
                    s = (String) method.invoke(thisClass, null);
                }

            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }

        }

    }

    /**
     * Exposed to pages as "app"; JavaScript bridge calls arrive off the UI thread, so the work is
     * posted back to it.
     */
    class AppInterface {
        @JavascriptInterface
        public void callAppFun(final String funName, final String js_callBack) {
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CtrlWebView.this.callAppFun(funName, js_callBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    class HtmlCall implements GeneralCallback {

        @Override
        public void call(Object obj) {

            if (!StringUtil.isEmpty(js_callBack)) {
                // Example: js_callBack "onDone" and obj 5 load "javascript:onDone('5')"; a null
                // obj becomes 'null', and the load passes through the same "amp;" stripping.
                CtrlWebView.this.wv_loadUrl("javascript:" + js_callBack + "('" + obj + "')");
            }
        }

        @Override
        public void call(String func, Object... objs) {

        }
    }

}
