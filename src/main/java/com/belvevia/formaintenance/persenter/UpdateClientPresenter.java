/*
 * Starts a ranged file download through OkHttpHelper and reports its progress to the attached
 * view. ProgressBar_presenter passes the url, target path and start and end points to
 * okHttpDownload. Each progress callback packs the total and current sizes into a map for the
 * view's onSuccess, while completion logs the path and calls the view's onError with code 1. The
 * failure, error and request hooks are empty.
 */
package com.belvevia.formaintenance.persenter;

import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.okhttp.BaseCallbacktmp;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.util.LogMds;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class UpdateClientPresenter extends BasePresenter<IMvpView> {
    /**
     * The full class name serves as the log tag.
     */
    private static String TAG = UpdateClientPresenter.class.getName();
    /**
     * 更新APK
     */
    public void ProgressBar_presenter(String url, String filePath, long startsPoint, long endPoint) {
        OkHttpHelper.getInstance().okHttpDownload(url, filePath, startsPoint, endPoint, new BaseCallbacktmp() {
            @Override
            public void onSuccess(Response response, Object path) {
                // The try/catch keeps any exception from logging or the view call inside this
                // callback, where it is only printed.
                try {
                    LogMds.d(TAG, "==app_path=" + path.toString());
                    getMvpView().onError("", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgressSize(long allTotal, long currentShowFragment) {
                try {
                    // With allTotal 1000 and currentShowFragment 250, the view receives
                    // {allTotal=1000, currentShowFragment=250}, from which it can show 25%.
                    Map<String, Object> params = new HashMap<>();
                    params.put("allTotal", allTotal);
                    params.put("currentShowFragment", currentShowFragment);
                    getMvpView().onSuccess(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void  onFailure(Request request, IOException e) {}

            @Override
            public void onRequestBefore(Request request) {}

            @Override
            public void onRequestComplete(Response response) {}

            @Override
            public void onError(Response response, int code, Exception e) {}
        });
    }
}
