/*
 * Copies a VehicleResult.GetBrandResult status code and message into ServiceResponse, optionally
 * with a BaseBrand list.
 */
package com.jallalor.mds.sdk.repairdata.model;

import java.util.List;

/**
 * 品牌列表服务返回数据
 */
public class GetBrandResponse extends ServiceResponse {
    private List<BaseBrand> brands;

    /**
     * Reads result.result and result.message directly, so a null result throws
     * NullPointerException; brands stays null.
     */
    public GetBrandResponse(VehicleResult.GetBrandResult result) {
        super(result.result, result.message);
    }

    public GetBrandResponse(VehicleResult.GetBrandResult result, List<BaseBrand> brands) {
        // Runs the status constructor first, as Java requires, then stores the list.
        this(result);
        this.brands = brands;
    }

    public List<BaseBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<BaseBrand> brands) {
        this.brands = brands;
    }
}
