/*
 * Tests CommonWebPage under Robolectric, reaching it as a user would from the Home tab of
 * MainActivity. openFromHome clicks a Home button, checks that the started intent targets
 * CommonWebPage, and builds the page from that intent. webView finds the page's CtrlWebView, and
 * callAppFun plays the page's JavaScript calls into the "app" interface by reflection. The tests
 * drive the web view through Robolectric's ShadowWebView: load, progress and history events, the
 * footer buttons, and the share, dial and location functions.
 */
package com.fennetra.platfrom.rcpingan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zenvitor.interfaces.HtmlV4Interfaces;
import com.Zenvitor.view.CtrlWebView;
import com.Zenvitor.view.CtrlWebViewLayout;
import com.obvara.commonWeb.CommonWebPage;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StubWXAPI;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import host.AppHost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends AppTestBase {

    /** Opens the web page as the Home tab's button does; returns its controller. */
    private static ActivityController<CommonWebPage> openFromHome(int button) {
        MainActivity main = open(MainActivity.class);
        // MainActivity holds the Home tab in its LocalActivityManager under the id "HomeActivity",
        // so the tab's activity is taken from there rather than launched anew.
        HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("HomeActivity");
        click(home, button);
        // The click only records the intent it starts, and getNextStartedActivity takes it; the
        // assertion fails early if the button opened something other than CommonWebPage.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebPage.class.getName(), intent.getComponent().getClassName());
        // Building from the same intent gives the page the extras it reads its title and URL from;
        // setup runs create, start and resume.
        return Robolectric.buildActivity(CommonWebPage.class, intent).setup();
    }

    private static CtrlWebView webView(CommonWebPage page) {
        // The search is depth first over the decor view, so the first CtrlWebView found is
        // returned, or null if there is none.
        return AppHost.find(page.getWindow().getDecorView(), CtrlWebView.class);
    }

    /** The page's JavaScript call app.callAppFun(funName, callback), through the "app" interface. */
    private static void callAppFun(CtrlWebView web, String funName, String callback) throws Exception {
        // The shadow keeps the objects added with addJavascriptInterface, so the object the page's
        // script sees as "app" can be called directly.
        Object app = shadowOf(web).getJavascriptInterface("app");
        Method m = app.getClass().getMethod("callAppFun", String.class, String.class);
        // Without setAccessible, the reflective call would fail if the interface object's class is
        // not public.
        m.setAccessible(true);
        m.invoke(app, funName, callback);
        // Pumping after the call lets the work it posts run before the caller asserts, such as
        // dialogs, loads and started intents.
        pump(100);
    }

    /**
     * The job: the Home tab's left button opens the page with its title and URL; load progress moves
     * the bar; back steps through the history before closing; closing clears history and cookies.
     */
    @Test
    public void homeButtonOpensWebPageWithTitleUrlProgressAndHistory() throws Exception {
        ActivityController<CommonWebPage> controller = openFromHome(R.id.layout_left);
        CommonWebPage page = controller.get();
        assertEquals("产品介绍", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        CtrlWebView web = webView(page);
        ShadowWebView shadow = shadowOf(web);
        // The page loads the intent's URL during setup, so it is already the last loaded URL.
        assertEquals("http://product.carguard.example", shadow.getLastLoadedUrl());

        ProgressBar bar = AppHost.find(page.getWindow().getDecorView(), ProgressBar.class);
        // Page events are fed by hand through the clients the page installed: progress 40 must
        // become the bar's progress while it stays visible, and the page-finished event hides it.
        shadow.getWebViewClient().onPageStarted(web, "http://product.carguard.example", null);
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadow.getWebViewClient().onPageFinished(web, "http://product.carguard.example");
        assertEquals(View.GONE, bar.getVisibility());

        // With canGoBack true, a back press calls goBack once and keeps the page; with it false,
        // the same press finishes the activity.
        shadow.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // The cookie is set just before teardown, so its absence afterwards shows that destroy
        // cleared cookies.
        CookieManager.getInstance().setCookie("http://product.carguard.example", "sid=1");
        controller.pause().stop().destroy();
        assertTrue(shadow.wasClearHistoryCalled());
        assertNull(CookieManager.getInstance().getCookie("http://product.carguard.example"));
    }

    /** The web view layout's footer: back, forward, refresh and stop act on its web view. */
    @Test
    public void footerButtonsActOnWebView() throws Exception {
        CommonWebPage page = openFromHome(R.id.layout_right).get();
        assertEquals("安装点", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        // The layout is built here with its own web view, so the footer is tested on that web
        // view's shadow, not on the page's.
        CtrlWebViewLayout layout = new CtrlWebViewLayout(page);
        layout.initData("http://install.carguard.example");
        CtrlWebView web = layout.getWebView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://install.carguard.example", shadow.getLastLoadedUrl());
        // After two pushes the second entry is current, so the first forward click calls goForward
        // zero times; back moves to the first entry, after which forward calls it once.
        shadow.pushEntryToHistory("http://install.carguard.example");
        shadow.pushEntryToHistory("http://install.carguard.example/a");
        layout.findViewById(R.id.ivForword).performClick();
        assertEquals(0, shadow.getGoForwardInvocations());
        layout.findViewById(R.id.ivGoBack).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        layout.findViewById(R.id.ivRefresh).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        layout.findViewById(R.id.ivForword).performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
    }

    /** callAppFun("shareContext(...)") shows the share dialog; its timeline button sends a web page message to WeChat and answers the page's callback; getDial dials; loacatStop/loacatStart switch the location. */
    @Test
    public void pageSharesToWeChatAndDials() throws Exception {
        CommonWebPage page = openFromHome(R.id.layout_left).get();
        CtrlWebView web = webView(page);
        // Clearing lastReq makes the null check below show that the call alone sends nothing until
        // a dialog button is tapped.
        StubWXAPI.lastReq = null;
        // The argument holds fields split by ###, after a leading ###: title, description and
        // share URL; "onShared" is the callback name.
        callAppFun(web, "shareContext('###分享标题###分享描述###http://share.carguard.example/p')", "onShared");
        assertNull(StubWXAPI.lastReq);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_share1).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) StubWXAPI.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("分享标题", req.message.title);
        assertEquals("分享描述", req.message.description);
        assertEquals("http://share.carguard.example/p", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The callback is answered by loading a javascript: URL that calls onShared with a
        // ###-joined result starting "true".
        assertEquals("javascript:onShared('true###分享成功')", shadowOf(web).getLastLoadedUrl());

        callAppFun(web, "shareContext('###分享标题###分享描述###http://share.carguard.example/p')", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_share).performClick();
        // The other dialog button, ll_wx_share, sends to the session scene rather than the
        // timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) StubWXAPI.lastReq).scene);

        callAppFun(web, "getDial('4008001234')", null);
        Intent dial = shadowOf(page).getNextStartedActivity();
        // getDial starts an ACTION_DIAL intent whose data is tel: plus the number, so the number
        // is only dialled, not called.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4008001234"), dial.getData());

        callAppFun(web, "loacatStop", null);
        // loacatStop and loacatStart act on the static mLocationClient, and isStarted shows each
        // switch.
        assertFalse(HtmlV4Interfaces.mLocationClient.isStarted());
        callAppFun(web, "loacatStart", null);
        assertTrue(HtmlV4Interfaces.mLocationClient.isStarted());
    }
}
