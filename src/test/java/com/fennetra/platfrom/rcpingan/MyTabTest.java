/*
 * Robolectric tests for the My tab and the pages it opens: the header that follows login and
 * unread alerts, member-info edits, password change, head photo upload, the settings switches,
 * clearing data, logout, the about and test pages, and the message list. Each test calls openMyTab
 * first, because the myTab and my fields it sets are used by logIn, storeAlert and back(myTab).
 * Pages are driven through their controllers and the clicks a user makes. Results are checked on
 * screen, in local state through LoginUtil and NewsItemService, and in the server's own answer
 * fetched over HTTP with the current session.
 */
package com.fennetra.platfrom.rcpingan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennetra.model.NewsItemService;
import com.fennetra.model.NewsModel;
import com.lib.CommonData.MAPPHONE;
import com.lib.db.LocalStorage;
import com.login.LoginUtil;
import com.login.view.infoItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9-12: the My tab, member info and its editing, settings, about, messages. */
public class MyTabTest extends AppTestBase {

    /**
     * The account most tests log in as; alerts stored for any other phone must not count toward
     * it.
     */
    static final String PHONE = "13800138000";

    /**
     * Set by openMyTab at the start of each test; back(myTab) pauses and resumes this same
     * instance so its header is read again.
     */
    private ActivityController<MyActivity> myTab;
    private MyActivity my;

