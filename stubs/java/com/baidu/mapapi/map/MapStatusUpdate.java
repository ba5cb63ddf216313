package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MapStatusUpdate, which can't be had here. */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
