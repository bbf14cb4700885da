/*
 * Service response carrying a BaseBrand list under models, which stays null until setModels is
 * called because the constructor passes up only result and message.
 */
package com.jallalor.mds.sdk.repairdata.model;

import java.util.List;

public class ChooseVehicleResponse extends ServiceResponse {
    private List<BaseBrand> models;

    public ChooseVehicleResponse(String result, String message) {
        super(result, message);
    }

    public List<BaseBrand> getModels() {
        return models;
    }

    public void setModels(List<BaseBrand> models) {
        this.models = models;
    }
}
