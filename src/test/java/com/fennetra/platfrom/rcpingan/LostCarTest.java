/*
 * Tests the lost-car lists (the search tab and the found tab of CarListActivity), a car's detail
 * page, the photo viewer and the sighting upload page against the stub server. Rows are read
 * through row and texts, which force a layout of the ListView so that its children exist. Detail
 * pages are built by follow under an ActivityController, so a test can stop the detail while the
 * upload page runs and restart it afterwards to see the reload. Failures come from
 * StubServer.failEndpoint and withServerDown; camera results need the MediaScanner provider
 * registered first, and png() makes the image whose bytes are later compared with what the stub
 * serves.
 */
package com.fennetra.platfrom.rcpingan;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennetra.model.CarDetailAdapter;
import com.fennetra.model.CarListModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.imageShow.ImagePagerActivity;
import com.login.LoginUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LostCarTest extends AppTestBase {

    /** Logged in from Home, the banner opens the lists; a searched car's detail shows sightings and uploads, a photo opens full size, and a new sighting uploaded with a photo is listed on return. */
    @Test
    public void bannerToListsDetailPhotoAndUploadedSighting() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Home tab runs inside MainActivity's LocalActivityManager, and the pages it opens are
        // looked up with next(main), on the hosting activity.
        HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("HomeActivity");
        click(home, R.id.loginClick);
        Activity login = next(main);
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_next);
        pump(3000);
        assertTrue(login.isFinishing());

        click(home, R.id.centerBtn);
        CarListActivity list = (CarListActivity) next(main);
        pump(1500);
        // texts returns the rows' texts in List.toString form, each with the label the row puts
        // before the plate.
        assertEquals("[车牌： 粤B7Q019, 车牌： 粤B3F772]", texts(list.list_search, R.id.number));
        // the member's own car is reported lost (the alarm of the Home page), then the list is pulled
        post("vehs-status", "{\"memberId\":\"M10001\",\"appToken\":\"" + LoginUtil.getinterface().appToken() + "\",\"vehsId\":\"V100001\",\"vehsStatus\":\"3\"}");
        // setRefreshing triggers the list's pull-to-refresh listener, which reloads from the
        // server.
        list.list_search.setRefreshing();
        pump(1500);
        assertEquals("[车牌： 粤B8K123, 车牌： 粤B7Q019, 车牌： 粤B3F772]", texts(list.list_search, R.id.number));
        // textview2 shows the found tab and textview1 brings back the search tab.
        click(list, R.id.textview2);
        pump(1500);
        assertEquals("[车牌： 粤B5M660]", texts(list.list_found, R.id.number));
        click(list, R.id.textview1);

        // row indexes count every child the ListView lays out; texts skips children without the
        // wanted view, so a row index and a position in texts' output need not match.
        ActivityController<CarDetailActivity> dc = follow(row(list.list_search, 2).findViewById(R.id.layout_view), list, CarDetailActivity.class);
        CarDetailActivity detail = dc.get();
        pump(1500);
        assertEquals("车牌：粤B3F772", text(detail, R.id.textNumber));
        assertEquals("寻车信息", text(detail, R.id.title_text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_upload).getVisibility());
        assertEquals("[宝安区西乡大道, 宝安区新安六路]", texts(detail.list_detail, R.id.lostAddr));
        assertEquals("[会员： 139****9000]", texts(detail.list_detail, R.id.text_member));

        // The photo's tag holds its URL, which the viewer gets as its only image_urls entry and
        // uses as the tag of the image it shows.
        View photo = row(detail.list_detail, 2).findViewById(R.id.image);
        photo.performClick();
        Activity viewer = next(detail);
        assertTrue(viewer instanceof ImagePagerActivity);
        assertArrayEquals(new String[]{photo.getTag().toString()}, viewer.getIntent().getStringArrayExtra("image_urls"));
        assertTrue(photo.getTag().toString().endsWith("/files/upload1.png"));
        pump(1500);
        assertNotNull(((ImageView) viewer.getWindow().getDecorView().findViewWithTag(photo.getTag())).getDrawable());

        click(detail, R.id.button_upload);
        // The detail is paused and stopped as if covered by the upload page; restarting and
        // resuming it at the end makes it reload, which is how the new upload appears.
        dc.pause().stop();
        Activity upload = next(detail);
        // Sending stays disabled until a photo has been chosen.
        assertFalse(upload.findViewById(R.id.button_upload).isEnabled());
        click(upload, R.id.button_paizhao);
        // Registered before the photo button so that the camera intent can be built; its call
        // answers a file Uri, so EXTRA_OUTPUT carries a path the test can write the picture to
        // directly.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        click(upload, R.id.btn_take_photo);
        Intent camera = shadowOf(upload).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] png = png();
        Files.write(new File(out.getPath()).toPath(), png);
        // The result carries no data: the page reads the picture from the file it asked the camera
        // to write.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) upload.findViewById(R.id.imagePic)).getDrawable());
        assertTrue(upload.findViewById(R.id.button_upload).isEnabled());
        click(upload, R.id.button_upload);
        pump(2000);
        assertTrue(upload.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        dc.restart().resume();
        pump(1500);
        // After the upload, this member's entry is listed ahead of the earlier one, with the
        // address the stub records for it.
        assertEquals("[会员： 138****8000, 会员： 139****9000]", texts(detail.list_detail, R.id.text_member));
        assertEquals("广东省深圳市福田区深南大道6008号", ((TextView) row(detail.list_detail, 2).findViewById(R.id.text_address)).getText().toString());
        View newPhoto = row(detail.list_detail, 2).findViewById(R.id.image);
        // The new row's tag is the URL from which the stub serves the uploaded file; matching
        // bytes show the photo was sent unchanged.
        try (InputStream in = new URL(newPhoto.getTag().toString()).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }

    /** The lists' panels: an empty answer, an error answer (with and without errorMsg, also on refreshing shown rows) and a lost network show their text and the retry button, which reloads; a failed refresh keeps shown rows. */
    @Test
    public void listsShowEmptyErrorAndNetworkFailureWithRetry() throws Exception {
        // With no search results the list is hidden and the empty text and retry button show;
        // after resetState the retry button reloads the rows.
        StubServer.clearSearches();
        CarListActivity list = open(CarListActivity.class);
        pump(1500);
        assertPanel(list, R.id.textTips1, R.id.button1, "当前没有数据！");
        assertEquals(View.INVISIBLE, list.list_search.getVisibility());
        StubServer.resetState();
        click(list, R.id.button1);
        pump(1500);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.layout_nodata1).getVisibility());
        assertEquals("[车牌： 粤B7Q019, 车牌： 粤B3F772]", texts(list.list_search, R.id.number));
        // An error answer while rows are shown stops the refresh, shows the server's message and
        // clears the rows.
        StubServer.failEndpoint("vehs-search", "寻车服务维护中");
        list.list_search.setRefreshing();
        pump(1500);
        assertFalse(list.list_search.isRefreshing());
        assertPanel(list, R.id.textTips1, R.id.button1, "寻车服务维护中");
        assertEquals("[]", texts(list.list_search, R.id.number));

        // With an empty error message the panel shows the app's own fallback text, and with the
        // stub down it shows the network text.
        StubServer.failEndpoint("vehs-finded", "");
        click(list, R.id.textview2);
        pump(1500);
        assertPanel(list, R.id.textTips2, R.id.button2, "服务器异常！！！");
        withServerDown(() -> {
            click(list, R.id.button2);
            pump(1500);
        });
        assertPanel(list, R.id.textTips2, R.id.button2, "网路异常,加载失败！");
        StubServer.resetState();
        click(list, R.id.button2);
        pump(1500);
        assertEquals("[车牌： 粤B5M660]", texts(list.list_found, R.id.number));
        // A failed refresh of the found list only toasts and keeps its row, unlike the search
        // list's error answer above.
        withServerDown(() -> {
            list.list_found.setRefreshing();
            pump(1500);
        });
        assertFalse(list.list_found.isRefreshing());
        assertEquals("网络异常,加载失败！", ShadowToast.getTextOfLatestToast());
        assertEquals("[车牌： 粤B5M660]", texts(list.list_found, R.id.number));
    }

    /** Upload page: cancelling leaves nothing to send, a gallery photo is shown and sent, a lost network keeps the page open with the message; the car's detail then lists the upload. */
    @Test
    public void uploadFromGalleryAfterCancelAndNetworkFailure() throws Exception {
        // Logs in through the login page directly, without the main screen, so the upload is sent
        // as this member.
        Activity login = open(LoginActivity.class);
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_next);
        pump(3000);
        CarListActivity list = open(CarListActivity.class);
        pump(1500);
        ActivityController<CarDetailActivity> dc = follow(row(list.list_search, 0).findViewById(R.id.layout_view), list, CarDetailActivity.class);
        pump(1500);
        // The first searched car starts with no member uploads.
        assertEquals("[]", texts(dc.get().list_detail, R.id.text_member));
        click(dc.get(), R.id.button_upload);
        dc.pause().stop();
        Activity upload = next(dc.get());

        click(upload, R.id.button_paizhao);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.pop_layout).getVisibility());
        // Cancelling closes the photo choice popup without starting anything.
        click(upload, R.id.btn_cancel);
        assertEquals(View.GONE, upload.findViewById(R.id.pop_layout).getVisibility());
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        click(upload, R.id.button_paizhao);
        click(upload, R.id.btn_take_photo);
        // A cancelled camera result leaves no picture, so sending stays disabled.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(((ImageView) upload.findViewById(R.id.imagePic)).getDrawable());
        assertFalse(upload.findViewById(R.id.button_upload).isEnabled());

        click(upload, R.id.button_paizhao);
        click(upload, R.id.btn_pick_photo);
        Intent gallery = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        File picked = new File(upload.getCacheDir(), "gallery.png");
        byte[] png = png();
        Files.write(picked.toPath(), png);
        // The gallery answer is a file Uri in the page's cache directory.
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertNotNull(((ImageView) upload.findViewById(R.id.imagePic)).getDrawable());
        // While the stub is stopped, sending shows the connection failure in a dialog and the page
        // stays open with its picture, so the retry below can send again.
        withServerDown(() -> {
            click(upload, R.id.button_upload);
            pump(1500);
        });
        assertTrue(dialogText().contains("网络连接失败"));
        assertFalse(upload.isFinishing());
        click(upload, R.id.button_upload);
        pump(2000);
        assertTrue(upload.isFinishing());

        dc.restart().resume();
        pump(1500);
        assertEquals("[会员： 138****8000]", texts(dc.get().list_detail, R.id.text_member));
        // After the successful send, the detail lists this member's upload, and the stub serves
        // back exactly the bytes that were sent.
        try (InputStream in = new URL(row(dc.get().list_detail, 1).findViewById(R.id.image).getTag().toString()).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }

    /** A found car's detail: the closing title, no upload button, member uploads without sightings; a failed refresh keeps its rows. */
    @Test
    public void foundCarDetailHasNoUploadAndKeepsRowsWhenRefreshFails() throws Exception {
        CarListActivity list = open(CarListActivity.class);
        click(list, R.id.textview2);
        pump(1500);
        CarDetailActivity detail = follow(row(list.list_found, 0).findViewById(R.id.layout_view), list, CarDetailActivity.class).get();
        pump(1500);
        // For a car in the found list the detail hides the upload button, shows another title and
        // lists no sightings.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.button_upload).getVisibility());
        assertEquals("结案奖励车辆信息", text(detail, R.id.title_text));
        assertEquals("[]", texts(detail.list_detail, R.id.lostAddr));
        assertEquals("[会员： 139****9000]", texts(detail.list_detail, R.id.text_member));
        // A refresh that fails on the network ends the refresh, toasts, and keeps the rows already
        // shown.
        withServerDown(() -> {
            detail.list_detail.setRefreshing();
            pump(1500);
        });
        assertFalse(detail.list_detail.isRefreshing());
        assertEquals("网络异常,加载失败！", ShadowToast.getTextOfLatestToast());
        assertEquals("[会员： 139****9000]", texts(detail.list_detail, R.id.text_member));
    }

    private static void assertPanel(Activity a, int tips, int retry, String text) {
        // A panel counts as shown when its text matches and its retry button is visible.
        assertEquals(text, text(a, tips));
        assertEquals(View.VISIBLE, a.findViewById(retry).getVisibility());
    }

    /**
     * Reads the launch the tap caused from the page that started it, checks its target class, then
     * creates, starts and resumes that page with the same intent. Returning the controller lets
     * callers drive the page's lifecycle later.
     */
    private static <T extends Activity> ActivityController<T> follow(View tap, Activity from, Class<T> cls) {
        tap.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list's row at position i, as laid out on screen. */
    private static View row(PullToRefreshListView v, int i) {
        // Robolectric does not lay views out by itself, so the list is measured and laid out at
        // 480 by 2000 pixels; ListView only makes children for rows that fit, and getChildAt past
        // the last one returns null.
        ListView list = v.getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(i);
    }

    /** The texts of the given view in every row that has it. */
    private static String texts(PullToRefreshListView v, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // The loop ends at the first position with no child; row lays the list out again on every
        // call.
        for (int i = 0; row(v, i) != null; i++) {
            TextView t = (TextView) row(v, i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out.toString();
    }

    /** The device's media scanner, which Android asks (targetSdk 19) for the Uri the camera writes to: it answers the file's own Uri. */
    public static class MediaScanner extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg is the file path; the answer is that file's own Uri, under Intent.EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Sends the raw JSON body to the stub and fails unless the answer contains "resultCode":"00".
     */
    private static void post(String name, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("stub.port", 8765) + "/app/" + name).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"resultCode\":\"00\""));
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A 4 by 3 RGB image with its default pixels, encoded by ImageIO; its bytes are compared
        // with what the stub later serves.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return bytes.toByteArray();
    }

    /** An upload row that came without a photo path: tapping its picture opens no viewer. */
    @Test
    public void uploadRowWithoutPhotoOpensNoViewer() throws Exception {
        // A plain Activity is enough to host the adapter, and getView builds the row without a
        // list.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        CarListModel upload = new CarListModel();
        // Only type is set, so the row has no photo path.
        upload.type = 3;
        View row = new CarDetailAdapter(detail, java.util.Collections.singletonList(upload)).getView(0, null, null);
        row.findViewById(R.id.image).performClick();
        // Tapping the picture starts nothing, so no launch is recorded.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
