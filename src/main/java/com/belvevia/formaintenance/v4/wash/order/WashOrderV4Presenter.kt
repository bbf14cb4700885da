/*
 * Sends a wash order rejection as a GET request with the caller's params and reports the outcome
 * to the attached view as a success flag plus a message.
 */
package com.belvevia.formaintenance.v4.wash.order

import com.belvevia.formaintenance.okhttp.BaseCallback
import com.belvevia.formaintenance.okhttp.OkHttpHelper
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderCancelResponse
import okhttp3.Response

/**
 * 洗车订单
 */
class WashOrderV4Presenter : BasePresenterV4<IWashContract.View>(), IWashContract.Presenter {

    /**
     * mView is read with ?. on each callback, so a result arriving after the view has detached is
     * dropped.
     */
    override fun rejectionOrder(params: HashMap<String, Any?>) {
        OkHttpHelper.getInstance().get(
            "http://api-grab.example/v1",
            params,
            object : BaseCallback<GrabOrderCancelResponse>(true) {
                // isSuccess picks the result flag and the server message is passed on either way.
                override fun onSuccess(response: Response, resp: GrabOrderCancelResponse) {
                    super.onSuccess(response, resp)
                    if (resp.isSuccess) {
                        mView?.rejectionOrderResult(true, resp.message)
                    } else {
                        mView?.rejectionOrderResult(false, resp.message)
                    }
                }

                override fun onError(response: Response, code: Int, e: Exception) {
                    super.onError(response, code, e)
                    // Failures report false with a fixed network error message instead of the
                    // exception text.
                    mView?.rejectionOrderResult(false, "网络异常")
                }
            }
        )
    }
}
