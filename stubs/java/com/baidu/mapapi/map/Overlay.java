package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's Overlay (something drawn on the map), which can't be had here. */
public abstract class Overlay {
    BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    /** Takes the overlay off its map; later calls do nothing. */
    public void remove() {
        if (map != null) map.removeOverlay(this);
        map = null;
    }

    public boolean isRemoved() {
        return map == null;
    }
}
