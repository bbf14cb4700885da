package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseImsOldServiceResp;

import java.util.List;

/**
 * Answer of the vehicle brand list (ims.vehicle.brand.get, serviceno 20): the brands a store or a
 * technician can pick.
 */
public class BrandInfoResp extends BaseImsOldServiceResp {

    /**
     * Null when the answer carries no data field.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Only the name has a setter, so a caller can change the shown text but not the id.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
