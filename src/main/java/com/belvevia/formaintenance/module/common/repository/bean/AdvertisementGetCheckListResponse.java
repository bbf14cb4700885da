/*
 * Holds the list of banner ads from the reply, each as a DataBean with its text, image address,
 * location fields, review state, creation time and placement settings. The placement ints have
 * getters only, so code here can read them but never set them. DataBean is Serializable, so a
 * single ad can be put into an Intent or Bundle extra. Every field is a String or an int, which
 * keeps that serialisation valid.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of ims.bid.certified.getAdvertisementCheckList: the shop's banner ads and their review
 * state (0 waiting, 1 passed, 2 refused).
 */
public class AdvertisementGetCheckListResponse extends BaseV1Resp {
    /**
     * Null until it is set, so getData can return null as well as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String title;
        private String describe;
        private String imageUrl;
        private String putMediaDescribe;
        private String placeDescribe;
        /**
         * Province, city, region and address are separate Strings kept as received; nothing here
         * joins them into one line.
         */
        private String province;
        private String city;
        private String region;
        private String address;
        /**
         * An int defaults to 0, which is the waiting value, so an item whose state was never set
         * reads as waiting for review.
         */
        private int state;
        /**
         * Kept as the received text; nothing here parses it into a date.
         */
        private String createTime;
        /** The medium, place and image shape the ad was placed with (as in the template). */
        private int putMedia;
        private int place;
        private int imageLayout;
        private int ratioLong;
        private int ratioWidth;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPutMediaDescribe() {
            return putMediaDescribe;
        }

        public void setPutMediaDescribe(String putMediaDescribe) {
            this.putMediaDescribe = putMediaDescribe;
        }

        public String getPlaceDescribe() {
            return placeDescribe;
        }

        public void setPlaceDescribe(String placeDescribe) {
            this.placeDescribe = placeDescribe;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getPutMedia() {
            return putMedia;
        }

        public int getPlace() {
            return place;
        }

        public int getImageLayout() {
            return imageLayout;
        }

        public int getRatioLong() {
            return ratioLong;
        }

        public int getRatioWidth() {
            return ratioWidth;
        }
    }
}