    /**
     * The unread count counts alerts for the logged-in phone and for ALL, but not another phone's
     * alert, so three stored alerts give "2".
     */
    @Test
    public void myTabHeaderFollowsLoginWithUnreadCountAndAboutDot() throws Exception {
        openMyTab();
        assertEquals("立即登录", text(my, R.id.tv_login_tip1));
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_redPoint).getVisibility());
        assertEquals(View.INVISIBLE, my.findViewById(R.id.tv_msgCount).getVisibility());

        logIn(PHONE, "123456");
        storeAlert("a1", PHONE, "001", "V100001", "车辆移动", at(9));
        storeAlert("f1", "ALL", "110", "S1", "寻车启事", at(10));
        storeAlert("o1", "13900139000", "003", "V9", "别人的", at(11));
        back(myTab);
        assertEquals("老张", text(my, R.id.tv_login_tip1));
        assertEquals("车在人在", text(my, R.id.tv_login_tip2));
        // The head image is checked only after pump(1500), and it must then no longer be the
        // default head_p drawable.
        pump(1500);
        assertTrue(R.drawable.head_p != shadowOf(((ImageView) my.findViewById(R.id.iv_person_logo)).getDrawable()).getCreatedFromResId());
        assertEquals("2", text(my, R.id.tv_msgCount));
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_msgCount).getVisibility());

        click(my, R.id.top_click);
        assertEquals(MyInfoActivity.class, next(my).getClass());
        click(my, R.id.about_click);
        assertEquals(View.INVISIBLE, my.findViewById(R.id.tv_redPoint).getVisibility());
        assertEquals(AboutActivity.class, next(my).getClass());
        // A newly built MyActivity also hides the about dot, so the cleared dot outlives the
        // instance that was clicked.
        MyActivity later = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(View.INVISIBLE, later.findViewById(R.id.tv_redPoint).getVisibility());
    }

    /**
     * The save button stays disabled while the field still holds the stored nickname, and it only
     * turns on after typing.
     */
    @Test
    public void editedNicknameShowsOnMyTabAndInTheServersAnswer() throws Exception {
        openMyTab();
        logIn(PHONE, "123456");
        back(myTab);
        click(my, R.id.top_click);
        ActivityController<?> infoPage = follow(my);
        Activity info = infoPage.get();
        assertEquals(PHONE, row(info, "手机号码"));
        assertEquals("老张", row(info, "昵称"));

        rowView(info, "昵称").findViewById(R.id.item_info).performClick();
        Activity modify = follow(info).get();
        assertEquals("老张", text(modify, R.id.et_content));
        assertFalse(modify.findViewById(R.id.btn_next).isEnabled());
        type(modify, R.id.et_content, "小张");
        click(modify, R.id.btn_next);
        pump(2000);
        assertTrue(dialogText().contains("修改成功！"));
        pressDialog("知道了");
        assertTrue(modify.isFinishing());

        // Both pages are only paused and resumed. The new nickname must show on the same instances
        // and also in the server's mem-info answer for the current session.
        back(infoPage);
        assertEquals("小张", row(info, "昵称"));
        back(myTab);
        assertEquals("小张", text(my, R.id.tv_login_tip1));
        assertTrue(server("mem-info", session()).contains("\"nickName\":\"小张\""));
    }

    /**
     * A different account is used, whose home phone, home address and signature start empty.
     */
    @Test
    public void fieldEditChecksPartnerFieldsFailuresAndIdNameFallback() throws Exception {
        openMyTab();
        logIn("13900139000", "654321");
        // home phone and address go up together: the partner as stored, an empty one as a space
        ModifyActivity modify = modifyPage("homePhone", "家庭电话");
        type(modify, R.id.et_content, "0755-1");
        click(modify, R.id.btn_next);
        pump(2000);
        // No home address is stored yet, so the home-phone save posts a single space for it.
        assertEquals(" ", modify.mPostdata.get("homeAddress"));
        modify = modifyPage("homeAddress", "家庭住址");
        type(modify, R.id.et_content, "广州");
        click(modify, R.id.btn_next);
        pump(2000);
        // The address save then posts the home phone stored by the previous save, so each edit
        // sends both partner fields.
        assertEquals("0755-1", modify.mPostdata.get("homePhone"));
        assertEquals("广州", LoginUtil.getinterface().getMemInfo("homeAddress"));
        String answer = server("mem-info", session());
        assertTrue(answer.contains("\"homePhone\":\"0755-1\"") && answer.contains("\"homeAddress\":\"广州\""));

        // the server refuses: its message shows and nothing is stored locally
        modify = modifyPage("signeInfo", "个性签名");
        // 101 characters make the server refuse the signature. The test checks that its message
        // reaches the dialog and that the local value stays "".
        char[] tooLong = new char[101];
        Arrays.fill(tooLong, 'x');
        type(modify, R.id.et_content, new String(tooLong));
        click(modify, R.id.btn_next);
        pump(2000);
        assertTrue(dialogText().contains("内容过长"));
        assertEquals("", LoginUtil.getinterface().getMemInfo("signeInfo"));

        // an emptied nickname falls back to the name
        modify = modifyPage("nickName", "昵称");
        // Clearing the field still enables the button, because the text now differs from the
        // stored nickname.
        type(modify, R.id.et_content, "");
        assertTrue(modify.findViewById(R.id.btn_next).isEnabled());
        click(modify, R.id.btn_next);
        pump(2000);
        back(myTab);
        // With the nickname emptied, the header shows the member's name in its place.
        assertEquals("李娜", text(my, R.id.tv_login_tip1));
    }

    /**
     * Pressing the success dialog's button starts MainActivity from the password page.
     */
    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        openMyTab();
        logIn(PHONE, "123456");
        back(myTab);
        click(my, R.id.top_click);
        Activity info = next(my);
        rowView(info, "修改密码").findViewById(R.id.item_info).performClick();
        Activity pwd = next(info);
        assertTrue(pwd instanceof ModifyPwdActivity);
        type(pwd, R.id.et_pwd_old, "123456");
        type(pwd, R.id.et_pwd, "abcdef");
        type(pwd, R.id.et_pwd1, "abcdef");
        click(pwd, R.id.btn_next);
        pump(2000);
        assertTrue(dialogText().contains("密码设置成功！"));
        pressDialog("知道了");
        assertEquals(MainActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());

        // After logging out locally, the old password must fail with an error dialog and leave the
        // user logged out.
        LoginUtil.getinterface().loginOut();
        back(myTab);
        Activity login = logIn(PHONE, "123456");
        assertFalse(LoginUtil.getinterface().isLogin());
        assertTrue(dialogText().contains("密码错误"));
        // The failed login page is finished before the second attempt opens a new one from the My
        // tab.
        login.finish();
        logIn(PHONE, "abcdef");
        assertTrue(LoginUtil.getinterface().isLogin());
    }

    /**
     * The page is opened directly after login, not through the member info page.
     */
    @Test
    public void passwordChangeChecksLengthMatchAndOldPassword() throws Exception {
        openMyTab();
        logIn(PHONE, "123456");
        Activity pwd = open(ModifyPwdActivity.class);
        type(pwd, R.id.et_pwd_old, "123456");
        type(pwd, R.id.et_pwd, "abcdef");
        // New passwords of different lengths keep the button disabled. Equal lengths with
        // different text enable it, and the mismatch is then caught on click.
        type(pwd, R.id.et_pwd1, "abcde");
        assertFalse(pwd.findViewById(R.id.btn_next).isEnabled());
        type(pwd, R.id.et_pwd1, "abcdeg");
        assertTrue(pwd.findViewById(R.id.btn_next).isEnabled());
        // The latest dialog is kept so the test can prove that the mismatch shows only a toast and
        // opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(pwd, R.id.btn_next);
        pump(1000);
        assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog());

        // With matching new passwords but a wrong old one, the server's error shows and no page is
        // started.
        type(pwd, R.id.et_pwd_old, "654321");
        type(pwd, R.id.et_pwd1, "abcdef");
        click(pwd, R.id.btn_next);
        pump(2000);
        assertTrue(dialogText().contains("原密码错误"));
        assertNull(shadowOf(pwd).getNextStartedActivity());
    }

    /**
     * The photo chooser is a popup layout inside MyInfoActivity. Picking from the gallery hides it
     * and waits on an ACTION_PICK result.
     */
    @Test
    public void newHeadPhotoFromTheGalleryIsUploadedAndShown() throws Exception {
        openMyTab();
        logIn(PHONE, "123456");
        MyInfoActivity info = open(MyInfoActivity.class);
        String before = LoginUtil.getinterface().getMemInfo("imgPath");
        click(info, R.id.change_head);
        assertEquals(View.VISIBLE, info.findViewById(R.id.pop_layout).getVisibility());
        click(info, R.id.btn_pick_photo);
        assertEquals(View.GONE, info.findViewById(R.id.pop_layout).getVisibility());
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A cancelled pick must leave the stored image path unchanged.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        pump(1000);
        assertEquals(before, LoginUtil.getinterface().getMemInfo("imgPath"));

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Arbitrary bytes are registered as the content of the picked URI. The test later
        // downloads them again from the new image URL and compares them byte for byte.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        pump(2000);
        String img = LoginUtil.getinterface().getMemInfo("imgPath");
        assertFalse(img.equals(before));
        // The new path must differ from the old one and appear in the server's member info, and
        // fetching it must return exactly the uploaded bytes.
        assertTrue(server("mem-info", session()).contains(img));
        assertArrayEquals(png, get(img));
    }

    /**
     * No one is logged in here, so the logout button is hidden. Sound starts on, and toggling it
     * must leave shake untouched.
     */
    @Test
    public void switchesKeepTheirStateAcrossStarts() throws Exception {
        openMyTab();
        click(my, R.id.set_click);
        Activity set = next(my);
        assertEquals(View.GONE, set.findViewById(R.id.btn_next).getVisibility());
        assertTrue(((android.widget.ToggleButton) set.findViewById(R.id.sound_switch)).isChecked());
        click(set, R.id.sound_switch);
        assertFalse(RctdApp.getInstance().getSoundSetting());
        assertTrue(RctdApp.getInstance().getShakeSetting());
        // Each new SetActivity reads both switches back from RctdApp, so a toggle carries over to
        // the next start.
        Activity later = open(SetActivity.class);
        assertFalse(((android.widget.ToggleButton) later.findViewById(R.id.sound_switch)).isChecked());
        assertTrue(((android.widget.ToggleButton) later.findViewById(R.id.shake_switch)).isChecked());
        click(later, R.id.shake_switch);
        assertFalse(((android.widget.ToggleButton) open(SetActivity.class).findViewById(R.id.shake_switch)).isChecked());
    }

    /**
     * Sound is turned off first so the test can see that clearing restores the default of on.
     */
    @Test
    public void clearingDataAfterConfirmWipesItAndLogsOut() throws Exception {
        openMyTab();
        logIn(PHONE, "123456");
        storeAlert("a1", PHONE, "001", "V100001", "车辆移动", at(9));
        RctdApp.getInstance().setSoundSetting(false);
        Activity set = open(SetActivity.class);
        assertEquals(View.VISIBLE, set.findViewById(R.id.btn_next).getVisibility());
        click(set, R.id.btn_clean);
        assertTrue(dialogText().contains("还原到刚安装状态"));
        // Cancelling must keep the login and the one stored alert.
        pressDialog("取消");
        assertTrue(LoginUtil.getinterface().isLogin());
        assertEquals(1, new NewsItemService(set).getScrollAll(PHONE).size());

        click(set, R.id.btn_clean);
        // Confirming logs out, hides the logout button, removes the phone's alerts, restores sound
        // to on and empties the stored LOCAL_PHONE_NUM.
        pressDialog("清除缓存");
        assertFalse(LoginUtil.getinterface().isLogin());
        assertEquals(View.GONE, set.findViewById(R.id.btn_next).getVisibility());
        assertEquals(0, new NewsItemService(set).getScrollAll(PHONE).size());
        assertTrue(RctdApp.getInstance().getSoundSetting());
        assertEquals("", LocalStorage.get("LOCAL_PHONE_NUM"));
    }

    /**
     * The session is captured before logout, so the server can still be asked about it afterwards.
     */
    @Test
    public void logoutAsksThenEndsBothSessions() throws Exception {
        openMyTab();
        logIn(PHONE, "123456");
        String session = session();
        Activity set = open(SetActivity.class);
        click(set, R.id.btn_next);
        assertTrue(dialogText().contains("退出登录？"));
        pressDialog("取消");
        assertTrue(LoginUtil.getinterface().isLogin());
        click(set, R.id.btn_next);
        pressDialog("确定");
        pump(2000);
        assertFalse(LoginUtil.getinterface().isLogin());
        assertEquals(View.GONE, set.findViewById(R.id.btn_next).getVisibility());
        // Asked with the old session, the server's mem-info answer must carry resultCode -110.
        assertTrue(server("mem-info", session).contains("\"resultCode\":\"-110\""));
        back(myTab);
        assertEquals("立即登录", text(my, R.id.tv_login_tip1));
        // After logout the header shows the login prompt and the default head_p drawable again.
        assertEquals(R.drawable.head_p, shadowOf(((ImageView) my.findViewById(R.id.iv_person_logo)).getDrawable()).getCreatedFromResId());
    }

    /**
     * The confirm runs while withServerDown is in effect, and the local login must still end.
     */
    @Test
    public void failedLogoutStillEndsTheLocalSession() throws Exception {
        openMyTab();
        logIn(PHONE, "123456");
        final Activity set = open(SetActivity.class);
        withServerDown(() -> {
            click(set, R.id.btn_next);
            pressDialog("确定");
            pump(3000);
        });
        assertFalse(LoginUtil.getinterface().isLogin());
        assertEquals(View.GONE, set.findViewById(R.id.btn_next).getVisibility());
    }

    /**
     * The version label is built from MAPPHONE.CLIENT_VERSION and must also equal the literal
     * "版本号V1.0".
     */
    @Test
    public void aboutAndTestPagesShowVersionAndDialFromTheCallDialog() throws Exception {
        openMyTab();
        click(my, R.id.about_click);
        Activity about = next(my);
        assertEquals("版本号V" + MAPPHONE.CLIENT_VERSION, text(about, R.id.version));
        assertEquals("版本号V1.0", text(about, R.id.version));
        click(about, R.id.phone_click);
        assertTrue(dialogText().contains("拨打电话020-00000000"));
        pressDialog("取消");
        // Cancelling the call dialog starts nothing. Choosing to dial starts ACTION_CALL with a
        // tel: URI for the number shown.
        assertNull(shadowOf(about).getNextStartedActivity());
        click(about, R.id.phone_click);
        pressDialog("拨打");
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:020-00000000", call.getDataString());

        // TestActivity shows the same version text but dials a different number.
        Activity test = open(TestActivity.class);
        assertEquals("版本号V1.0", text(test, R.id.version));
        click(test, R.id.phone_click);
        assertTrue(dialogText().contains("拨打电话4000-1234-56"));
        pressDialog("拨打");
        assertEquals("tel:4000-1234-56", shadowOf(test).getNextStartedActivity().getDataString());
    }

    /**
     * Three alerts are stored: one for this phone, one for ALL and one for another phone. Only the
     * first two are listed, newest first, so the ALL alert at 14:00 comes before the one at 9:00.
     */
    @Test
    public void messagesNewestFirstMarkedReadOpenLostCarAndClear() throws Exception {
        openMyTab();
        logIn(PHONE, "123456");
        storeAlert("a1", PHONE, "001", "V100001", "车辆移动", at(9));
        storeAlert("f1", "ALL", "110", "S1", "寻车启事", at(14));
        storeAlert("o1", "13900139000", "003", "V9", "别人的", at(15));
        click(my, R.id.message_click);
        ActivityController<?> msgPage = follow(my);
        Activity msg = msgPage.get();
        ListView list = (ListView) msg.findViewById(R.id.listView_news);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("寻车启事", text(first, R.id.content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_redPoint).getVisibility());
        assertEquals("车辆移动", text(list.getAdapter().getView(1, null, list), R.id.content));
        // Opening the list marks all of this phone's alerts read, while the first row still shows
        // its red dot.
        assertEquals(0, new NewsItemService(msg).getCount(PHONE));

        first.findViewById(R.id.layout_content).performClick();
        assertEquals(CarDetailActivity.class, next(msg).getClass());
        // Tapping a lost-car alert puts its vehsId into carModel.searchId, sets canClick and opens
        // CarDetailActivity.
        assertEquals("S1", LoginUtil.getinterface().carModel.searchId);
        assertTrue(LoginUtil.getinterface().carModel.canClick);

        // A full stop-restart cycle must not change the list.
        msgPage.pause().stop().restart().start().resume();
        assertEquals(2, list.getAdapter().getCount());
        click(msg, R.id.btnRight);
        assertEquals("已清空消息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        // Clearing removes only this phone's alerts, the ALL alert included; the other phone's
        // alert stays.
        assertEquals(0, new NewsItemService(msg).getScrollAll(PHONE).size());
        assertEquals(1, new NewsItemService(msg).getScrollAll("13900139000").size());
    }

    /**
     * With nothing stored, the list holds a single welcome entry.
     */
    @Test
    public void messagesWelcomeWhenEmptyAndLostCarNeedsLogin() throws Exception {
        openMyTab();
        click(my, R.id.message_click);
        Activity msg = next(my);
        ListView list = (ListView) msg.findViewById(R.id.listView_news);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.content).startsWith("欢迎来到"));

        storeAlert("f1", "ALL", "110", "S1", "寻车启事", at(14));
        back(myTab);
        // The ALL alert counts toward the header even while logged out.
        assertEquals("1", text(my, R.id.tv_msgCount));
        Activity again = open(MsgActivity.class);
        list = (ListView) again.findViewById(R.id.listView_news);
        // Tapping a lost-car alert while logged out asks the user to log in, and confirming opens
        // LoginActivity.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_content).performClick();
        assertTrue(dialogText().contains("您当前还没登录"));
        pressDialog("登录");
        assertEquals(LoginActivity.class, next(again).getClass());
    }

    // ---------------------------------------------------------------- helpers

    private void openMyTab() {
        // setup runs the activity through create, start and resume, so its views are ready to
        // click.
        myTab = Robolectric.buildActivity(MyActivity.class).setup();
        my = myTab.get();
    }

    /** The user comes back to a page from the one it opened. */
    private static void back(ActivityController<?> page) {
        // Only pause and resume run, so the same instance keeps its views and the checks that
        // follow see what it shows once resumed.
        page.pause().resume();
    }

    /** Logs in from the My tab's top row, as a user types it; returns the login page. */
    private Activity logIn(String phone, String pwd) throws Exception {
        // Tapping the header row opens the login page while logged out.
        click(my, R.id.top_click);
        Activity login = next(my);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        click(login, R.id.btn_next);
        // The page is returned so a caller can finish it after a failed attempt.
        pump(3000);
        return login;
    }

    /**
     * Builds and sets up the activity named in the last intent that from started, passing that
     * intent so its extras arrive. The controller is returned so the caller can later pause and
     * resume that page.
     */
    private static ActivityController<?> follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    /** Opens ModifyActivity from the member info row titled title. */
    private ModifyActivity modifyPage(String key, String title) throws Exception {
        // A fresh MyInfoActivity is opened on each call. The edit field must start with the value
        // stored under key, which ties each row title to its member-info key.
        Activity info = open(MyInfoActivity.class);
        rowView(info, title).findViewById(R.id.item_info).performClick();
        ModifyActivity modify = (ModifyActivity) next(info);
        assertEquals(LoginUtil.getinterface().getMemInfo(key), text(modify, R.id.et_content));
        return modify;
    }

    /**
     * Scans the direct children of itemContainer, casting each one to infoItemView, and returns
     * the first whose title text equals title. It throws AssertionError when none matches.
     */
    private static infoItemView rowView(Activity info, String title) {
        ViewGroup rows = (ViewGroup) info.findViewById(R.id.itemContainer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            infoItemView row = (infoItemView) rows.getChildAt(i);
            if (title.equals(text(row, R.id.item_title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String row(Activity info, String title) {
        return text(rowView(info, title), R.id.item_content);
    }

    /**
     * Searches from the decor view, so any view in the window is found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the latest dialog's button labelled label. */
    private static void pressDialog(String label) {
        // Uses the dialog shown most recently. The button is looked up by its label rather than by
        // its position.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button b = findButton(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, b);
        b.performClick();
    }

    private static Button findButton(View v, String label) {
        // contentEquals compares the button's CharSequence text directly. The search is depth
        // first, so the first match in child order wins.
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Today at hour o'clock, in ms. */
    private static long at(int hour) {
        // Only the hour and minute are set; the seconds and milliseconds keep their current
        // values. Tests rely only on the order of hours on the same day, for example at(9) <
        // at(14).
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    /** Stores an alert as PushAppReceiver does (a "find" alert for code 110/111). */
    private void storeAlert(String requestId, String phone, String code, String vehsId, String msg, long time) {
        // Every field is a string: msgTime holds the millisecond value as text, and isRead starts
        // as "false".
        NewsModel item = new NewsModel();
        item.code = code;
        item.content = "";
        item.msgTime = "" + time;
        item.requestId = requestId;
        item.title = "提醒";
        item.vehsId = vehsId;
        item.isRead = "false";
        item.msg = msg;
        item.phone = phone;
        // Only codes beginning with "11" get a type, for example "110" becomes "find110"; "001"
        // leaves type unset.
        if (code.startsWith("11")) {
            item.type = "find" + code;
        }
        // Uses my as the context, so openMyTab must have run first.
        new NewsItemService(my).insertBean(item);
    }

    /**
     * The JSON holds the current memberId and appToken; after logout it is built from whatever
     * LoginUtil then returns.
     */
    private static String session() {
        return "{\"memberId\":\"" + LoginUtil.getinterface().memberId() + "\",\"appToken\":\""
                + LoginUtil.getinterface().appToken() + "\"}";
    }

    /** Asks the server replacement directly, as another client would. */
    private static String server(String name, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:"
                + Integer.getInteger("stub.port", 8765) + "/app/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, which fails the calling test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A plain GET that reads the whole body, used to fetch the uploaded image back.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
