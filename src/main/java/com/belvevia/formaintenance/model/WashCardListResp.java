/*
 * Adds the wash card list to the common BaseV1Resp fields. washCards is null until it is set, so
 * readers need to check it before iterating. Each card is Serializable, so it can travel as an
 * Intent or Bundle extra to another screen.
 */
package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of ims.bid.carwash.carwashList: the wash cards the shop sells.
 */
public class WashCardListResp extends BaseV1Resp {
    private List<WashCardsBean> washCards;

    public List<WashCardsBean> getWashCards() {
        return washCards;
    }

    public void setWashCards(List<WashCardsBean> washCards) {
        this.washCards = washCards;
    }

    public static class WashCardsBean implements Serializable {
        private String id;
        /**
         * washType is a plain int code, and its values are not interpreted in this class.
         */
        private int washType;
        private String vehicleType;
        /**
         * count and washType, like createTime, are primitives, so they read 0 rather than null
         * when never set.
         */
        private int count;
        /**
         * Both prices are kept as strings, so they show as received and must be parsed before any
         * arithmetic.
         */
        private String price;
        private String originalPrice;
        /**
         * maturityTime is a string while createTime is a long, so the two times need different
         * handling when shown or compared.
         */
        private String maturityTime;
        private long createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getWashType() {
            return washType;
        }

        public void setWashType(int washType) {
            this.washType = washType;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getMaturityTime() {
            return maturityTime;
        }

        public void setMaturityTime(String maturityTime) {
            this.maturityTime = maturityTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
