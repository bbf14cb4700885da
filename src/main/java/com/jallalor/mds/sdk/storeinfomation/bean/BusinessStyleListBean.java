/*
 * Serializable record of one style image for a business: ids, the image reference, a style type,
 * an image type and an int verification state. Two methods map verifyState to a numeric id and to
 * a label. Five static finders scan a list for the first entry whose styleType is 1 and whose
 * imageType is 10, 20, 30, 40 or 50 respectively.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessStyleListBean implements Serializable {
    /**
     * id : 37
     * businessId : 75
     * userId : 35
     * styleType : 1
     * imageType : 10
     * verifyState : -10
     */

    private int id;
    private int businessId;
    private int userId;
    private String styleImage;
    private int styleType;
    private int imageType;
    /**
     * verifyState uses the codes -10, 10 and 20; an unset int is 0, which neither mapping method
     * recognises.
     */
    private int verifyState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getStyleImage() {
        return styleImage;
    }

    public void setStyleImage(String styleImage) {
        this.styleImage = styleImage;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }

    /**
     * Remaps verifyState to a different numbering: 10 gives 1, -10 gives 2 and 20 gives 3. Any
     * other value, including the unset 0, gives 0, because the switch has no default and unmatched
     * values keep the initial 0.
     */
    public int getVerifyStateId(){
        int verifyStateId = 0;
        switch (verifyState){
            case -10:
                verifyStateId = 2;
                break;
            case 10:
                verifyStateId = 1;
                break;
            case 20:
                verifyStateId = 3;
                break;
        }

        return verifyStateId;

    }


    /**
     * Uses the same three codes as getVerifyStateId, mapped to text labels; an unmatched value
     * returns "".
     */
    public String getVerifyStateString(){
        String verifyStateString = "";
        switch (verifyState){
            case -10:
                verifyStateString = "审核失败";
                break;
            case 10:
                verifyStateString = "待审核";
                break;
            case 20:
                verifyStateString = "审核成功";
                break;
        }

        return verifyStateString;

    }

    /**
     * 获取店招
     */
    public static BusinessStyleListBean getShopMain(List<BusinessStyleListBean> zList){
        // Returns the first match and stops, so later entries with the same types are ignored;
        // returns null when nothing matches or the list is empty. zList and its elements must be
        // non-null, because the for-each loop and the getter calls would throw
        // NullPointerException.
        BusinessStyleListBean curbStyleBean = null;
        for(BusinessStyleListBean businessStyleBean : zList){
            if(businessStyleBean.getStyleType() == 1 && businessStyleBean.getImageType() == 10){
                curbStyleBean = businessStyleBean;
                break;
            }
        }
        return curbStyleBean;
    }

    /**
     * 获取错层1
     */
    public static BusinessStyleListBean getShopTitle(List<BusinessStyleListBean> zList){
        // Same scan as getShopMain but matching imageType 20; the later finders differ only in the
        // imageType value they match (30, 40 and 50).
        BusinessStyleListBean curbStyleBean = null;
        for(BusinessStyleListBean businessStyleBean : zList){
            if(businessStyleBean.getStyleType() == 1 && businessStyleBean.getImageType() == 20){
                curbStyleBean = businessStyleBean;
                break;
            }
        }
        return curbStyleBean;
    }

    /**
     * 获取错层2
     */
    public static BusinessStyleListBean getShopStation(List<BusinessStyleListBean> zList){
        BusinessStyleListBean curbStyleBean = null;
        for(BusinessStyleListBean businessStyleBean : zList){
            if(businessStyleBean.getStyleType() == 1 && businessStyleBean.getImageType() == 30){
                curbStyleBean = businessStyleBean;
                break;
            }
        }
        return curbStyleBean;
    }

    /**
     * 获取错层3
     */
    public static BusinessStyleListBean getShopEnv(List<BusinessStyleListBean> zList){
        BusinessStyleListBean curbStyleBean = null;
        for(BusinessStyleListBean businessStyleBean : zList){
            if(businessStyleBean.getStyleType() == 1 && businessStyleBean.getImageType() == 40){
                curbStyleBean = businessStyleBean;
                break;
            }
        }
        return curbStyleBean;
    }

    /**
     * 获取错层4
     */
    public static BusinessStyleListBean getShopRest(List<BusinessStyleListBean> zList){
        // Last of the finders, matching imageType 50; an entry whose styleType is not 1 is skipped
        // even when its imageType is 50.
        BusinessStyleListBean curbStyleBean = null;
        for(BusinessStyleListBean businessStyleBean : zList){
            if(businessStyleBean.getStyleType() == 1 && businessStyleBean.getImageType() == 50){
                curbStyleBean = businessStyleBean;
                break;
            }
        }
        return curbStyleBean;
    }
}
