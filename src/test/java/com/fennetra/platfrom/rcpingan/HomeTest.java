/*
 * Drives the Home tab of the main screen through Robolectric against the local stub server,
 * checking the banner, ad carousel, update download, the member's car rows and how failures are
 * shown. Each test first calls home(), which builds MainActivity and waits until the carousel has
 * its pages; tests that need a member then call logIn, which pauses the main screen while the
 * login page runs and resumes it afterwards. Answers arrive in real time, so checks poll with
 * until before asserting. server and serverState post straight to the stub to read what it now
 * holds, apart from the app, while LocalStorage and LoginStorage show what the app saved.
 */
package com.fennetra.platfrom.rcpingan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.Zenvitor.Utils.StringUtil;
import com.lib.CommonData.MAPPHONE;
import com.lib.db.LocalStorage;
import com.lib.db.LoginStorage;
import com.login.LoginUtil;
import com.login.view.CarItemView;
import com.obvara.commonWeb.CommonWebPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: banner, ads, update check, and the member's cars with their buttons. */
public class HomeTest extends AppTestBase {

    /**
     * Built from the same stub.port property, defaulting to 8765, that the base class starts the
     * stub on, so the URLs the app shows can be compared with it.
     */
    static final String BASE = "http://127.0.0.1:" + Integer.getInteger("stub.port", 8765) + "/";

    /**
     * Kept in a field so that logIn can pause and resume the main screen around the login page.
     */
    ActivityController<MainActivity> main;

