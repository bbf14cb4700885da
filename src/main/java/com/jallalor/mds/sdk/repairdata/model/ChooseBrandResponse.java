/*
 * Service response carrying a BaseBrand list, which stays null until setBrands is called because
 * the constructor passes up only result and message.
 */
package com.jallalor.mds.sdk.repairdata.model;

import java.util.List;

public class ChooseBrandResponse extends ServiceResponse {
    private List<BaseBrand> brands;

    public ChooseBrandResponse(String result, String message) {
        super(result, message);
    }

    public List<BaseBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<BaseBrand> brands) {
        this.brands = brands;
    }
}
