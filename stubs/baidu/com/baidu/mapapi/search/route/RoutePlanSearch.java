// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.route), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchCallbacks;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Plans routes. The Baidu routing service is not here: a driving search answers one route
 * straight from start to end, its length the straight-line distance, not a road distance.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final OnGetRoutePlanResultListener target = listener;
        if (target == null || option.from == null || option.to == null) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        DrivingRouteLine line = new DrivingRouteLine();
        line.setStarting(new RouteNode(option.from.getLocation()));
        line.setTerminal(new RouteNode(option.to.getLocation()));
        line.setDistance((int) Math.round(DistanceUtil.getDistance(option.from.getLocation(), option.to.getLocation())));
        result.getRouteLines().add(line);
        result.error = SearchResult.ERRORNO.NO_ERROR;
        SearchCallbacks.post(new Runnable() {
            @Override
            public void run() {
                target.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