    /** Starts the main screen and waits for the Home tab's requests. */
    HomeActivity home() {
        // The Home tab is not built on its own: setting up MainActivity hosts it, and RctdApp
        // exposes it as homeActivity.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeActivity home = RctdApp.getInstance().homeActivity;
        // A count of 4 (two ads plus the cycle's two end pages) only appears once the ad answer
        // has filled the adapter.
        until(() -> ((CycleViewPager) home.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content))
                .getViewPager().getAdapter().getCount() == 4);
        // Gives the tab's other answers, such as the banner and the update check, time to arrive
        // before the test looks at them.
        pump(1000);
        return home;
    }

    /** Logs in from the Home tab's prompt as a user does, then returns to the main screen. */
    void logIn(HomeActivity home, String phone, String pwd) throws Exception {
        click(home, R.id.loginClick);
        Activity login = next(home);
        assertTrue(login instanceof LoginActivity);
        // Pausing here and resuming at the end give the Home tab the same lifecycle as a user
        // returning from login; the tests then find the member's cars shown.
        main.pause();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        click(login, R.id.btn_next);
        // The login page finishes itself once the member info is saved. until gives up quietly, so
        // the assertion that follows is what fails a stuck login.
        until(login::isFinishing);
        assertTrue("login did not finish", login.isFinishing());
        main.resume();
        pump(500);
    }

    /** Clicks the view showing `text` in the latest dialog. */
    static void clickInDialog(String text) {
        // Unlike the base class's clickDialogButton, this matches any TextView, so labels in
        // custom dialogs can be tapped too; the assertion fails when no view with the text took
        // the click.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        pump(300);
    }

    static boolean clickText(View v, String text) {
        // contentEquals compares the String with whatever CharSequence getText returns. The search
        // is depth first and stops at the first click that a listener handled; a matching view
        // with no listener returns false, so the search goes on through its siblings.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Pumps until the condition holds (network answers arrive in real time), for a few seconds of real time at most. */
    static void until(BooleanSupplier done) {
        // At most 400 rounds of about 100 ms each. An AssertionError thrown by the check
        // (dialogText throws one while no dialog exists) counts as "not yet". A timeout returns
        // without failing, so callers repeat the check as an assertion.
        for (int i = 0; i < 400; i++) {
            try {
                if (done.getAsBoolean()) return;
            } catch (AssertionError notYet) {
            }
            pump(100);
        }
    }

    static Intent started(Activity a) {
        // getNextStartedActivity consumes the oldest launch not yet read, so successive calls see
        // successive pages; a null fails right here with "nothing started".
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    /** Calls the server replacement directly, as another client would. */
    static JsonObject server(String api, String... kv) throws Exception {
        // Sends a form POST, since setting doOutput and writing a body makes HttpURLConnection
        // post. kv holds alternating keys and values, and only the values are URL-encoded:
        // server("mem-info", "memberId", "M1", "appToken", "t") sends memberId=M1&appToken=t. The
        // answer is parsed as a JSON object.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + "app/" + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The car's state as the server now holds it. */
    static String serverState(int car) throws Exception {
        // Uses the memberId and appToken the app holds after logging in, so it only works while
        // the app is logged in. car indexes electricVehicles in the server's order; the tests pair
        // index 0 with row 0 and the V100001state key, and index 1 with row 1 and V100002state.
        JsonObject info = server("mem-info", "memberId", LoginUtil.getinterface().memberId(),
                "appToken", LoginUtil.getinterface().appToken());
        return info.getAsJsonObject("data").getAsJsonArray("electricVehicles").get(car).getAsJsonObject()
                .get("vehsStatus").getAsString();
    }

    static CarItemView row(HomeActivity home, int i) {
        // One CarItemView per car, in the order the rows were added to layout_Car.
        return (CarItemView) ((ViewGroup) home.findViewById(R.id.layout_Car)).getChildAt(i);
    }

    static int drawable(View row, int id) {
        // Robolectric's drawable shadow records the resource id a drawable was loaded from. A
        // picture decoded from downloaded bytes has no such id, which is how the car test tells
        // the server's picture from the img1 placeholder.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** sys-config's banner is shown; advs fill the carousel and a tapped ad opens its page; banner and side buttons open their pages. */
    @Test
    public void bannerAndAdsShowAndOpenTheirPages() throws Exception {
        HomeActivity home = home();
        ImageView banner = home.findViewById(R.id.centerBtn);
        // Images load asynchronously, so the test waits for the drawable before checking the
        // stored sys-config URL.
        until(() -> banner.getDrawable() != null);
        assertEquals(BASE + "files/banner.png", LocalStorage.get("sys_config_url"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_Center).getVisibility());
        assertNotNull(banner.getDrawable());

        CycleViewPager carousel = (CycleViewPager) home.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        ViewPager pager = carousel.getViewPager();
        assertEquals(4, pager.getAdapter().getCount()); // two position-2 ads and the cycle's two end pages
        ImageView ad = null;
        // Ad pages are found by their tag, which holds the image URL; the copy below is needed
        // because the lambda can only capture an effectively final variable, and ad is reassigned
        // in the loop.
        for (int i = 0; i < pager.getChildCount(); i++)
            if ((BASE + "files/ad1.png").equals(pager.getChildAt(i).getTag())) ad = (ImageView) pager.getChildAt(i);
        ImageView shown = ad;
        until(() -> shown.getDrawable() != null);
        assertNotNull(ad.getDrawable());
        ad.performClick();
        Intent web = started(home);
        assertEquals(CommonWebPage.class.getName(), web.getComponent().getClassName());
        assertEquals(BASE + "ad/A1", web.getStringExtra("url"));
        assertEquals("新春安装优惠", web.getStringExtra("title"));

        // Nobody is logged in here, so the banner opens the login page; after logging in it opens
        // CarListActivity instead, as the car test checks.
        click(home, R.id.centerBtn);
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        click(home, R.id.layout_left);
        assertEquals("http://product.carguard.example", started(home).getStringExtra("url"));
        click(home, R.id.layout_right);
        assertEquals("http://install.carguard.example", started(home).getStringExtra("url"));
    }

    /** upgrade offers a package: the dialog, then the download with its progress, and the installer opens the file. */
    @Test
    public void updateCheckDownloadsAndOpensPackage() throws Exception {
        // With storage mounted the update check offers its dialog; with storage removed it shows a
        // toast instead (see updateCheckBranches).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = home();
        // No tap is needed: the offer dialog comes from the update check run during home().
        String text = dialogText();
        assertTrue(text, text.contains("发现新版本") && text.contains("新版本：轨迹回放更流畅"));
        clickInDialog("立即升级");

        // Download takes two steps, the offer and then this confirmation, and only its positive
        // button starts it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定下载?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(100);
        // After confirming, the latest dialog is the download's progress dialog; its closing marks
        // the end of the download.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog(); // shown for the download
        until(() -> !progress.isShowing());

        File apk = new File(Environment.getExternalStorageDirectory(), "temp/rcpingan.apk");
        // A byte-for-byte match with the stub's resource shows the whole package was written to
        // temp/rcpingan.apk.
        try (InputStream in = StubServer.class.getResourceAsStream("files/update.apk")) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        assertFalse(progress.isShowing());
        // The final progress equals the file length, so the progress bar counts bytes.
        assertEquals(apk.length(), progress.getProgress());
        Intent install = started(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    /** A package streamed without its length is still opened once the download ends. */
    @Test
    public void updateStreamedWithoutLengthIsOpened() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Makes the stub stream files without announcing their length, so the app cannot size the
        // download from the answer.
        StubServer.sendFilesWithoutLength();
        HomeActivity home = home();
        clickInDialog("立即升级");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(100);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        until(() -> !progress.isShowing());
        Intent install = started(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** An up-to-date app gets an empty package URL: no dialog; without an SD card the offer is a toast. */
    @Test
    public void updateCheckBranches() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // CLIENT_VERSION is a static field the update check sends; at 1.1.0 the stub answers with
        // an empty package URL. The second home() in this same test builds a fresh main screen and
        // sends 1.0 instead.
        MAPPHONE.CLIENT_VERSION = "1.1.0";
        home();
        assertNull(ShadowDialog.getLatestDialog());

        MAPPHONE.CLIENT_VERSION = "1.0";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        home();
        // The toast comes from the update answer, which arrives asynchronously, so it is polled
        // for.
        until(() -> "SD卡不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
    }

    /** Logged in, each car is a row; its buttons pause and resume, report an alarm call, cancel alarms and open tracks. */
    @Test
    public void carsShowWithStateAndTheirButtonsWork() throws Exception {
        HomeActivity home = home();
        // This member has two cars in the stub's data; 13900139000 in the next test has none.
        logIn(home, "13800138000", "123456");
        assertEquals(View.GONE, home.findViewById(R.id.layout_noData).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_Car).getVisibility());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.layout_Car)).getChildCount());
        CarItemView car = row(home, 0), car2 = row(home, 1);
        assertEquals("粤B8K123", ((TextView) car.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("雅迪 DE3 蓝色", ((TextView) car.findViewById(R.id.tv_color)).getText().toString());
        until(() -> drawable(car, R.id.car_leftImage) != R.drawable.img1);
        assertTrue(drawable(car, R.id.car_leftImage) != R.drawable.img1); // the car's picture from the server
        assertEquals(R.drawable.open, drawable(car, R.id.car_centerImage));
        assertEquals(R.drawable.state_close, drawable(car2, R.id.car_centerImage));
        assertEquals("粤B2H456", ((TextView) car2.findViewById(R.id.tv_num)).getText().toString());

        click(home, R.id.centerBtn);
        assertEquals(CarListActivity.class.getName(), started(home).getComponent().getClassName());

        // pause, then resume
        car.findViewById(R.id.car_centerImage).performClick();
        until(() -> "2".equals(LoginStorage.get("V100001state")));
        assertEquals("2", serverState(0));
        assertEquals("2", LoginStorage.get("V100001state"));
        assertEquals(R.drawable.state_close, drawable(car, R.id.car_centerImage));
        car.findViewById(R.id.car_centerImage).performClick();
        until(() -> "1".equals(LoginStorage.get("V100001state")));
        assertEquals("1", serverState(0));
        assertEquals(R.drawable.open, drawable(car, R.id.car_centerImage));

        // call the alarm number and report it, then cancel
        car.findViewById(R.id.btn_alert).performClick();
        // The alert button asks first; tapping "报警" both starts the phone call and reports state
        // 31, after which the row shows its cover and the unalert1 button, which sets state 1
        // again.
        assertTrue(dialogText().contains("拨打报警电话0755-110"));
        clickInDialog("报警");
        Intent call = started(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-110", call.getDataString());
        until(() -> "31".equals(LoginStorage.get("V100001state")));
        assertEquals("31", serverState(0));
        assertEquals("31", LoginStorage.get("V100001state"));
        assertEquals(View.VISIBLE, car.findViewById(R.id.layout_cover).getVisibility());
        assertEquals(View.VISIBLE, car.findViewById(R.id.btn_unalert1).getVisibility());
        car.findViewById(R.id.btn_unalert1).performClick();
        until(() -> "1".equals(LoginStorage.get("V100001state")));
        assertEquals("1", serverState(0));
        assertEquals("1", LoginStorage.get("V100001state"));
        assertEquals(View.INVISIBLE, car.findViewById(R.id.layout_cover).getVisibility());

        // a moving-car alert (push 001) stores state 3: the other cancel button sends -1
        LoginStorage.set("V100002state", "3");
        car2.changeState();
        assertEquals(View.VISIBLE, car2.findViewById(R.id.btn_unalert).getVisibility());
        car2.findViewById(R.id.btn_unalert).performClick();
        until(() -> "1".equals(LoginStorage.get("V100002state")));
        assertEquals("1", serverState(1));
        assertEquals("1", LoginStorage.get("V100002state"));
        assertEquals(R.drawable.open, drawable(car2, R.id.car_centerImage));

        // The track button passes the vehicle id and the car's data, which contains its plate, to
        // TracksActivity.
        car2.findViewById(R.id.btn_Check).performClick();
        Intent tracks = started(home);
        assertEquals(TracksActivity.class.getName(), tracks.getComponent().getClassName());
        assertEquals("V100002", tracks.getStringExtra("veshId"));
        assertTrue(tracks.getStringExtra("data").contains("粤B2H456"));
    }

    /** Without a banner from sys-config it stays hidden; logged out the prompt asks to log in; a member without cars gets the "no car" panel and, on reload, the notice. */
    @Test
    public void noBannerLoggedOutAndNoCarsShowTheirPanels() throws Exception {
        // The stub answers sys-config with an error carrying this message, so no banner URL
        // arrives and layout_Center stays gone.
        StubServer.failEndpoint("sys-config", "服务器繁忙");
        HomeActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.layout_Center).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_noData).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_Car).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginClick).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.loadDataClick).getVisibility());

        // After logging in, the same no-data panel stays, but its buttons swap: reload becomes
        // visible and the login prompt becomes invisible.
        logIn(home, "13900139000", "654321");
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_noData).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loadDataClick).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.loginClick).getVisibility());
        click(home, R.id.loadDataClick);
        // dialogText throws until some dialog exists, which until treats as "not yet".
        until(() -> dialogText().contains("很抱歉"));
        assertTrue(dialogText().contains("很抱歉，找不到您的车信息，请绑定车辆后重试"));
    }

    /** A status change the server refuses: the row keeps its state and shows why; a failed alarm report asks to call again; an unknown session logs out to the login prompt. */
    @Test
    public void failedStatusRequestsKeepTheCarsState() throws Exception {
        HomeActivity home = home();
        logIn(home, "13800138000", "123456");
        CarItemView car = row(home, 0);
        // From here on every status change is refused with this message.
        StubServer.failEndpoint("vehs-status", "操作失败，请稍后再试");

        car.findViewById(R.id.car_centerImage).performClick();
        until(() -> dialogText().contains("操作失败，请稍后再试"));
        assertTrue(dialogText().contains("操作失败，请稍后再试"));
        assertEquals(R.drawable.open, drawable(car, R.id.car_centerImage));
        // Nothing is stored for the car when the server refuses, so the row keeps its old state
        // and icon.
        assertTrue(StringUtil.isEmpty((String) LoginStorage.get("V100001state")));

        car.findViewById(R.id.btn_alert).performClick();
        // The alert's question dialog is remembered so the test can tell the later dialog apart
        // from it.
        Dialog ask = ShadowDialog.getLatestDialog();
        clickInDialog("报警");
        assertEquals(Intent.ACTION_CALL, started(home).getAction());
        // The call still starts, but the failed report brings up a new dialog that offers the
        // number again, while the row shows no cover and the stub keeps state 1.
        until(() -> ShadowDialog.getLatestDialog() != ask && dialogText().contains("拨打报警电话0755-110"));
        assertTrue(ShadowDialog.getLatestDialog() != ask && dialogText().contains("拨打报警电话0755-110"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, car.findViewById(R.id.layout_cover).getVisibility());
        assertEquals("1", serverState(0));

        // Resetting the stub forgets the session's token, so the next request is answered as an
        // expired login; the app then logs out, hides the cars and shows the login prompt again.
        StubServer.resetState(); // the server starts over and no longer knows this session
        car.findViewById(R.id.car_centerImage).performClick();
        until(() -> dialogText().contains("登录已失效，请重新登录"));
        assertTrue(dialogText().contains("登录已失效，请重新登录"));
        assertFalse(LoginUtil.getinterface().isLogin());
        assertEquals(View.GONE, home.findViewById(R.id.layout_Car).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginClick).getVisibility());
    }
}
