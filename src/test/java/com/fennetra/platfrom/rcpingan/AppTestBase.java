package com.fennetra.platfrom.rcpingan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import host.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh server replacement, and drives the app's pages as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static StubServer server;

    @Before
    public void freshServer() throws Exception {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.port", 8765));
        }
        StubServer.resetState();
    }

    /** Runs `during` with the server replacement stopped (the app's requests fail as with no network), then starts it again. */
    protected static void withServerDown(Runnable during) throws Exception {
        server.stop();
        try {
            during.run();
        } finally {
            server = StubServer.start(Integer.getInteger("stub.port", 8765));
        }
    }

    /** Creates, starts and resumes a page. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Lets the main looper and the network run for about ms milliseconds. */
    protected static void pump(long ms) {
        AppHost.pump(ms);
    }

    /** The page that `from` opened, created and shown; fails when it opened none. */
    protected static Activity next(Activity from) throws Exception {
        Activity next = AppHost.follow(from, 5000);
        assertNotNull(from.getClass().getSimpleName() + " opened no page", next);
        return next;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Logs in from the login page as a user does; the page closes once member info is saved. */
    protected static LoginActivity login(String phone, String password) {
        LoginActivity page = open(LoginActivity.class);
        type(page, R.id.et_phone, phone);
        type(page, R.id.et_pwd, password);
        click(page, R.id.btn_next);
        pump(3000);
        return page;
    }

    /** The text of every TextView in the latest dialog, joined. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Clicks the latest dialog's button that has the given label. */
    protected static void clickDialogButton(String label) {
        clickLabel(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    private static boolean clickLabel(View view, String label) {
        if (view instanceof android.widget.Button && label.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickLabel(group.getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
