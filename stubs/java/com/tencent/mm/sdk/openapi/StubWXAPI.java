package com.tencent.mm.sdk.openapi;

/**
 * The IWXAPI that {@link WXAPIFactory} hands out in this stand-in for the WeChat SDK (WeChat, another
 * app, can't be had here). WeChat counts as installed and supporting the API; sendReq keeps the
 * request in {@link #lastReq} and returns true (false for a null request).
 */
public class StubWXAPI implements IWXAPI {
    /** The last request passed to sendReq by any instance, or null. */
    public static volatile BaseReq lastReq;

    private final String appId;
    private String registeredAppId;

    StubWXAPI(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registeredAppId = appId != null ? appId : this.appId;
        return true;
    }

    public String getRegisteredAppId() {
        return registeredAppId;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null) return false;
        lastReq = req;
        return true;
    }
}
