/*
 * Copies a MaintainDocumentResult.GetMaintainBrandsResult status code and message into
 * ServiceResponse, with an optional BaseBrand list.
 */
package com.jallalor.mds.sdk.repairdata.model;

import java.util.List;

/**
 * 查询品牌列表返回
 */
public class GetMaintainBrandResponse extends ServiceResponse {
    private List<BaseBrand> brands;

    public List<BaseBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<BaseBrand> brands) {
        this.brands = brands;
    }

    /**
     * Reads result.result and result.message directly, so a null result throws
     * NullPointerException; brands stays null.
     */
    public GetMaintainBrandResponse(MaintainDocumentResult.GetMaintainBrandsResult result) {
        super(result.result, result.message);
    }

    public GetMaintainBrandResponse(MaintainDocumentResult.GetMaintainBrandsResult result, List<BaseBrand> brands) {
        // Runs the status constructor first, as Java requires, then stores the list.
        this(result);
        this.brands = brands;
    }
}
