/*
 * Sends technician and business information requests and two image uploads for one
 * ITechnicianView, each as an asynchronous post through the inherited mOkHttpRequest. Every
 * request map carries a guid: uploadImg_presenter gets it as an argument, and the other three read
 * it from the view's SharedFileUtils. Results reach the caller only through the view, whose
 * getInfoSuccess takes whatever bean or string the request produced, so the view must tell results
 * apart by type. The view, its SharedFileUtils and its activity are captured once in the
 * constructor and shared by all requests.
 */
package com.jallalor.mds.sdk.technicianinformation.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.storeinfomation.bean.GetBusinessInfoBean;
import com.jallalor.mds.sdk.technicianinformation.bean.GetTechnicianInfoBean;
import com.jallalor.mds.sdk.technicianinformation.views.ITechnicianView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class TechnicianInformationPresenter extends BasePresenter implements ITechnicianInformationPresenter {

    private ITechnicianView mView;
    private SharedFileUtils mSharedFileUtils;

    /**
     * The SharedFileUtils and the activity are read from the view once, so both must be ready when
     * the presenter is built. The callbacks and HttpRespondCode use the inherited field mContext.
     */
    public TechnicianInformationPresenter(ITechnicianView iTechnicianView) {
        mView = iTechnicianView;
        mSharedFileUtils = iTechnicianView.getSharedFileUtils();
        mContext = iTechnicianView.getActivity();
    }


    private static final String METHOD_TECH_INFO = "ims.bid.business.getTechnicianInfo";

    @Override
    public void getTechnicianInfo(String url) {
        Map<String, Object> map = new HashMap<>();
        // getBusinessInfo builds a map of the same shape and differs only in this method name and
        // in the bean type its callback parses.
        map.put("method", METHOD_TECH_INFO);
        map.put("guid", mSharedFileUtils.getGuid());
        mOkHttpRequest.post(url, map,
                new SimpleOkHttpCallback<GetTechnicianInfoBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, GetTechnicianInfoBean getTechnicianInfoBean) {
                        super.onSuccess(response, getTechnicianInfoBean);
                        String result = getTechnicianInfoBean.getResult();
                        // The literal is on the left, so a null result matches neither check and
                        // goes to handleRespond. For example, "24002" fails the first check and
                        // calls loginAgain instead of passing the bean on.
                        if ("10000".equals(result)) {
                            mView.getInfoSuccess(getTechnicianInfoBean);
                        } else if ("24002".equals(result)) {
                            mView.loginAgain();
                        } else {
                            HttpRespondCode.handleRespond(mContext, result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        // Runs the base error handling first, then tells the view that the info
                        // request failed.
                        super.onError(response, code, e);
                        mView.getInfoFailed();
                    }

                    @Override
                    public void onTokenError(Response response, int code) {
                        // A token error is handled like result "24002": the view is asked to have
                        // the user log in again.
                        super.onTokenError(response, code);
                        mView.loginAgain();
                    }
                });

    }


    private static final String METHOD_SHOP_INFO = "ims.bid.business.getBusinessInfo";

    @Override
    public void getBusinessInfo(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("method", METHOD_SHOP_INFO);
        map.put("guid", mSharedFileUtils.getGuid());
        mOkHttpRequest.post(url, map,
                new SimpleOkHttpCallback<GetBusinessInfoBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, GetBusinessInfoBean businessInfoBean) {
                        super.onSuccess(response, businessInfoBean);
                        String result = businessInfoBean.getResult();
                        if ("10000".equals(result)) {
                            // The view gets a GetBusinessInfoBean here through the same success
                            // method used for technician info.
                            mView.getInfoSuccess(businessInfoBean);
                        } else if ("24002".equals(result)) {
                            mView.loginAgain();
                        } else {
                            HttpRespondCode.handleRespond(mContext, result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        super.onError(response, code, e);
                        mView.getInfoFailed();
                    }

                    @Override
                    public void onTokenError(Response response, int code) {
                        super.onTokenError(response, code);
                        mView.loginAgain();
                    }
                });
    }


    private static final String METHOD_UPLOAD_HEADER_IMAGE = "ims.bid.business.uploadHeaderImage";

    @Override
    public void uploadImg(String url, String type, String image) {
        Map<String, Object> map = new HashMap<>();
        // Adds type and image to the usual method and guid entries; the image string goes into the
        // map unchanged.
        map.put("method", METHOD_UPLOAD_HEADER_IMAGE);
        map.put("type", type);
        map.put("guid", mSharedFileUtils.getGuid());
        map.put("image", image);
        mOkHttpRequest.post(url, map, new SimpleOkHttpCallback<BaseHttpRespond>() {
            @Override
            public void onSuccess(Response response, BaseHttpRespond baseHttpRespond) {
                super.onSuccess(response, baseHttpRespond);
                String result = baseHttpRespond.getResult();
                // There is no "24002" branch here, so that code goes to handleRespond like any
                // other result except "10000".
                if ("10000".equals(result)) {
                    mView.getInfoSuccess(baseHttpRespond);
                } else {
                    HttpRespondCode.handleRespond(mContext, result);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mView.loginAgain();
            }
        });
    }


    @Override
    public void uploadImg_presenter(String guid,String filePath,String username, int serviceNo) {
        // Sends one local file path, wrapped in a single-element list, to the fixed
        // Config.CLIENT_SERVER_URL2 rather than a caller-given url, with serviceNo, guid and
        // username as extra parameters.
        Map<String, Object> map = new HashMap<>();
        map.put("serviceno", serviceNo);
        map.put("guid", guid);
        map.put("username", username);
        List<String> list = new ArrayList<>();
        list.add(filePath);
        mOkHttpRequest.uploadImg(Config.CLIENT_SERVER_URL2, list,map, new SimpleOkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String s) {
                // The response arrives as a raw String, and no result code is checked before it
                // goes to the view.
                super.onSuccess(response, s);
                // Exceptions thrown by the view while handling the string are caught and printed,
                // so they do not leave the callback.
                try {
                    mView.getInfoSuccess(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
            }
        });
    }

}
