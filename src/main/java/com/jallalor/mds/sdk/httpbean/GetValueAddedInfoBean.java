package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * Answer of ims.valueAdded.getInfo: the value-added offer shown to the user.
 */
public class GetValueAddedInfoBean extends BaseHttpRespond {
    /**
     * Only getters. data can be filled only by reflection and may be null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The offer as the server sends it; its order number is what PlaceOrderPresenter.getPlaceOrder
     * and VerifyPayResultPresenter take.
     */
    public static class DataBean {
        private String orderNumber;

        public String getOrderNumber() {
            return orderNumber;
        }
    }
}
