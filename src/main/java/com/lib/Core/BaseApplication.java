/*
 * Application entry point that sets up the shared services in onCreate: the Baidu map SDK, the
 * global session store, device info in MAPPHONE, the disk cache, the request manager and the crash
 * handler. getInstance and getGlobalData return null until onCreate has run.
 */
package com.lib.Core;

import android.app.Application;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.lib.CommonData.GlobalData;
import com.lib.CommonData.MAPPHONE;
import com.lib.Network.DiskCacheManager;
import com.lib.Network.RequestManager;
import com.lib.Utils.DLog;
import com.lib.db.SessionStorage;

public class BaseApplication extends Application implements
        Thread.UncaughtExceptionHandler {

    private static BaseApplication mApp;

    public static BaseApplication getInstance() {
        return mApp;
    }

    GlobalData mGlobalData;

    public GlobalData getGlobalData() {
        return mGlobalData;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The Baidu SDK is initialised and set to BD09LL coordinates before any other setup.
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
        mApp = this;
        mGlobalData = new GlobalData();
        // MAPPHONE fields such as CLIENT_ID are filled here; requests read CLIENT_ID when they
        // build their bodies.
        MAPPHONE.initInstance(this);
        DiskCacheManager.getInstance().init();
        RequestManager.getInstance(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Empties the in-memory session map and SessionStorage together, so both are cleared in one
     * call.
     */
    public void clearData() {
        if (mGlobalData != null) {
            mGlobalData.clear();
        }
        SessionStorage.clear();
    }

    /**
     * On an uncaught exception it logs the error, clears the session data, exits every activity
     * through ActivityStack and then ends the process with status 0.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        DLog.e("error", ex.toString());
        clearData();
        ActivityStack.getInstance().AppExit(this);
        System.exit(0);
    }

}
