/*
 * View callbacks for a list of advertisement check records: one method starts the request, the
 * other receives a success flag, a message and the list of DataBean entries.
 */
package com.belvevia.formaintenance.v4.personal.stroe;

import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse;
import com.jallalor.framework.mvp.IBaseView;

import java.util.List;

public interface ShopBannerRecordListView extends IBaseView {
    //获取广告审核行为列表
    void getAdvertisementCheckList();

    void getAdvertisementCheckListResult(boolean isSuccess,
                                         String message,
                                         List<AdvertisementGetCheckListResponse.DataBean> dataBeans);
}
