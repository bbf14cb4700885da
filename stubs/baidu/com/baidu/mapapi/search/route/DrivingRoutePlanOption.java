// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.route), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
