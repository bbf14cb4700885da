/*
 * Route query answer that carries the list of RouteInfo offers and a total count; totalCount can
 * be set but has no getter in this class.
 */
package com.jallalor.mds.sdk.vin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of ds.resource.route.query: the route databases on offer.
 */
public class RspRouteQuery extends BaseRsp {
    private ArrayList<RouteInfo> data;

    private int totalCount;

    public ArrayList<RouteInfo> getData() {
        return data;
    }

    public void setData(ArrayList<RouteInfo> data) {
        this.data = data;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
