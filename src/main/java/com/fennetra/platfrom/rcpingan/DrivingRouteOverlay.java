package com.fennetra.platfrom.rcpingan;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * One driving route on the map: a polyline through its points plus start and end markers.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

	private BaiduMap baiduMap;
	private DrivingRouteLine routeLine = null;
	private List<Overlay> overlays = new ArrayList<Overlay>();

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	public void addToMap() {
		if (routeLine == null || routeLine.getPoints() == null || routeLine.getPoints().isEmpty()) {
			return;
		}
		List<LatLng> points = routeLine.getPoints();
		if (points.size() >= 2) {
			overlays.add(baiduMap.addOverlay(new PolylineOptions().points(points)));
		}
		overlays.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(0)).title("起点")));
		overlays.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).title("终点")));
	}

	/**
	 * Taps on its own start and end markers are consumed; others go to the next listener.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return overlays.contains(marker);
	}
}
