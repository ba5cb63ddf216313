package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Baidu map SDK's Polyline, which can't be had here. */
public class Polyline extends Overlay {
    private final List<LatLng> points;

    Polyline(BaiduMap map, List<LatLng> points) {
        super(map);
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(points));
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
