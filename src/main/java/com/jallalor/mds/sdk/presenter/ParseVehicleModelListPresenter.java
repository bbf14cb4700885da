/*
 * Keeps a VIN-reading callback given at construction and exposes parseVehicleModel, which takes a
 * VIN string and returns a list of model caption entries.
 */
package com.jallalor.mds.sdk.presenter;

import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;

import java.util.List;

public class ParseVehicleModelListPresenter {

    private IReadVinCodePresenter mCallback;

    public ParseVehicleModelListPresenter(IReadVinCodePresenter callback) {
        mCallback = callback;
    }

    public List<ModelCaptionInfo> parseVehicleModel(String vinCode){
        return null;
    }

}
