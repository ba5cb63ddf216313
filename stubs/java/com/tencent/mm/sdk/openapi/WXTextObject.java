package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's WXTextObject, which can't be had here. */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
