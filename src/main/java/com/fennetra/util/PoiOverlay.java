package com.fennetra.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Overlay of track points: the point maps (getPoiResult) and their positions (getPoints), same
 * index. onPoiClick is for subclasses; by default a tap is not consumed.
 */
public class PoiOverlay {

	protected BaiduMap baiduMap;
	private List<Map<String, Object>> poiResult = new ArrayList<Map<String, Object>>();
	private List<LatLng> points = new ArrayList<LatLng>();

	public PoiOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public boolean onPoiClick(int index) {
		return false;
	}

	public List<Map<String, Object>> getPoiResult() {
		return poiResult;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
