package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Baidu search SDK's DrivingRouteLine, which can't be had here: the route's points in order. */
public class DrivingRouteLine {
    private final List<LatLng> points;

    public DrivingRouteLine(List<LatLng> points) {
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(points));
    }

    /** The points the route runs through, start first and end last. */
    public List<LatLng> getPoints() {
        return points;
    }
}
