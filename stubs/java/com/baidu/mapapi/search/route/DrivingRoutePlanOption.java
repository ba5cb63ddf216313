package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's DrivingRoutePlanOption, which can't be had here. */
public class DrivingRoutePlanOption {
    private PlanNode from, to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public PlanNode getFrom() {
        return from;
    }

    public PlanNode getTo() {
        return to;
    }
}
