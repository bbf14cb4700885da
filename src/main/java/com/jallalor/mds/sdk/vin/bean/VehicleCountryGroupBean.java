/*
 * Extends VehicleCountryBean with a list of VehicleCountryChildBean entries. The getter and setter
 * hand over the same list object without copying it.
 */
package com.jallalor.mds.sdk.vin.bean;

import java.util.List;

public class VehicleCountryGroupBean extends VehicleCountryBean{
    private List<VehicleCountryChildBean> childs;

    public List<VehicleCountryChildBean> getChilds() {
        return childs;
    }

    public void setChilds(List<VehicleCountryChildBean> childs) {
        this.childs = childs;
    }
}
