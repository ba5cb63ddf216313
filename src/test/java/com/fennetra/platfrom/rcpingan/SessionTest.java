package com.fennetra.platfrom.rcpingan;

import com.Config.EnvironmentUtil;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.lib.CommonData.MAPPHONE;
import com.lib.Core.BaseApplication;
import com.lib.Network.RequestHelp;
import com.lib.Utils.CoderForApp;
import com.lib.Network.AppJsonRequest;
import com.lib.Network.RequestManager;
import com.login.LoginUtil;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules every page's requests rest on (LBBaseActivity). */
public class SessionTest extends AppTestBase {

    /** A login on another device makes the next request answer -888: the page tells the member, ends the session and offers the login page. */
    @Test
    public void loginElsewhereForcesLogout() throws Exception {
        login("13800138000", "123456");
        assertTrue(LoginUtil.getinterface().isLogin());

        HashMap<String, String> post = new HashMap<String, String>();
        post.put("mobilePhone", "13800138000");
        post.put("passwd", "123456");
        final String[] code = new String[1];
        RequestManager.getRequestQueue().add(new AppJsonRequest(EnvironmentUtil.BASEServerUrl + "mem-login", post,
                new Response.Listener<Map<String, Object>>() {
                    @Override
                    public void onResponse(Map<String, Object> response) {
                        code[0] = (String) response.get("resultCode");
                    }
                }));
        pump(1500);
        assertEquals("00", code[0]);

        open(HomeActivity.class);
        pump(2000);
        String text = dialogText();
        assertTrue(text, text.contains("请重新登录！\n如非本人操作"));
        assertFalse(LoginUtil.getinterface().isLogin());

        clickDialogButton("重新登录");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RctdApp.getInstance().currentActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /** An answer the server encoded for this client is decoded before it is read; a plain one is read as it is. */
    @Test
    public void encodedAnswerIsDecoded() throws Exception {
        byte[] json = "{\"resultCode\":\"00\"}".getBytes("UTF-8");
        byte[] wire = CoderForApp.getinterface().encode(MAPPHONE.CLIENT_ID, json);
        assertEquals("{\"resultCode\":\"00\"}", RequestHelp.getInstance().parseResult(new NetworkResponse(wire), "mem-info"));
        assertEquals("{\"resultCode\":\"00\"}", RequestHelp.getInstance().parseResult(new NetworkResponse(json), "mem-info"));
    }

    /** A new cookie is merged into the host's session whole, even when its value holds '='. */
    @Test
    public void sessionCookieValueWithEqualsSignIsKept() {
        String url = EnvironmentUtil.BASEServerUrl + "mem-login";
        RequestHelp.getInstance().getCookieFromHeader(Collections.singletonMap("Set-Cookie", "JSESSIONID=S1"), url);
        RequestHelp.getInstance().getCookieFromHeader(Collections.singletonMap("Set-Cookie", "token=YWJj=="), url);
        String session = (String) BaseApplication.getInstance().getGlobalData().get(url.substring(0, url.indexOf("/", 10)));
        assertTrue(session, session.contains("JSESSIONID=S1") && session.contains("token=YWJj=="));
    }
}
