/*
 * Contract for fetching value-added package information; each argument is sent as the request
 * parameter of the same name.
 */
package com.jallalor.mds.sdk.pay;

/**
 * Description:获取增购套餐信息
 */

public interface IGetValueAddedInfoPresenter {

    void getValueAddedInfo(String baseUrl, String guid, String addedType, String countryCode, String brandCode, String functionName, String activityId);
}
