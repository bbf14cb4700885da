/*
 * Submits the two identity-card image values for certification after checking that both are
 * present. If either value is empty, the code only shows a short toast and sends nothing.
 * Otherwise a GET carries the method name, the guid from the view's SharedFileUtils and both image
 * values. A reply of 10000 or 24024 hands the bean to the view, and any other code goes to
 * HttpRespondCode.handleRespond. Errors and token errors get only the base callback handling, with
 * no login prompt.
 */
package com.jallalor.mds.sdk.technicianinformation.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.technicianinformation.bean.TechnicianCertificationBean;
import com.jallalor.mds.sdk.technicianinformation.views.IGetTechnicianCertifiedView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class GetTechnicianCertifiedPresenter extends BasePresenter implements IGetTechnicianCertifiedPresenter {
    private static final String METHOD = "ims.bid.certified.technicianCertified";
    private IGetTechnicianCertifiedView mView;
    private SharedFileUtils mSharedFileUtils;

    public GetTechnicianCertifiedPresenter(IGetTechnicianCertifiedView mView) {
        this.mView = mView;
        // SharedFileUtils is read once here; the guid is read from it on every request.
        mSharedFileUtils = mView.getSharedFileUtils();
    }


    @Override
    public void getTechnicianCertified(String serverAddress, String id_card_front, String id_card_reverse) {
        // TextUtils.isEmpty treats null and "" alike, so either missing value stops the request.
        // When both are missing, only the front message shows, because the front is checked first.
        if (TextUtils.isEmpty(id_card_front)) {
            ToastUtils.show(mView.getActivity(), "请上传手持身份证正面照", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(id_card_reverse)) {
            ToastUtils.show(mView.getActivity(), "请上传手持身份证反面照", Toast.LENGTH_SHORT);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("method", METHOD);
            map.put("guid", mSharedFileUtils.getGuid());
            map.put("idCardFront", id_card_front);
            map.put("idCardReverse", id_card_reverse);
            mOkHttpRequest.get(serverAddress, map, new DialogOkhttpCallback<TechnicianCertificationBean>(mView.getActivity(), "") {
                @Override
                public void onSuccess(Response response, TechnicianCertificationBean bean) {
                    super.onSuccess(response, bean);
                    String result = bean.getResult();
                    // Success accepts 24024 as well as 10000, as the certification lookup does.
                    if ("10000".equals(result) || "24024".equals(result)) {
                        mView.getTechnicianCertifiedSuccess(bean);
                    } else {
                        HttpRespondCode.handleRespond(mView.getActivity(), result);
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    super.onError(response, errorCode, e);
                }

                @Override
                public void onTokenError(Response response, int resultCode) {
                    // There is no loginAgain call here, so a token error gets only the base
                    // handling.
                    super.onTokenError(response, resultCode);
                }

            });
        }

    }
}
