/*
 * Serializable holder of a wash order's vehicle number and type, both null until set, so it can
 * travel inside a serialized WashOrderBean.
 */
package com.belvevia.formaintenance.v4.base.repository.service.wash.bean;

import java.io.Serializable;

/**
 * The vehicle a wash order is for.
 */
public class WashVehicleInfo implements Serializable {
    private String vehicleNum;
    private String vehicleType;

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
