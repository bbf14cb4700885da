/*
 * Sends a technician's front photo and four work photos to a remote method as a GET request built
 * from a parameter map, then hands the parsed reply back to the view. The view supplies the
 * activity, the progress indicator and the shared-file store that the guid is read from. A result
 * of "10000" goes to the success callback, while "24002" or a token error asks the view to log in
 * again. Any other result code is passed to HttpRespondCode.
 */
package com.jallalor.mds.sdk.technicianinformation.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.technicianinformation.bean.UpdateTechnicianStyleBean;
import com.jallalor.mds.sdk.technicianinformation.views.IGetTechnicianStyleView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class UpdateTechnicianStylePresenter extends BasePresenter {


    /**
     * Sent as the "method" parameter on every request.
     */
    private static final String METHOD = "ims.bid.business.updateTechnicianStyle";

    private IGetTechnicianStyleView mView;
    private SharedFileUtils mSharedFileUtils;

    public UpdateTechnicianStylePresenter(IGetTechnicianStyleView updateTechnicianStyleActivity) {
        mView = updateTechnicianStyleActivity;
        // The store is fetched once here, so every request reads the guid from this same instance.
        mSharedFileUtils = updateTechnicianStyleActivity.getSharedFileUtils();
    }

    public void getTechnicianStyleInfo(String url, String frontView, String workPhotoOne, String workPhotoTwo, String workPhotoThree, String workPhotoFour) {

        // Only the front view is required; the four work photos go into the map even when null or
        // empty.
        if (TextUtils.isEmpty(frontView)) {
            ToastUtils.show(mView.getActivity(), "请上传金粉技师正面照", Toast.LENGTH_SHORT);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("method", METHOD);
        map.put("guid", mSharedFileUtils.getGuid());
        map.put("frontView", frontView);
        map.put("workPhotoOne", workPhotoOne);
        map.put("workPhotoTwo", workPhotoTwo);
        map.put("workPhotoThree", workPhotoThree);
        map.put("workPhotoFour", workPhotoFour);

        // mOkHttpRequest is inherited from BasePresenter, and the callback is tied to the activity
        // and the view's progress indicator.
        mOkHttpRequest.get(url, map,
                new DialogOkhttpCallback<UpdateTechnicianStyleBean>(mView.getActivity(), mView.getHttpRequestProgress()) {
                    @Override
                    public void onSuccess(Response response, UpdateTechnicianStyleBean updateTechnicianStyleBean) {
                        // The base handling runs before the result code is dispatched.
                        super.onSuccess(response, updateTechnicianStyleBean);
                        String result = updateTechnicianStyleBean.getResult();
                        // The constant is on the left, so a null result falls through to
                        // HttpRespondCode instead of throwing.
                        if ("10000".equals(result)) {
                            mView.getTechnicianStyleSuccess(updateTechnicianStyleBean);
                        } else if ("24002".equals(result)) {
                            mView.loginAgain();
                        } else {
                            HttpRespondCode.handleRespond(mView.getActivity(), result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        // Errors are only passed to the base callback, and the view gets no call
                        // of its own.
                        super.onError(response, code, e);
                    }

                    @Override
                    public void onTokenError(Response response, int code) {
                        super.onTokenError(response, code);
                        // After the base token handling, the user is always sent to log in again.
                        mView.loginAgain();
                    }
                });

    }
}
