/*
 * Data holder for one advertisement placement, held in AdvertisementDataBean's list. It carries an
 * int place code with its description, an int image layout code, the two ratio ints and the list
 * of templates for this placement. It has accessors only, with no logic.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import java.util.List;

public class AdvertisementPlaceDtoListBean {

    /**
     * place : 1
     * placeDescribe : 顶部广告1
     * imageLayout : 1
     * ratioLong : 1
     * ratioWidth : 1
     */

    private int place;
    private String placeDescribe;
    private int imageLayout;
    /**
     * The int fields default to 0 when never set, so a 0 here cannot be told apart from an absent
     * value; any arithmetic that divides by one of these ratio values needs a zero check.
     */
    private int ratioLong;
    private int ratioWidth;
    /**
     * Null until set; it holds the templates that belong to this placement.
     */
    private List<AdvertisementTemplateDtoListBean> advertisementTemplateDtoList;

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public String getPlaceDescribe() {
        return placeDescribe;
    }

    public void setPlaceDescribe(String placeDescribe) {
        this.placeDescribe = placeDescribe;
    }

    public int getImageLayout() {
        return imageLayout;
    }

    public void setImageLayout(int imageLayout) {
        this.imageLayout = imageLayout;
    }

    public int getRatioLong() {
        return ratioLong;
    }

    public void setRatioLong(int ratioLong) {
        this.ratioLong = ratioLong;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public List<AdvertisementTemplateDtoListBean> getAdvertisementTemplateDtoList() {
        return advertisementTemplateDtoList;
    }

    public void setAdvertisementTemplateDtoList(List<AdvertisementTemplateDtoListBean> advertisementTemplateDtoList) {
        this.advertisementTemplateDtoList = advertisementTemplateDtoList;
    }

}
