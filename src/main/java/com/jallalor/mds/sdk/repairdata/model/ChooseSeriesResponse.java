/*
 * Service response carrying a BaseBrand list under seriess, which stays null until setSeriess is
 * called because the constructor passes up only result and message.
 */
package com.jallalor.mds.sdk.repairdata.model;

import java.util.List;

public class ChooseSeriesResponse extends ServiceResponse{
    private List<BaseBrand> seriess;

    public ChooseSeriesResponse(String result, String message) {
        super(result, message);
    }

    public List<BaseBrand> getSeriess() {
        return seriess;
    }

    public void setSeriess(List<BaseBrand> seriess) {
        this.seriess = seriess;
    }
}
