/*
 * Exercises the tracks page: a car's points for a picked day are drawn as numbered markers and
 * route segments on the map and listed as rows, with buttons that centre the map or switch to the
 * list. Tests log in through the login page, open the page either from the Home tab's car row or
 * with the extras built by openTracks, pick dates through the date dialog and then read the map's
 * overlays. Only markers whose title is all digits count as track points, which sets them apart
 * from other markers. The device location is set through two system properties, which
 * clearLocation removes after each test.
 */
package com.fennetra.platfrom.rcpingan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Zenvitor.views.AppConfirmDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.login.LoginUtil;
import com.login.view.CarItemView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TracksTest extends AppTestBase {

    /**
     * Runs after each test so a location set by one test cannot centre the map in the next;
     * clearing an unset property does nothing.
     */
    @After
    public void clearLocation() {
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
    }

    /** From the Home tab's first car: today's 4 points as 3 route segments, 4 numbered markers and 4 list rows; yesterday reloads; the two buttons. */
    @Test
    public void carTracksFromHomeShowDayOnMapAndListAndReloadForPickedDate() throws Exception {
        login();
        Activity home = open(HomeActivity.class);
        CarItemView car = AppHost.find(home.findViewById(R.id.layout_Car), CarItemView.class);
        car.findViewById(R.id.btn_Check).performClick();
        TracksActivity tracks = (TracksActivity) next(home);
        // Time for the track request and the route searches between points to finish drawing.
        pump(2500);

        assertEquals("粤B8K123", text(tracks, R.id.veshNum));
        assertEquals(LocalDate.now().toString(), text(tracks, R.id.btn_time));
        // Four points, so assertTrack expects four numbered markers and three segments.
        LatLng[] today = { at(22.540650, 113.953140), at(22.533410, 113.936640), at(22.527120, 113.944200), at(22.517530, 113.937000) };
        assertTrack(tracks, today);
        // Only the first and last rows are compared; assertRows takes the expected count, 4, from
        // the last row's number.
        assertRows(tracks, "1|" + LocalDate.now() + " 08:02:10|南山区科技园南路", "4|" + LocalDate.now() + " 12:10:22|南山区海德三道");

        BaiduMap map = map(tracks);
        // Marker index 1 is the point numbered 2; clicking it opens an info window with that
        // point's number, time and address.
        assertTrue(map.performMarkerClick(markers(map).get(1)));
        String info = ((TextView) map.getInfoWindow().getView()).getText().toString();
        assertTrue(info, info.contains("序号:2") && info.contains(" 08:15:40") && info.contains("南山区南海大道"));
        // A click on the map closes the info window again.
        map.performMapClick(today[0]);
        assertEquals(null, map.getInfoWindow());

        pickDate(tracks, LocalDate.now().minusDays(1));
        assertEquals(LocalDate.now().minusDays(1).toString(), text(tracks, R.id.btn_time));
        assertTrack(tracks, at(22.543096, 114.057865), at(22.533660, 114.055300), at(22.521510, 114.062200));
        assertRows(tracks, "1|" + LocalDate.now().minusDays(1) + " 09:20:00|福田区深南大道", "3|" + LocalDate.now().minusDays(1) + " 10:05:12|福田区滨河大道");

        // "我的位置" centres on the device's fix; "车辆轨迹" draws the track again.
        System.setProperty("stub.location.lat", "22.61");
        System.setProperty("stub.location.lng", "114.02");
        click(tracks, R.id.button_myloc);
        pump(300);
        assertEquals(at(22.61, 114.02), map.getMapStatus().target);
        // Centring on the device also zooms to 18.
        assertEquals(18f, map.getMapStatus().zoom, 0);
        click(tracks, R.id.button_carloc);
        pump(300);
        assertTrack(tracks, at(22.543096, 114.057865), at(22.533660, 114.055300), at(22.521510, 114.062200));
    }

    /** A day without points: the notice dialog, the empty list's notice, the map on the user; the car button tells again and keeps the map on the user. */
    @Test
    public void dayWithoutPointsShowsNoticeAndCentresOnUser() throws Exception {
        login();
        System.setProperty("stub.location.lat", "22.59");
        System.setProperty("stub.location.lng", "113.99");
        // Car index 1, which openTracks gives the vehicle id V100002.
        TracksActivity tracks = openTracks(1);
        pump(2500);
        // Today's track for this car has two numbered markers, so the empty day below is a change.
        assertEquals(2, markers(map(tracks)).size());

        pickDate(tracks, LocalDate.now().minusDays(1));
        // noticeText reads only showing AppConfirmDialogs, because the list request's progress
        // dialog may be the latest one.
        assertTrue(noticeText().contains("当天没有行车轨迹！"));
        assertEquals(LocalDate.now().minusDays(1).toString(), text(tracks, R.id.btn_time));
        BaiduMap map = map(tracks);
        assertEquals(at(22.59, 113.99), map.getMapStatus().target);
        assertEquals(0, ((ListView) tracks.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, tracks.findViewById(R.id.layout_nodata1).getVisibility());
        assertEquals("当天没有行车轨迹！", text(tracks, R.id.textTips1));

        // The map is moved away first, so the centre check after the car button proves it returns
        // to the user.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(at(22.0, 113.0)).build())); // the user pans away
        click(tracks, R.id.button_carloc);
        assertEquals("当天没有行车轨迹！", ShadowToast.getTextOfLatestToast());
        assertEquals(at(22.59, 113.99), map.getMapStatus().target);
    }

    /** Route search fails on a segment whose two points are the same: a toast, and the segments after it are never drawn. */
    @Test
    public void failedRouteSearchStopsTheChain() throws Exception {
        login();
        TracksActivity tracks = openTracks(0);
        pump(2500);
        // Five days back the points include a segment whose two ends are equal, so its route
        // search fails.
        pickDate(tracks, LocalDate.now().minusDays(5));

        BaiduMap map = map(tracks);
        // All four markers are still placed, but only the first segment is drawn before the
        // failure stops the chain; the list keeps all four rows.
        assertEquals(4, markers(map).size());
        List<Polyline> lines = polylines(map);
        assertEquals(1, lines.size());
        assertEquals(Arrays.asList(at(22.555200, 113.883700), at(22.572900, 113.862400)), lines.get(0).getPoints());
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(4, ((ListView) tracks.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /** The title bar's button shows the list, then the map again. */
    @Test
    public void titleBarSwitchesBetweenMapAndList() throws Exception {
        login();
        TracksActivity tracks = openTracks(0);
        pump(2500);
        View list = tracks.findViewById(R.id.layout_listView), mapLayout = tracks.findViewById(R.id.layout_map);
        assertEquals(View.VISIBLE, mapLayout.getVisibility());
        // The label carries a space on each side; the button toggles it between list and map.
        assertEquals(" 列表 ", text(tracks, R.id.btnRight));

        click(tracks, R.id.btnRight);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, mapLayout.getVisibility());
        assertEquals(" 地图 ", text(tracks, R.id.btnRight));

        click(tracks, R.id.btnRight);
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, mapLayout.getVisibility());
        assertEquals(" 列表 ", text(tracks, R.id.btnRight));
    }

    private static void login() {
        Activity login = open(LoginActivity.class);
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_next);
        // Three seconds for the login request; the session must then report logged in.
        pump(3000);
        assertTrue(LoginUtil.getinterface().isLogin());
    }

    /** TracksActivity with the extras HomeActivity.carCheck gives for the member's car at index i. */
    private static TracksActivity openTracks(int i) {
        // The member info holds each car as a JSON string under electricVehicles_array_ plus the
        // index; it is parsed and written back as JSON for the data extra.
        String data = (String) LoginUtil.getinterface().getMemberInfo().get("electricVehicles_array_" + i);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TracksActivity.class);
        // Index 0 gives V100001 and index 1 gives V100002.
        intent.putExtra("veshId", "V10000" + (i + 1));
        intent.putExtra("data", com.alibaba.fastjson.JSONObject.parseObject(data).toJSONString());
        return open(TracksActivity.class, intent);
    }

    private static void pickDate(Activity tracks, LocalDate date) {
        click(tracks, R.id.btn_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0 and LocalDate's at 1, hence the minus one; the
        // positive button applies the date and the pump lets the reload finish.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(2500);
    }

    /** Markers numbered 1..n at the points, and one route segment between each two consecutive points. */
    private static void assertTrack(Activity tracks, LatLng... points) {
        // For n points: exactly n numbered markers, titled 1 to n in overlay order and placed at
        // the points, and exactly n - 1 polylines, the i-th running from point i to point i + 1.
        BaiduMap map = map(tracks);
        List<Marker> numbered = markers(map);
        assertEquals(points.length, numbered.size());
        for (int i = 0; i < points.length; i++) {
            assertEquals(String.valueOf(i + 1), numbered.get(i).getTitle());
            assertEquals(points[i], numbered.get(i).getPosition());
        }
        List<Polyline> lines = polylines(map);
        assertEquals(points.length - 1, lines.size());
        for (int i = 0; i < lines.size(); i++) {
            assertEquals(Arrays.asList(points[i], points[i + 1]), lines.get(i).getPoints());
        }
    }

    /** The list's first and last rows, each as "number|time|address". */
    private static void assertRows(Activity tracks, String first, String last) {
        ListView list = (ListView) tracks.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        assertEquals(first, row(adapter.getView(0, null, list)));
        assertEquals(last, row(adapter.getView(adapter.getCount() - 1, null, list)));
        // The count must equal the last row's number, so "4|..." requires four rows; each expected
        // row is "number|time|address".
        assertEquals(Integer.parseInt(last.split("\\|")[0]), adapter.getCount());
    }

    private static String row(View v) {
        // Joins the index, time and address texts with '|', the form assertRows compares.
        return ((TextView) v.findViewById(R.id.text_index)).getText() + "|" + ((TextView) v.findViewById(R.id.text_time)).getText()
                + "|" + ((TextView) v.findViewById(R.id.text_address)).getText();
    }

    /** The texts of the notice dialog on screen (the list request's progress box came after it). */
    private static String noticeText() {
        StringBuilder sb = new StringBuilder();
        // Only AppConfirmDialogs still showing are read, so a dismissed notice or the progress box
        // adds nothing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AppConfirmDialog && d.isShowing()) texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // Depth-first over the tree; every TextView, Buttons included, adds its text and a
        // newline.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private static BaiduMap map(Activity tracks) {
        return ((MapView) tracks.findViewById(R.id.bmapView)).getMap();
    }

    private static List<Marker> markers(BaiduMap map) {
        List<Marker> out = new ArrayList<Marker>();
        // Track markers are the ones titled with digits only, which leaves out markers with other
        // titles.
        for (Overlay o : map.getOverlays()) if (o instanceof Marker && ((Marker) o).getTitle().matches("\\d+")) out.add((Marker) o);
        return out;
    }

    private static List<Polyline> polylines(BaiduMap map) {
        List<Polyline> out = new ArrayList<Polyline>();
        // Every polyline on the map counts as a drawn route segment.
        for (Overlay o : map.getOverlays()) if (o instanceof Polyline) out.add((Polyline) o);
        return out;
    }

    private static LatLng at(double lat, double lng) {
        // Builds a LatLng with latitude first, then longitude.
        return new LatLng(lat, lng);
    }

    private static String text(Activity a, int id) {
        // Throws if the view with that id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
