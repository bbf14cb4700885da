/*
 * Plain data holder for one advertisement group: an int media code, its text description, and a
 * nested list of placements, each an AdvertisementPlaceDtoListBean. It has only getters and
 * setters, with no validation or defaults.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import java.util.List;

public class AdvertisementDataBean {


    /**
     * putMedia : 1
     * putMediaDescribe : APP端
     */

    private int putMedia;
    private String putMediaDescribe;
    /**
     * Left null until set, so callers iterating the placements must check for null first.
     */
    private List<AdvertisementPlaceDtoListBean> advertisementPlaceDtoList;

    public int getPutMedia() {
        return putMedia;
    }

    public void setPutMedia(int putMedia) {
        this.putMedia = putMedia;
    }

    public String getPutMediaDescribe() {
        return putMediaDescribe;
    }

    public void setPutMediaDescribe(String putMediaDescribe) {
        this.putMediaDescribe = putMediaDescribe;
    }

    public List<AdvertisementPlaceDtoListBean> getAdvertisementPlaceDtoList() {
        return advertisementPlaceDtoList;
    }

    public void setAdvertisementPlaceDtoList(List<AdvertisementPlaceDtoListBean> advertisementPlaceDtoList) {
        this.advertisementPlaceDtoList = advertisementPlaceDtoList;
    }


}
