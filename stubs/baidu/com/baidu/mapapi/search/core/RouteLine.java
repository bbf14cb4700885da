// A stand-in for the Baidu map/search SDK (com.baidu.mapapi.search.core), written from the project's callers; the Baidu
// service is not rebuilt, see each class.
package com.baidu.mapapi.search.core;

/** A route from {@link #getStarting()} to {@link #getTerminal()}, {@link #getDistance()} metres long. */
public class RouteLine<T> {
    private RouteNode starting;
    private RouteNode terminal;
    private int distance;

    public RouteNode getStarting() {
        return starting;
    }

    public void setStarting(RouteNode starting) {
        this.starting = starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public void setTerminal(RouteNode terminal) {
        this.terminal = terminal;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
