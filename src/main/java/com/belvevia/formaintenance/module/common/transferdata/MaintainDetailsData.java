/*
 * Holds a list of SchemeVehicleBean, a list of detail items and two strings, mVn and mSn. mVn
 * selects the entry in applyVehicleTypes whose getVehicleNum equals it. getCurrentVehicle returns
 * that entry, and getAdaptationVehicle returns the other entries.
 */
package com.belvevia.formaintenance.module.common.transferdata;

import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp;
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean;

import java.util.ArrayList;
import java.util.List;

public class MaintainDetailsData {
    private List<SchemeVehicleBean> applyVehicleTypes;
    private List<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean> detailItemsList;
    private String mVn;
    private String mSn;

    public String getVn() {
        return mVn;
    }

    public void setVn(String vn) {
        this.mVn = vn;
    }

    public String getSn() {
        return mSn;
    }

    public void setSn(String sn) {
        this.mSn = sn;
    }

    public List<SchemeVehicleBean> getApplyVehicleTypes() {
        return applyVehicleTypes;
    }

    public void setApplyVehicleTypes(List<SchemeVehicleBean> applyVehicleTypes) {
        this.applyVehicleTypes = applyVehicleTypes;
    }

    public List<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean> getDetailItemsList() {
        return detailItemsList;
    }

    public void setDetailItemsList(List<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean> detailItemsList) {
        this.detailItemsList = detailItemsList;
    }

    /**
     * Returns the first entry whose vehicle number equals mVn. It returns null when
     * applyVehicleTypes or mVn is null, or when no entry matches.
     */
    public SchemeVehicleBean getCurrentVehicle() {
        if (applyVehicleTypes != null) {
            for (SchemeVehicleBean vehicle : applyVehicleTypes) {
                if (mVn != null && mVn.equals(vehicle.getVehicleNum())) {
                    return vehicle;
                }
            }
        }
        return null;
    }

    /**
     * Always returns a new list, even when applyVehicleTypes is null. For entries [A, B, C] where
     * mVn equals B's number, it returns [A, C]. Every matching entry is dropped, not only the
     * first, and when mVn is null the result contains all entries.
     */
    public List<SchemeVehicleBean> getAdaptationVehicle() {
        List<SchemeVehicleBean> adaptationVehicles = new ArrayList<>();
        if (applyVehicleTypes != null) {
            for (SchemeVehicleBean vehicle : applyVehicleTypes) {
                if (mVn != null && mVn.equals(vehicle.getVehicleNum())) {
                    continue;//判断不是当前车型
                }
                adaptationVehicles.add(vehicle);
            }
        }
        return adaptationVehicles;
    }
}
