/*
 * Stacks a CtrlProgressBar at the top, a CtrlWebView below it and optionally a CtrlWebviewFoot
 * pinned at the bottom, and forwards loads, post data, cookies and callbacks to the web view.
 * createView builds the bar and web view and hands the bar to the web view's page clients.
 * initData loads a URL, then adds or removes the footer according to showfoot. The footer is
 * created on the first initData that needs it and is linked both ways with the web view.
 */
package com.Zenvitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;

import com.Zenvitor.interfaces.GeneralCallback;
import com.lib.Utils.DLog;

import java.util.Map;

/**
 * 1、webView 2、进度progressBar 3、底部layout
 *
 *
 */
public class CtrlWebViewLayout extends RelativeLayout {

    private CtrlWebView webView = null;
    private CtrlProgressBar progressBar = null;
    private CtrlWebviewFoot footer = null;
    /**
     * Read by initData and hideFoot; once hideFoot clears it, later loads add no footer.
     */
    private boolean showfoot = true;
    private Context context;

    public CtrlWebViewLayout(Context context) {
        super(context);
        this.context = context;
        createView();
    }

    public CtrlWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createView();

    }

    public CtrlWebView getWebView() {
        return webView;
    }

    /**
     * Runs from both constructors, from resetWebView and from initData when both children are
     * gone; the fixed id 100 lets the web view be laid out BELOW the bar.
     */
    public void createView() {
        DLog.d(getClass().getName(), "createView()");
        progressBar = new CtrlProgressBar(context);

        // 加载头部
        progressBar.setId(100);
        LayoutParams rParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        progressBar.load();
        progressBar.setLayoutParams(rParams);
        addView(progressBar);

        webView = new CtrlWebView(context);
        LayoutParams rParams1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rParams1.addRule(RelativeLayout.BELOW, progressBar.getId());
        webView.setLayoutParams(rParams1);

        // A null url only installs the page clients tied to the bar; nothing is loaded yet.
        webView.loadUrl(context, progressBar, null);// 加载网页动画
        addView(webView);

    }

    /**
     * 设置是否显示底部
     *
     * @param isShowFoot
     */
    public void setShowFoot(boolean isShowFoot) {
        this.showfoot = isShowFoot;
    }

    /**
     * The new web view starts without post data or callback handler, and its init clears all
     * cookies; the footer is removed too, so the next initData builds a fresh one.
     */
    public void resetWebView() {
        this.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
        createView();
    }

    /**
     * Keeps the footer object; the next initData re-adds it when showfoot is true.
     */
    public void resetWebViewFoot() {
        if (footer != null && indexOfChild(footer) > -1) {
            removeView(footer);
        }
    }

    public void initData(String url) {
        if (indexOfChild(progressBar) == -1 && indexOfChild(webView) == -1) {
            createView();
        }
        if (webView != null)
            webView.wv_loadUrl(url);

        // indexOfChild(null) returns -1, so the first call with showfoot true creates the footer.
        if (indexOfChild(footer) == -1 && showfoot) {
            addFoot();
        }

        if (!showfoot) {
            if (footer != null && indexOfChild(footer) > -1) {
                removeView(footer);
            }
        }

    }

    /**
     * Same flow as initData(String), but loads with extra headers and ignores post data.
     */
    public void initData(String url, Map<String, String> addtionHeaderMap) {
        if (indexOfChild(progressBar) == -1 && indexOfChild(webView) == -1) {
            createView();
        }
        if (webView != null)
            webView.wv_loadUrl(url, addtionHeaderMap);// 加载网页

        if (indexOfChild(footer) == -1 && showfoot) {
            addFoot();
        }

        if (!showfoot) {
            if (footer != null && indexOfChild(footer) > -1) {
                removeView(footer);
            }
        }

    }

    /**
     * Must come before initData for the page to be POSTed.
     */
    public void setPostParams(String postData) {
        if (webView != null)
            webView.setPostData(postData);

    }

    /**
     * 若不设置,则不会携带任何cookie字段
     *
     * @param cookieName
     * @param cookieValue
     * @param url
     */
    public void setcookie(String cookieName, String cookieValue, String url) {
        // The web view's init clears all cookies, so this must be called after construction and
        // again after resetWebView.
        if (webView != null)
            webView.setcookie(cookieName, cookieValue, url);
    }

    /**
     * 设置接口调用处理
     *
     * @param callback
     */
    public void setCallbackHandler(GeneralCallback callback) {
        if (webView != null)
            webView.setCallbackHandler(callback);
    }

    /**
     * 隐藏底部
     */
    public void hideFoot() {
        // Acts only while the footer is shown.
        if (showfoot && footer != null && indexOfChild(footer) > -1) {
            removeView(footer);
            this.showfoot = false;
        }
    }

    /**
     * 加载页面时，添加监听
     *
     * @param myWebChromeClient
     */
    public void openListenAlert(WebChromeClient myWebChromeClient) {
        // Replaces the chrome client installed through createView, so the progress-bar client gets
        // no events until createView runs again.
        webView.setWebChromeClient(myWebChromeClient);

    }

    /** 底部：后退、前进、刷新、停止，作用于 webView */
    private void addFoot() {
        // Id 101 lets the web view be given an ABOVE rule so it ends at the footer's top edge.
        footer = new CtrlWebviewFoot(context);
        footer.setId(101);
        footer.setWebview(webView);
        webView.setFooter(footer);
        LayoutParams fParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        fParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(footer, fParams);
        ((LayoutParams) webView.getLayoutParams()).addRule(RelativeLayout.ABOVE, footer.getId());
    }

    public CtrlProgressBar getProgressBar() {
        return progressBar;
    }

}
