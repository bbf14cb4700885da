/*
 * Serializable holder that bundles a list of VehicleData, a list of BinInfo entries, a map from
 * Integer keys to ZipInfo and a map from Integer keys to Integer values. Each getter returns the
 * stored reference and each setter stores the given reference, with no copying or validation.
 */
package com.jallalor.mds.sdk.download;

import com.jallalor.mds.sdk.download.vci.BinInfo;
import com.jallalor.mds.sdk.httpbean.VehicleData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of this object succeeds only if every element held in the lists and maps is
 * also serializable.
 */
public class LoadIntentInfo implements Serializable {

    private List<VehicleData> list;

    public List<BinInfo> getListDevice() {
        return listDevice;
    }

    public void setListDevice(List<BinInfo> listDevice) {
        this.listDevice = listDevice;
    }

    private List<BinInfo> listDevice;

    public Map<Integer, ZipInfo> getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(Map<Integer, ZipInfo> mapUrl) {
        this.mapUrl = mapUrl;
    }

    private Map<Integer,ZipInfo> mapUrl;


    public Map<Integer, Integer> getMapState() {
        return mapState;
    }

    public void setMapState(Map<Integer, Integer> mapState) {
        this.mapState = mapState;
    }

    private Map<Integer,Integer> mapState;

    public List<VehicleData> getList() {
        return list;
    }

    public void setList(List<VehicleData> list) {
        this.list = list;
    }
}
