package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MapStatusUpdateFactory, which can't be had here. */
public class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return status == null ? null : new MapStatusUpdate(status);
    }
}
