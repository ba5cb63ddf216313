package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's IWXAPI, which can't be had here; see {@link StubWXAPI}. */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
