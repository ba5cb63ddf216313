package com.fennetra.platfrom.rcpingan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
    public static final class permission {
        /**
         * Generated from the custom permission in the app manifest. Change it there, not here.
         */
        public static final String rcpingan="getui.permission.GetuiService.com.rctd.platfrom.rcpingan";
    }
}
