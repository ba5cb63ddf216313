/*
 * Drives the app's push handling under Robolectric: helpers forge the push SDK's broadcasts
 * (pass-through messages with action 10001, client ids with action 10002) on the shared
 * Application, then pump the looper so the receiver and the pages react. Each test logs in or
 * stays logged out, and may fake the Home key by putting a launcher task on top. It then checks
 * what a message produced: an in-app dialog or a notification, sounds recorded through
 * ShadowMediaPlayer, the vibration pattern, stored car states, the messages list and the feedback
 * sent back to the push SDK. The static requestId counter ties each payload to its taskid and
 * messageid, so a test can find the acknowledgement of the last message it sent.
 */
package com.fennetra.platfrom.rcpingan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennetra.model.NewsModel;
import com.igexin.sdk.PushManager;
import com.lib.db.LocalStorage;
import com.login.view.NewsAdspter;
import com.lib.db.LoginStorage;
import com.login.LoginUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    /**
     * Static, so it keeps counting across tests in the same JVM; tests only compare against its
     * current value, never against a fixed number.
     */
    private static int requestId;
    /**
     * Shadows of every MediaPlayer created during the test, in creation order; filled by the
     * create listener set in recordSounds and searched by played.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Application app;

    /**
     * Runs before each test: every media source reports a 1000 ms duration with no preparation
     * delay, so players can be prepared and started, and each new player's shadow is kept so a
     * test can ask which sound was started.
     */
    @Before
    public void recordSounds() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
    }

    /** The push service's broadcast of a pass-through message (action 10001). */
    private void push(String code, String data) {
        Intent intent = new Intent("com.igexin.sdk.action.rcpingan");
        intent.putExtra("action", 10001);
        // requestId is incremented here, before the taskid and messageid extras read it, so all
        // three share one number; the third push in the JVM carries R3, T3 and M3. data is spliced
        // in unquoted, so callers must pass a JSON object.
        intent.putExtra("payload", ("{\"order\":{\"code\":\"" + code + "\",\"requestId\":\"R" + (++requestId)
                + "\",\"data\":" + data + "}}").getBytes(StandardCharsets.UTF_8));
        intent.putExtra("taskid", "T" + requestId);
        intent.putExtra("messageid", "M" + requestId);
        app.sendBroadcast(intent);
        // Half a second of looper time lets the receiver parse the message and show its dialog or
        // notification before the caller asserts.
        pump(500);
    }

    private void carAlert(String code, String vehsId) {
        // msgTime is the current epoch milliseconds as a string, and the context text is built
        // from the code, so code 003 gives 车辆003, which the background test expects as the
        // notification's text.
        push(code, "{\"vehsId\":\"" + vehsId + "\",\"title\":\"车辆提醒\",\"context\":\"车辆" + code
                + "\",\"msgTime\":\"" + System.currentTimeMillis() + "\",\"ph\":\"13800138000\"}");
    }

    private void lostCarAlert(String code, String searchId) {
        // Lost-car alerts use their own field names; searchId goes into messageId, which the
        // foreground "查看" later exposes as carModel.searchId.
        push(code, "{\"messageId\":\"" + searchId + "\",\"messageTitle\":\"寻车启事\",\"messageContent\":\"有车丢失，请留意\","
                + "\"eventTime\":\"" + System.currentTimeMillis() + "\",\"messageType\":\"1\"}");
    }

    /** The push service's broadcast of the app's client id (action 10002). */
    private void sendClientId(String cid) {
        Intent intent = new Intent("com.igexin.sdk.action.rcpingan");
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", cid);
        app.sendBroadcast(intent);
        // The longer pump leaves time for the id to be stored and, when logged in, uploaded, since
        // callers check the server right after.
        pump(1500);
    }

    /** The user presses Home: another app's task is on top. */
    private void toBackground() {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        // Robolectric's ActivityManager now reports this single running task, with a launcher
        // activity on top, so any check of the top task sees another app in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    private MainActivity loginAndOpenMain() throws Exception {
        // The activity returned by login must already be finishing before the main screen is
        // opened.
        assertTrue(login("13800138000", "123456").isFinishing());
        MainActivity main = open(MainActivity.class);
        // Time for the main screen to show its Home tab and the member's cars before tests read
        // car rows.
        pump(1500);
        return main;
    }

    private static View carRow(int i) {
        // Reads the page the app recorded as current; it must be HomeActivity or the cast throws.
        HomeActivity home = (HomeActivity) RctdApp.getInstance().currentActivity;
        // i counts from 0 among the car container's children, so carRow(0) is the first car shown.
        return ((ViewGroup) home.findViewById(R.id.layout_Car)).getChildAt(i);
    }

    /** The texts of MsgActivity's rows. */
    private static String messageList() {
        // Opens a fresh MsgActivity on each call so the list is built from what is stored now,
        // renders every row through the adapter and joins the content texts with newlines; the
        // page is finished afterwards.
        MsgActivity msgs = open(MsgActivity.class);
        ListView list = (ListView) msgs.findViewById(R.id.listView_news);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.content)).getText()).append('\n');
        }
        msgs.finish();
        return sb.toString();
    }

    private static void tapInDialog(String label) {
        // Searches the latest dialog's whole view tree, so it does not depend on the dialog's
        // layout; the failure message names the missing label.
        View b = pushTestButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull("no button " + label, b);
        b.performClick();
    }

    private static View pushTestButton(View v, String label) {
        // Depth-first: a Button whose text equals label exactly is returned, otherwise children
        // are searched in order and the first match wins; null when nothing matches. The TextView
        // cast holds because Button extends TextView.
        if (v instanceof android.widget.Button && label.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View b = pushTestButton(((ViewGroup) v).getChildAt(i), label);
            if (b != null) return b;
        }
        return null;
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one posted notification is required, so a duplicate for the same message also
        // fails.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private boolean played(int rawId) {
        for (ShadowMediaPlayer p : players) {
            // A sound counts as played only if a player for that raw resource reached STARTED; a
            // player merely created or prepared does not count.
            if (p.getSourceResId() == rawId && p.getState() == ShadowMediaPlayer.State.STARTED) return true;
        }
        return false;
    }

    private long[] vibration() {
        // The last pattern given to the Vibrator, or null when nothing vibrated, which the
        // switched-off settings test relies on.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    /**
     * The job: a logged-in member on the Home tab; the push service hands out a (new) client id, which
     * is stored and uploaded; a 001 alert for the member's car shows the in-app dialog built from the
     * car, puts the car's row into state 3, lands in the messages list, and "查看" opens its tracks.
     */
    @Test
    public void carAlertReachesLoggedInMemberOnHomeTab() throws Exception {
        MainActivity main = loginAndOpenMain();
        // Clears the stub_getui preferences before the client id is read; the next assertion
        // requires the id read afterwards to differ from what the server holds for the member, so
        // sendClientId is seen to upload a new id.
        app.getSharedPreferences("stub_getui", Context.MODE_PRIVATE).edit().clear().commit();
        String cid = PushManager.getInstance().getClientid(app);
        assertNotEquals(cid, StubServer.pushIdOf("13800138000"));
        sendClientId(cid);
        // The id must be both stored locally under LOCAL_PUSH_ID and recorded by the server for
        // the member.
        assertEquals(cid, LocalStorage.get("LOCAL_PUSH_ID"));
        assertEquals(cid, StubServer.pushIdOf("13800138000"));

        // Before the alert the first car's cover is hidden; after a 001 alert both the cover and
        // the unalert button show.
        assertEquals(View.INVISIBLE, carRow(0).findViewById(R.id.layout_cover).getVisibility());
        carAlert("001", "V100001");
        String text = dialogText();
        assertTrue(text, text.contains("车辆提醒") && text.contains("粤B8K123") && text.contains("雅迪 DE3")
                && text.contains("位置发生变动，请留意！"));
        // State keys are the vehicle id with "state" appended; a 001 alert sets 3, while the
        // background test shows a 003 alert setting 4.
        assertEquals("3", LoginStorage.get("V100001state"));
        assertEquals(View.VISIBLE, carRow(0).findViewById(R.id.layout_cover).getVisibility());
        assertEquals(View.VISIBLE, carRow(0).findViewById(R.id.btn_unalert).getVisibility());
        List<PushManager.Feedback> fb = PushManager.getInstance().getSentFeedback();
        // The last feedback must acknowledge this push: its task id is T plus the current counter,
        // reported with action id 90001.
        assertEquals("T" + requestId, fb.get(fb.size() - 1).taskId);
        assertEquals(90001, fb.get(fb.size() - 1).actionId);

        tapInDialog("查看");
        // The tracks page must receive the alert's vehicle id in the veshId extra.
        Activity tracks = next(main);
        assertTrue(tracks instanceof TracksActivity);
        assertEquals("V100001", tracks.getIntent().getStringExtra("veshId"));
        assertTrue(messageList().contains("粤B8K123"));
        // In the foreground the dialog is the only alert; no notification is posted.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    /** In the background, 001 and 003 alerts become notifications; 001 plays R.raw.success and vibrates, 003 marks the car alarmed. */
    @Test
    public void carAlertsInBackgroundNotify() throws Exception {
        loginAndOpenMain();
        toBackground();
        // Clears dialogs from earlier steps so a null latest dialog below proves the background
        // alert raised none.
        ShadowDialog.reset();
        carAlert("003", "V100002");
        Notification n = onlyNotification();
        assertEquals("车辆提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("车辆003", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        // A 003 alert alone plays no success sound; the 001 alert below does, and vibrates with
        // the pattern 100, 400, 100, 400.
        assertFalse(played(R.raw.success));
        assertEquals("4", LoginStorage.get("V100002state"));
        assertTrue(messageList().contains("进入报警状态！"));

        carAlert("001", "V100001");
        assertTrue(played(R.raw.success));
        assertArrayEquals(new long[] {100, 400, 100, 400}, vibration());
        assertEquals("3", LoginStorage.get("V100001state"));
    }

    /** A lost-car alert reaches everyone: foreground dialog whose "查看" opens the car's detail; background notification with R.raw.msg and vibration. */
    @Test
    public void lostCarAlertForegroundAndBackground() throws Exception {
        MainActivity main = loginAndOpenMain();
        lostCarAlert("110", "S9001");
        String text = dialogText();
        assertTrue(text, text.contains("寻车提醒") && text.contains("有车丢失，请留意"));
        assertTrue(played(R.raw.msg));
        // Lost-car alerts vibrate with a shorter pattern than the car alert's 100, 400, 100, 400.
        assertArrayEquals(new long[] {100, 100, 100, 100}, vibration());
        tapInDialog("查看");
        Activity detail = next(main);
        assertTrue(detail instanceof CarDetailActivity);
        // The detail page reads the car model held by LoginUtil: its searchId is the lost-car
        // message id and canClick is set.
        assertEquals("S9001", LoginUtil.getinterface().carModel.searchId);
        assertTrue(LoginUtil.getinterface().carModel.canClick);

        toBackground();
        ShadowDialog.reset();
        lostCarAlert("111", "S9002");
        Notification n = onlyNotification();
        assertEquals("寻车启事", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("有车丢失，请留意", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(messageList().contains("有车丢失，请留意"));
    }

    /**
     * Logged out: the client id is stored; a car alert is dropped, a lost-car alert is still stored and shown; with the
     * settings' sound and vibration switches off, nothing plays or vibrates. A logged-in member's
     * alert for a car that is not theirs is stored but changes no car and raises no dialog.
     */
    @Test
    public void loggedOutUnknownCarAndSwitchedOffSettings() throws Exception {
        // No login here, so the car alert below must be dropped while the lost-car alert is still
        // shown.
        MainActivity main = open(MainActivity.class);
        sendClientId("CID-LOGGED-OUT");
        assertEquals("CID-LOGGED-OUT", LocalStorage.get("LOCAL_PUSH_ID"));
        carAlert("001", "V100001");
        assertNull(ShadowDialog.getLatestDialog());
        // The dropped car alert leaves the car's state key empty.
        assertEquals("", LoginStorage.get("V100001state"));
        // Both switches off: the lost-car alert below must still show its dialog but start no
        // sound and leave the vibration pattern null.
        RctdApp.getInstance().setSoundSetting(false);
        RctdApp.getInstance().setShakeSetting(false);
        lostCarAlert("110", "S9003");
        assertTrue(dialogText().contains("有车丢失，请留意"));
        assertFalse(played(R.raw.msg));
        assertNull(vibration());
        tapInDialog("查看");
        // While logged out, "查看" leads to the login page instead of the car's detail.
        assertTrue(next(main) instanceof LoginActivity);
        assertTrue(messageList().contains("有车丢失，请留意"));

        loginAndOpenMain();
        ShadowDialog.reset();
        // V999999 is not among the member's cars, so no state, dialog or row changes, yet the
        // message is stored.
        carAlert("003", "V999999");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", LoginStorage.get("V999999state"));
        assertTrue(messageList().contains("进入报警状态！"));
    }

    /** Boot completed starts GrayService, whose repeating alarm wakes the receiver, which starts WakeNotifyService. */
    @Test
    public void bootStartsGrayServiceAndWakeAlarmStartsWakeService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        pump(100);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GrayService.class.getName(), started.getComponent().getClassName());
        // Runs GrayService's onCreate and then onStartCommand with flags 0 and start id 1, using
        // the intent the boot receiver started; the alarm read next must have been scheduled by
        // this.
        Robolectric.buildService(GrayService.class, started).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent wake = shadowOf(alarms).getNextScheduledAlarm().operation;
        // Cleared so the only started service found after the alarm fires is the one the receiver
        // starts.
        shadowOf(app).clearStartedServices();
        // Replays the alarm by broadcasting the intent saved in its PendingIntent, as the alarm
        // would when it goes off.
        app.sendBroadcast(shadowOf(wake).getSavedIntent());
        pump(100);
        assertEquals(PushAppReceiver.WakeNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A pass-through broadcast without a payload is acknowledged and dropped. */
    @Test
    public void passThroughWithoutPayloadIsOnlyAcknowledged() {
        Intent intent = new Intent("com.igexin.sdk.action.rcpingan");
        intent.putExtra("action", 10001);
        // No payload extra, only a task id; the last feedback must still carry T-EMPTY.
        intent.putExtra("taskid", "T-EMPTY");
        app.sendBroadcast(intent);
        pump(100);
        List<PushManager.Feedback> fb = PushManager.getInstance().getSentFeedback();
        assertEquals("T-EMPTY", fb.get(fb.size() - 1).taskId);
    }

    /** A reused message row shows the next message's own picture: the welcome message has none, so its default icon, not the car's photo. */
    @Test
    public void reusedMessageRowDropsPreviousPicture() throws Exception {
        NewsModel car = new NewsModel();
        car.msg = "车辆提醒";
        // The port comes from the stub.port system property, 8765 when it is unset.
        car.imageUrl = "http://127.0.0.1:" + Integer.getInteger("stub.port", 8765) + "/files/car_blue.png";
        NewsModel welcome = new NewsModel();
        welcome.type = "sys";
        welcome.msg = "欢迎";
        NewsAdspter adapter = new NewsAdspter(open(MsgActivity.class), java.util.Arrays.asList(car, welcome));
        View row = adapter.getView(0, null, null);
        // Row 0 starts loading the car's picture; the pump gives that load time to finish, so a
        // late picture could land on the row after it is reused.
        pump(1000);
        // Passing the old row as convertView makes the adapter reuse it for the welcome message.
        row = adapter.getView(1, row, null);
        ImageView image = (ImageView) row.findViewById(R.id.image);
        // welcome has no imageUrl, so the reused row must show the logo resource, not the car
        // picture loaded before.
        assertEquals(R.drawable.logo, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
