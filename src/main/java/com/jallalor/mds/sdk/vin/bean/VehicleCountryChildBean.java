/*
 * Extends VehicleCountryBean with an integer group id and a RouteMenu row attached to this entry.
 * VehicleCountryGroupBean holds lists of these.
 */
package com.jallalor.mds.sdk.vin.bean;

public class VehicleCountryChildBean extends VehicleCountryBean {
    private int groupId;
    private RouteMenu routeMenu;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public RouteMenu getRouteMenu() {
        return routeMenu;
    }

    public void setRouteMenu(RouteMenu routeMenu) {
        this.routeMenu = routeMenu;
    }
}
