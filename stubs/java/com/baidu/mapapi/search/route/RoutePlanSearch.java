package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Stand-in for the Baidu search SDK's RoutePlanSearch; the route server can't be had here.
 * drivingSearch answers later on the main Looper, as the SDK does, through the listener's
 * onGetDrivingRouteResult:
 * - both nodes have a location and the two points differ: error NO_ERROR and one DrivingRouteLine
 *   running straight from the start point to the end point (those two points);
 * - a node or its location is missing, or start equals end: error RESULT_NOT_FOUND, no lines.
 * After destroy() drivingSearch returns false, and answers not yet delivered are dropped.
 */
public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed) return false;
        LatLng from = option == null || option.getFrom() == null ? null : option.getFrom().getLocation();
        LatLng to = option == null || option.getTo() == null ? null : option.getTo().getLocation();
        final DrivingRouteResult result;
        if (from == null || to == null || from.equals(to)) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<DrivingRouteLine>emptyList());
        } else {
            DrivingRouteLine line = new DrivingRouteLine(Arrays.asList(from, to));
            result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, new ArrayList<DrivingRouteLine>(Collections.singletonList(line)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
