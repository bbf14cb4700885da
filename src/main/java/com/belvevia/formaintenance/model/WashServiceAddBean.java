/*
 * Describes one wash card: an integer washType plus a list of per-car-type price entries, each
 * holding a carType and its original and current price as strings such as "200.00" and "100.00".
 */
package com.belvevia.formaintenance.model;

import java.util.ArrayList;
import java.util.List;

public class WashServiceAddBean {

    /**
     * washType : 0
     * carWashInfo : [{"carType":1,"originalPrice":"200.00","price":"100.00"},{"carType":2,"originalPrice":"200.00","price":"100.00"},{"carType":3,"originalPrice":"200.00","price":"100.00"}]
     */

    private int washType;
    private List<CarWashInfoBean> carWashInfo;

    public int getWashType() {
        return washType;
    }

    public void setWashType(int washType) {
        this.washType = washType;
    }

    public List<CarWashInfoBean> getCarWashInfo() {
        // Creates and stores an empty list when none is set, so callers never get null and items
        // added to the returned list stay in this bean; after setCarWashInfo(null) the next call
        // starts a fresh empty list.
        if (carWashInfo == null) {
            carWashInfo = new ArrayList<>();
        }
        return carWashInfo;
    }

    public void setCarWashInfo(List<CarWashInfoBean> carWashInfo) {
        this.carWashInfo = carWashInfo;
    }

    public static class CarWashInfoBean {
        /**
         * carType : 1
         * originalPrice : 200.00
         * price : 100.00
         */

        private int carType;
        private String originalPrice;
        private String price;

        public int getCarType() {
            return carType;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
