package com.jallalor.mds.sdk.vin.bean;

import java.util.List;

/**
 * Answer of ds.vintool.series.list: the series of a brand.
 */
public class RspGetVehicleModel extends BaseRsp {
    private List<SeriesInfo> data;

    /**
     * Stays null if the answer never sets it, so check isSuccess before use.
     */
    public List<SeriesInfo> getData() {
        return data;
    }
}
