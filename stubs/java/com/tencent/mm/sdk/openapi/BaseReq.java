package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's BaseReq, which can't be had here. */
public abstract class BaseReq {
    public String transaction;
}
