/*
 * Callbacks to start an advertisement check state update and to receive its success flag and
 * message.
 */
package com.belvevia.formaintenance.v4.personal.stroe;

import com.jallalor.framework.mvp.IBaseView;

public interface ShopBannerRecordDetailsView extends IBaseView {
    void updateAdvertisementCheckState();
    void updateAdvertisementCheckStateResult(boolean isSuccess, String message);
}
