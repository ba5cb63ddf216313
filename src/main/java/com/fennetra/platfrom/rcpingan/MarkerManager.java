package com.fennetra.platfrom.rcpingan;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One marker per track point, added on construction. A tap on one of them shows an info window
 * with the point's number, time and address; taps on other markers are left to other listeners.
 */
public class MarkerManager implements BaiduMap.OnMarkerClickListener {

	private BaiduMap baiduMap;
	private Context context;
	private List<Map<String, Object>> data;
	private List<Overlay> markers = new ArrayList<Overlay>();

	/**
	 * @param points positions of the points, same order as data
	 * @param data   the track points (trackDateTime, address)
	 */
	public MarkerManager(ArrayList<LatLng> points, BaiduMap baiduMap, Context context, List<Map<String, Object>> data) {
		this.baiduMap = baiduMap;
		this.context = context;
		this.data = data;
		for (int i = 0; i < points.size(); i++) {
			markers.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(i)).title(String.valueOf(i + 1))));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = markers.indexOf(marker);
		if (index < 0 || index >= data.size()) {
			return false;
		}
		Map<String, Object> info = data.get(index);
		String date = (String) info.get("trackDateTime");
		// Only the time part of "YYYY-MM-DD hh:mm:ss" is shown.
		if (date != null && date.length() > "YYYY-MM-DD".length()) {
			date = date.substring("YYYY-MM-DD".length());
		}
		TextView popupText = new TextView(context);
		popupText.setBackgroundResource(R.drawable.popup);
		popupText.setTextColor(Color.BLACK);
		popupText.setText("  序号:" + (index + 1) + " 时间:" + date + " \n" + "  地址:" + info.get("address") + "\n");
		baiduMap.showInfoWindow(new InfoWindow(popupText, marker.getPosition(), -80));
		return true;
	}

	/**
	 * Takes the markers off the map and stops listening for taps.
	 */
	public void recycle() {
		for (Overlay marker : markers) {
			marker.remove();
		}
		markers.clear();
		baiduMap.removeMarkerClickListener(this);
	}
}
