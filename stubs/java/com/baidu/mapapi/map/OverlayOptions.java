package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's OverlayOptions, which can't be had here. */
public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
