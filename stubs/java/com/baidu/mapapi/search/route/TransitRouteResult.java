package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's TransitRouteResult, which can't be had here; no search returns one. */
public class TransitRouteResult extends SearchResult {
}
