/*
 * Shows one vehicle's driving track for a chosen day, both on a Baidu map and as a list. The
 * stored date (today at start, later whatever the date picker sets) drives getData, which posts
 * the vehicle id, the date and a map/list flag to the vehs-tracks endpoint. The map reply fills
 * list, places markers and chains one driving-route search per consecutive pair of points. It then
 * issues the list request, whose reply fills adapterList for the ListView. Device location and
 * compass heading feed the map's my-location layer, and a header button swaps the map and list
 * panels.
 */
package com.fennetra.platfrom.rcpingan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Config.EnvironmentUtil;
import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.views.HeadLayout;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lib.Network.AppJsonRequest;
import com.lib.Network.NetworkCallback;
import com.lib.Network.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lib.Utils.DLog;
import com.lib.Utils.ToastUtils;
import com.login.view.MyAdspter;
import com.fennetra.util.PoiOverlay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own orientation-sensor listener to get the compass heading, as its own map-click
 * listener to close info windows, and as its own route-search listener to receive the driving
 * segments requested by doFind.
 */
public class TracksActivity extends LBBaseActivity implements SensorEventListener, BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

    // 百度地图
    private MapView mMapView;
    // 百度地图控制
    private BaiduMap mBaiduMap;
    // 定位相关
    private LocationClient mLocClient;
    /**
     * Holds the last location data pushed to the map; it is rebuilt on every location fix and on
     * every heading change large enough to count.
     */
    private MyLocationData locData;
    /**
     * Registered with the location client on the first myLoc call that finds no stored
     * coordinates.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    // 方向传感器
    private SensorManager mSensorManager;
    // 方向传感器值
    private Double lastX = 0.0;
    // 当前方向
    private int mCurrentDirection = 0;
    // 当前位置
    private double mCurrentLat = 0.0;
    /**
     * Together with mCurrentLat, a value of 0.0 means no fix yet. myLoc recenters only when both
     * values are nonzero, and otherwise starts location updates.
     */
    private double mCurrentLon = 0.0;
    /**
     * Accuracy radius of the last fix, kept so onSensorChanged can rebuild the location data
     * without a new fix.
     */
    private float mCurrentAccracy;
    /**
     * When true, the next fix recenters and zooms the map; myLoc sets it again whenever it has no
     * stored coordinates.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private TextView popupText;
    /**
     * Track points from the map-mode reply, in server order. Each entry is expected to carry
     * latitude and longitude as strings; findRoute and doFind parse them.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Rows from the list-mode reply; this is the list the ListView adapter is built on.
     */
    private List<Map<String, Object>> adapterList = new ArrayList<Map<String, Object>>();
    private HeadLayout headLayout;
    private ListView listView;
    private Button btn_time;
    public String veshId;
    /**
     * Vehicle details parsed from the "data" extra; init_body_params reads vehsNumber from it.
     */
    public JSONObject jsonObj;
    // 时间控件
    private int year, month, day;
    /**
     * The picker reports a zero-based month, the same convention as Calendar in init_finished, so
     * the stored value works for both the dialog and the month + 1 formatting in getData.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet (DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;

            // A new date restarts the cycle with the map request; the list request follows from
            // updateView_success.
            getData(true);
        }
    };

    private MyAdspter adspter;
    private RelativeLayout layout_nodata1;
    private ProgressBar bar1;
    private TextView tips1;
    private Button button1;
    // 是否显示地图界面
    boolean isMap = true;
    boolean hasChange = false;
    private RelativeLayout layout_listview;
    private RelativeLayout layout_map;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // The route search client is created once here, so every segment search from every
        // findRoute pass reports to onGetDrivingRouteResult on this activity.
        super.onCreate(savedInstanceState);

        // 获取方向传感器服务
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);

        // 初始化百度查询服务
        mSearch = RoutePlanSearch.newInstance();
        // 设置监听事件
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void onClick (View v) {
        // The header's left button also routes here through setLeftBtnListener, so both return ids
        // close the activity.
        switch (v.getId()) {
        case R.id.lReturn:
        case R.id.btnReturn:
            finish();
            break;
        case R.id.btn_time:
            time_click();
            break;
        default:
            break;
        }
    }

    public void time_click () {
        // The dialog opens on the currently stored date: today after init_finished, or the last
        // date picked.
        DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year, month, day);
        dpd.show();
    }

    @Override
    protected int getLayoutResID () {
        return R.layout.cty_tracks_index;
    }

    @Override
    protected void init_bundle_params (Bundle bundle) {
        // If either extra is missing or the JSON does not parse, the exception is printed and
        // jsonObj stays null.
        try {
            veshId = bundle.getString("veshId");
            String data = bundle.getString("data");
            jsonObj = JSONObject.parseObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init_head_params () {
        headLayout = (HeadLayout) findViewById(R.id.header);
        headLayout.load();
        headLayout.setTitleText("行车轨迹");
        headLayout.setLeftBtnListener(this);
        headLayout.setRightText(" 列表 ");
        // Each tap flips isMap and re-applies the panel visibility; no data is requested.
        headLayout.setRightListening(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                isMap = !isMap;
                setViewShow();
            }
        });
    }

    @Override
    protected void init_foot_params () {}

    /**
     * The header's right text names the panel the button will switch to: it reads "列表" while the
     * map is shown and "地图" while the list is shown.
     */
    public void setViewShow () {
        if (isMap) {
            headLayout.setRightText(" 列表 ");
            layout_listview.setVisibility(View.INVISIBLE);
            layout_map.setVisibility(View.VISIBLE);
        } else {
            headLayout.setRightText(" 地图 ");
            layout_listview.setVisibility(View.VISIBLE);
            layout_map.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void init_body_params () {
        // Every lookup sits in one try block, so an exception part-way, such as a null jsonObj at
        // the vehsNumber line, skips all the wiring after it.
        try {
            layout_listview = (RelativeLayout) findViewById(R.id.layout_listView);
            layout_map = (RelativeLayout) findViewById(R.id.layout_map);
            TextView veshNum = (TextView) findViewById(R.id.veshNum);
            veshNum.setText(jsonObj.getString("vehsNumber"));
            btn_time = (Button) findViewById(R.id.btn_time);
            btn_time.setOnClickListener(this);
            listView = (ListView) findViewById(R.id.listView);
            // The adapter is built on adapterList, so notifyDataSetChanged refreshes the rows only
            // from list-mode data.
            adspter = new MyAdspter(this, adapterList);
            listView.setAdapter(adspter);
            // isMap starts true, so the map panel is shown first.
            setViewShow();
            // 地图初始化
            mMapView = (MapView) findViewById(R.id.bmapView);
            mBaiduMap = mMapView.getMap();
            // 开启定位图层
            mBaiduMap.setMyLocationEnabled(true);

            // Routes taps on empty map areas to onMapClick, which closes any open info window.
            mBaiduMap.setOnMapClickListener(this);

            Button btn_myloc = (Button) findViewById(R.id.button_myloc);
            btn_myloc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view) {
                    myLoc();
                }
            });

            Button btn_carloc = (Button) findViewById(R.id.button_carloc);
            btn_carloc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view) {
                    carLoc();
                }
            });

            layout_nodata1 = (RelativeLayout) findViewById(R.id.layout_nodata1);
            bar1 = (ProgressBar) findViewById(R.id.progressBar1);
            tips1 = (TextView) findViewById(R.id.textTips1);
            button1 = (Button) findViewById(R.id.button1);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    // The retry button on the no-data panel repeats the whole map-then-list
                    // request cycle for the stored date.
                    getData(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no track points it falls back to centring on the device; otherwise it redraws the whole
     * route from list.
     */
    public void carLoc () {
        if (list.size() == 0) {
            ToastUtils.getInstance().showTip(this, "当天没有行车轨迹！");
            myLoc();
        } else {
            // 显示行车轨迹
            DLog.i("TracksTag", list.toString() + "");
            findRoute();
        }
    }

    // 显示行程路线

    // s定义路线规范所需参数
    private RoutePlanSearch mSearch = null;
    /**
     * Track points converted to LatLng in list order and handed to the MarkerManager.
     */
    private ArrayList<LatLng> passedLat = new ArrayList<LatLng>();
    /**
     * Created fresh by each findRoute pass; the previous one is recycled first, and again in
     * onDestroy.
     */
    private MarkerManager markerManager;

    /**
     * Rebuilds everything drawn for the day: it clears the overlays, resets the segment cursor,
     * places markers for every point and starts the chained segment searches.
     */
    private void findRoute () {
        // 清空地图原有覆盖物还有路线
        mBaiduMap.clear();
        // The old manager is recycled and dropped before mBaiduMap.clear's effects are rebuilt, so
        // markers from a previous date do not stay tied to the map.
        if (markerManager != null) {
            markerManager.recycle();
            markerManager = null;
        }
        // 重置路线起始点
        nodeIndex = 0;
        // Emptied before refilling so a second pass does not append to the first day's points.
        passedLat.clear();

        for (int i = 0; i < list.size(); i++) {
            // Each latitude and longitude is cast to String and parsed. A non-string value or
            // unparsable text throws here, and findRoute stops before placing any markers.
            LatLng llb = new LatLng(Double.valueOf((String) list.get(i).get("latitude")), Double.valueOf((String) list
                .get(i).get("longitude")));
            passedLat.add(llb);
        }

        // 马克站定义
        markerManager = new MarkerManager(passedLat, mBaiduMap, this, list);
        // The marker listener is set here, but each drawn segment replaces it in
        // onGetDrivingRouteResult.
        mBaiduMap.setOnMarkerClickListener(markerManager);

        // 百度地图查询函数
        doFind();
    }

    // 当前查询路段的起点下标
    private int nodeIndex = 0;

    /**
     * Requests one driving route from point nodeIndex to point nodeIndex + 1. With 3 points it
     * searches 0→1, then 1→2, and stops once nodeIndex reaches 2. A single point stops at once,
     * because 0 equals size - 1.
     */
    private void doFind () {
        // 最后一个节点
        if (nodeIndex == list.size() - 1) {
            // Reaching the last index ends the chain; nothing further is searched.
            Log.e("doFind", "最后一个节点");
        } else {
            Log.e("doFind", "节点" + nodeIndex);
            Map<String, Object> map = list.get(nodeIndex);
            LatLng lb = new LatLng(Double.valueOf((String) map.get("latitude")), Double.valueOf((String) map
                .get("longitude")));
            PlanNode stNode = PlanNode.withLocation(lb);
            // The next point is always present here, because the branch runs only while nodeIndex
            // is below size - 1.
            map = list.get(nodeIndex + 1);
            lb = new LatLng(Double.valueOf((String) map.get("latitude")), Double.valueOf((String) map.get("longitude")));
            PlanNode enNode = PlanNode.withLocation(lb);
            // 寻求驾车路线
            mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
        }
    }

    @Override
    public void onGetWalkingRouteResult (WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult (TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult (MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult (DrivingRouteResult result) {
        // 错误返回处理
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Each successful segment gets its own overlay, so the route is made of many overlays
            // added one after another.
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            // After this call, marker taps go to the newest segment overlay and no longer to the
            // MarkerManager set in findRoute.
            mBaiduMap.setOnMarkerClickListener(overlay);
            // Only the first suggested route line for the segment is drawn.
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
        }

        // 指向下一节点
        nodeIndex++;
        // The next search is started from this callback, so segments are requested one at a time,
        // each after the previous one has been drawn.
        doFind();
    }

    @Override
    public void onGetIndoorRouteResult (IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult (BikingRouteResult bikingRouteResult) {

    }

    /**
     * Recenters on a stored fix without changing the zoom. Otherwise it arms isFirstLoc so the
     * next fix recenters and zooms, and creates and starts the location client once.
     */
    public void myLoc () {

        if (mCurrentLat != 0 && mCurrentLon != 0) {
            LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } else {
            // 初始化数据
            isFirstLoc = true;
            // The client is created only once; later calls that find no stored coordinates only
            // set isFirstLoc again.
            if (mLocClient == null) {
                mLocClient = new LocationClient(this);
                // 注册监听函数
                mLocClient.registerLocationListener(myListener);

                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);
                // 设置坐标类型
                option.setCoorType("bd09ll");
                // 设置为实时定位
                option.setScanSpan(1000);
                // A scan span of 1000 ms asks for repeated fixes about once a second, each
                // delivered to myListener.
                mLocClient.setLocOption(option);
                // 开始定位
                mLocClient.start();
            }
        }
    }

    /**
     * Each fix updates the stored position and accuracy and pushes the my-location data with the
     * latest compass heading.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation (BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // These values are kept so that myLoc and onSensorChanged can reuse the last fix.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            // The current heading from onSensorChanged is merged in, so the arrow keeps its
            // direction when the position updates.
            locData = new MyLocationData.Builder().accuracy(location.getRadius())
            // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(mCurrentDirection).latitude(location.getLatitude()).longitude(location.getLongitude())
                .build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix after myLoc armed the flag moves the camera, to zoom 18; later
            // fixes move just the location marker.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        @Override
        public void onConnectHotSpotMessage (String arg0, int arg1) {
        }
    }

    /**
     * Sends one track request for the stored date; isMap picks the map-mode or list-mode data. The
     * loading panel appears only while list has no map points.
     */
    public void getData (boolean isMap) {

        // While map points are already loaded, the old data stays visible during the reload.
        if (list.size() == 0) {
            listView.setVisibility(View.INVISIBLE);
            layout_nodata1.setVisibility(View.VISIBLE);
            bar1.setVisibility(View.VISIBLE);
            tips1.setVisibility(View.VISIBLE);
            button1.setVisibility(View.INVISIBLE);

            tips1.setText("加载中");
        } else {
            listView.setVisibility(View.VISIBLE);
            layout_nodata1.setVisibility(View.INVISIBLE);
        }

        // The month is zero-based, so 1 is added: month 0 and day 5 give "-01-05" after the year.
        String date = String.format("%4d-%02d-%02d", year, month + 1, day);

        // The old map is cleared before a new one is assigned.
        mPostdata.clear();
        mPostdata = new HashMap<String, String>();
        mPostdata.put("vehsId", veshId);
        mPostdata.put("trackDate", date);

        // This flag is read back in requestData to decide whether the reply is handled as "map" or
        // as "list".
        mPostdata.put("dataFlag", isMap ? "map" : "list");

        // The true flag for needInsertDb reaches requestData as needBackground, which attaches the
        // inBackgroundHandler callback.
        this.requestData("vehs-tracks", mPostdata, "加载中...", true, false);
    }

    // 异步监听
    @Override
    public void requestData (String requestUrl, HashMap<String, String> postdata, String procMsg,
        boolean needInsertDb, boolean isCustomIfFail) {
        // Delegates with no absolute path and no file path, so the URL is built from the server
        // base URL plus requestUrl.
        this.requestData(null, requestUrl, postdata, procMsg, needInsertDb, isCustomIfFail, null);

    }

    @Override
    public void requestData (String absoultPath, final String requestUrl, HashMap<String, String> postdata,
        final String procMsg, final boolean needBackground, final boolean isCustomIfFail, String filePath) {

        System.out.println("sendData----" + mPostdata);
        // Nothing is sent when both the relative and the absolute path are null.
        if (requestUrl != null || absoultPath != null) {
            if (!StringUtil.isEmpty(procMsg)) {
                showWaittingView(this, procMsg, true);
            }

            // A null body becomes an empty map, so the code below never reads a null request body.
            if (postdata == null) {
                postdata = new HashMap<String, String>(2);
            }
            requestDataUrl = requestUrl;

            // Stores this request's parameters and flags in the activity's fields before sending.
            mPostdata = postdata;
            this.procMsg = procMsg;
            this.isNeedInsertDb = needBackground;
            this.isCustomIfFail = isCustomIfFail;

            final String url;
            // An absolute path takes precedence over the relative one.
            if (absoultPath != null) {
                url = StringUtil.ConvertToAppUrlByAbs(absoultPath, 1);
            } else {
                url = StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl + requestUrl, 1);
            }

            // Captured when the request is sent, so a later getData that replaces mPostdata does
            // not change how this reply is routed.
            final boolean isMapData = "map".equals(mPostdata.get("dataFlag"));

            AppJsonRequest jsonRequest = new AppJsonRequest(url, postdata,
                new Response.Listener<Map<String, Object>>() {
                    @Override
                    public void onResponse (Map<String, Object> response) {

                        if (!StringUtil.isEmpty(procMsg)) {
                            hideWaittingView();
                        }

                        // The reply is copied into a HashMap before handling; updateView_success
                        // accepts only HashMap data in its map branch.
                        HashMap<String, Object> mResultMap = new HashMap<String, Object>(response);

                        // updateView_success branches on the same strings, "map" and "list", that
                        // are passed here.
                        if (isMapData) {
                            onProcessData("map", mResultMap, isCustomIfFail);
                        } else {
                            onProcessData("list", mResultMap, isCustomIfFail);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse (VolleyError error) {
                        // The connection error is reported only when a progress message was shown
                        // or custom failure handling was requested; the waiting view is hidden in
                        // every case.
                        if (!StringUtil.isEmpty(procMsg) || isCustomIfFail) {
                            processConnectedError(requestDataUrl, "网络连接失败", isCustomIfFail);
                        }

                        hideWaittingView();

                    }
                });

            // Attaches the reload handler, the tag and the optional upload file path before the
            // request is queued.
            jsonRequest.handler = reloadHandler;
            jsonRequest.setTag(TAG);
            jsonRequest.filePath = filePath;
            if (needBackground) {
                jsonRequest.setCallback(new NetworkCallback<String>() {
                    @Override
                    public String call (Object... params) {
                        // The raw response text is taken from the second callback argument.
                        String response = (String) params[1];
                        return inBackgroundHandler(requestUrl, response);
                    }
                });
            }

            // The request is sent through the shared queue; its replies come back through the
            // listeners above.
            RequestManager.getInstance(this).addRequest(jsonRequest);
        }

    }

    @Override
    protected void init_finished () {
        // 默认为今天
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // The current time is split into fields with Calendar, whose months are zero-based,
        // matching the picker's convention.
        Date now = new Date();
        c.setTime(now);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // The first load always starts with the map data; the list data follows from
        // updateView_success.
        getData(true);
    }

    @Override
    protected String getStatisticPageID () {
        // Returns null, so no page id is reported.
        return null;
    }

    @Override
    protected void updateView_success (String whichRequestUrl, Object retMap) {
        try {
            // Logs which reply is being handled; whichRequestUrl here is "map" or "list", not the
            // endpoint.
            Log.e("url", whichRequestUrl);
            // 成功显示
            if (retMap != null && retMap instanceof HashMap && "map".equals(whichRequestUrl)) {
                // The map branch replaces list with the server's vehsTracks entries, refreshes the
                // date button, and then either draws the route or warns that the day is empty.
                HashMap<String, Object> map = (HashMap<String, Object>) retMap;

                final Object obj = map.get("vehsTracks");
                // If vehsTracks is missing or is not an ArrayList, list keeps the previous day's
                // points, but the list request below is still sent.
                if (obj instanceof ArrayList) {
                    final ArrayList<Object> arrayTracks = (ArrayList<Object>) obj;
                    // Cleared before refilling so each reply replaces the points rather than
                    // adding to them.
                    list.clear();
                    for (int i = 0; i < arrayTracks.size(); i++) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> datamap = (Map<String, Object>) arrayTracks.get(i);
                        list.add(datamap);
                    }

                    // This refreshes the adapter, which shows adapterList, not the map points just
                    // loaded.
                    adspter.notifyDataSetChanged();

                    String date = String.format("%4d-%02d-%02d", year, month + 1, day);
                    btn_time.setText(date);

                    // An empty day shows a dialog and recenters on the device; a non-empty day
                    // goes through carLoc and redraws the whole route.
                    if (list.size() == 0) {
                        View.OnClickListener onclick = new View.OnClickListener() {
                            @Override
                            public void onClick (View v) {
                                confirmDialog.dismiss();
                            }
                        };

                        View.OnClickListener[] clicks = { onclick };
                        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示", "当天没有行车轨迹！",
                            new String[] { "知道了" }, clicks);

                        myLoc();
                    } else {
                        carLoc();
                    }

                }

                // Every map reply that reaches this branch triggers the list request for the same
                // date.
                getData(false);
            } else if ("list".equals(whichRequestUrl)) {
                // The list branch fills only adapterList; list and the drawn route are left as
                // they are.
                HashMap<String, Object> map = (HashMap<String, Object>) retMap;
                final Object obj = map.get("vehsTracks");
                if (obj instanceof ArrayList) {
                    final ArrayList<Object> arrayTracks = (ArrayList<Object>) obj;
                    adapterList.clear();
                    for (int i = 0; i < arrayTracks.size(); i++) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> datamap = (Map<String, Object>) arrayTracks.get(i);
                        adapterList.add(datamap);
                    }

                    adspter.notifyDataSetChanged();

                    String date = String.format("%4d-%02d-%02d", year, month + 1, day);
                    btn_time.setText(date);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // The no-data panel follows the size of list (the map points), not adapterList, so an
        // empty map reply shows it with the retry button.
        if (list.size() == 0) {
            listView.setVisibility(View.INVISIBLE);
            layout_nodata1.setVisibility(View.VISIBLE);
            bar1.setVisibility(View.INVISIBLE);
            tips1.setVisibility(View.VISIBLE);
            button1.setVisibility(View.VISIBLE);

            tips1.setText("当天没有行车轨迹！");
        } else {
            listView.setVisibility(View.VISIBLE);
            layout_nodata1.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void updateView_fail (String whichRequestUrl, final String errorMsg) {

        // The error text appears both in a dialog and, when no map points are loaded, on the
        // no-data panel together with the retry button.
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                confirmDialog.dismiss();
            }
        };

        View.OnClickListener[] clicks = { onclick };
        confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示", errorMsg, new String[] { "知道了" },
            clicks);

        // Existing map points stay visible after a failed reload.
        if (list.size() == 0) {
            listView.setVisibility(View.INVISIBLE);
            layout_nodata1.setVisibility(View.VISIBLE);
            bar1.setVisibility(View.INVISIBLE);
            tips1.setVisibility(View.VISIBLE);
            button1.setVisibility(View.VISIBLE);

            tips1.setText(errorMsg);
        } else {
            listView.setVisibility(View.VISIBLE);
            layout_nodata1.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public String inBackgroundHandler (String whichRequestUrl, String response) {

        return null;
    }

    @Override
    public void onSensorChanged (SensorEvent sensorEvent) {
        // For an orientation sensor, the first value is the azimuth in degrees, and it is used as
        // the map arrow's direction.
        double x = sensorEvent.values[SensorManager.DATA_X];
        // A small change is ignored. From 10.0 to 10.8 nothing happens; from 10.8 to 12.0 the
        // difference of 1.2 rebuilds the location data with heading 12.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder().accuracy(mCurrentAccracy)
            // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(mCurrentDirection).latitude(mCurrentLat).longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        // lastX is updated on every event, even an ignored one, so the comparison is always
        // against the previous reading and not against the last applied heading.
        lastX = x;
    }

    @Override
    public void onAccuracyChanged (Sensor arg0, int arg1) {

    }

    /**
     * POI overlay whose taps open an info window with the point's sequence number, time and
     * address.
     */
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick (int index) {
            super.onPoiClick(index);
            // The tapped index selects the matching entry from the overlay's result data and its
            // point from getPoints.
            Map<String, Object> info = getPoiResult().get(index);
            // 屏蔽所有其他点击事件，必须返回true
            popupText = new TextView(TracksActivity.this);
            popupText.setBackgroundResource(R.drawable.popup);
            popupText.setTextColor(Color.BLACK);

            String date = (String) info.get("trackDateTime");
            if (date != null) {
                // "YYYY-MM-DD" is ten characters, so a value longer than ten loses its first ten
                // and keeps only the part after the date. A value of ten characters or fewer is
                // shown whole.
                if (date.length() > "YYYY-MM-DD".length()) {
                    date = date.substring("YYYY-MM-DD".length());
                }
            }

            popupText.setText("  序号:" + (index + 1) + " 时间:" + date + " \n" + "  地址:" + (String) info.get("address") + "\n");
            LatLng ll = getPoints().get(index);
            // The window is anchored 80 pixels above the point's screen position.
            InfoWindow mInfoWindow = new InfoWindow(popupText, ll, -80);

            // 显示InfoWindow
            mBaiduMap.showInfoWindow(mInfoWindow);
            // Returning true marks the tap as handled.
            return true;
        }
    }

    @Override
    protected void onPause () {
        // The map view is paused together with the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume () {
        // The map view is resumed together with the activity.
        mMapView.onResume();
        super.onResume();
        // Heading updates are requested on every resume and stopped in onStop.
        mSensorManager.registerListener(this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop () {
        // Ends the sensor updates started in onResume.
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy () {
        // Stops location, clears the overlays, turns off the location layer and destroys the map
        // view, all inside one try block.
        try {
            // 退出时销毁定位
            if (mLocClient != null) {
                mLocClient.stop();
            }
            mBaiduMap.clear();
            // 关闭定位图层
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            // Setting the map view to null makes the location listener ignore any fix that arrives
            // after destruction.
            mMapView = null;
            if (markerManager != null) {
                markerManager.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void destroy () {


    }

    @Override
    public boolean onMapPoiClick (MapPoi arg0) {
        // Returning false leaves taps on the map's own POIs unhandled.
        return false;
    }

    @Override
    public void onMapClick (LatLng arg0) {
        // Any tap on the map closes an open info window, such as the one opened by a POI tap.
        mBaiduMap.hideInfoWindow();
    }

}
