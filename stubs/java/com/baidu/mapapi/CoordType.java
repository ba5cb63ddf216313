package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK's CoordType enum, which can't be had here. */
public enum CoordType {
    BD09LL, GCJ02
}
