/*
 * Mutable holder for the parameters of a token request. It has five String fields, each with a
 * plain getter and setter, and nothing here validates them or checks for null.
 */
package com.jallalor.mds.sdk.token;

/**
 * MDS-SDK
 * 申请token参数bean
 */
public class RequestTokenParamBean {

    private String accessName;
    /**
     * platformCode is a String here, while TokenInfoBean stores its platformCode as an int, so
     * moving a value between the two needs a conversion.
     */
    private String platformCode;
    private String randomStr;
    private String serviceId;
    private String metadata;

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }
}
