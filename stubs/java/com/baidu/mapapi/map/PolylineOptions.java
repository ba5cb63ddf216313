package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's PolylineOptions, which can't be had here. As in the SDK, the
 * points must be at least two and none may be null.
 */
public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) throw new IllegalArgumentException("when you add polyline, you must at least supply 2 points");
        if (points.contains(null)) throw new IllegalArgumentException("points list can not contains null element");
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    Overlay create(BaiduMap map) {
        if (points == null) throw new IllegalStateException("when you add polyline, you must set the points");
        return new Polyline(map, points);
    }
}
