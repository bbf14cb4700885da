/*
 * Loads the store's advertisement review list for ShopBannerRecordListView. The caller builds the
 * entire request map and this presenter sends it unchanged, adding no method name or guid of its
 * own. The single callback turns the reply into one view call with a success flag, a message and
 * the list data, which is null whenever the request did not succeed.
 */
package com.belvevia.formaintenance.persenter.personal;

import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.personal.stroe.ShopBannerRecordListView;

import java.util.HashMap;

import okhttp3.Response;

/**
 * @Description: 门店广告列表
 */
public class ShopBannerRecodListPresenter extends BasePresenter<ShopBannerRecordListView> {

    /**
     * @param map 接口条件参数
     * @description 获取门店广告审核列表
     */
    public void getAdvertisementCheckList(HashMap<String, Object> map) {
        // The map is passed straight through, so every request key, including the method name,
        // must already be in it when this is called.
        OkHttpHelper.getInstance().get("https://api-grab.example/v1", map,
                new BaseCallback<AdvertisementGetCheckListResponse>(false) {
                    @Override
                    public void onSuccess(Response response, AdvertisementGetCheckListResponse advertisementGetCheckListResponse) {
                        super.onSuccess(response, advertisementGetCheckListResponse);
                        if (getMvpView() != null) {
                            if (advertisementGetCheckListResponse.isSuccess()) {
                                // Only on success does the response's data reach the view; the
                                // failure branch sends null alongside the server message.
                                getMvpView().getAdvertisementCheckListResult(true, advertisementGetCheckListResponse.getMessage(), advertisementGetCheckListResponse.getData());
                            } else {
                                getMvpView().getAdvertisementCheckListResult(false, advertisementGetCheckListResponse.getMessage(), null);
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        super.onError(response, errorCode, e);
                        if (getMvpView() != null) {
                            // Transport errors look like server refusals to the view except for
                            // the fixed message.
                            getMvpView().getAdvertisementCheckListResult(false, "网络异常", null);
                        }
                    }
                });
    }

}
