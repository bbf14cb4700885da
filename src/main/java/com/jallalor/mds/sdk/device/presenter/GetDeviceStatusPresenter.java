/*
 * Requests the current status of every bound device and stores it locally. The serials come from
 * the bound-list JSON in SharedFileUtils and are joined with underscores. They are sent with the
 * "ims.vci.status.get" method. When the result is "10000", the returned list is written back to
 * SharedFileUtils as JSON. The view is only involved for its activity and for a new login on a
 * token error.
 */
package com.jallalor.mds.sdk.device.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.GetDeviceStatusBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class GetDeviceStatusPresenter extends BasePresenter {
	private IBaseView mView;
	private SharedFileUtils mSharedFileUtils;

	public GetDeviceStatusPresenter(IBaseView view) {
		mView = view;
		mSharedFileUtils = view.getSharedFileUtils();
	}

	public void getDeviceStatus(String url) {
		String vciList = "";
		String json = mSharedFileUtils.getUserBandVciList();
		// An empty or "[]" list leaves vciList empty, so no request is made.
		if (!TextUtils.isEmpty(json) && !json.equals("[]")) {
			Type type = new TypeToken<List<VciDevice>>() {
			}.getType();
			ArrayList<VciDevice> vciDevice = (ArrayList<VciDevice>) GsonUtils.fromJson(json,
					type);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < vciDevice.size(); i++) {
				VciDevice device = vciDevice.get(i);
				sb.append(device.getVcisn()).append("_");
			}
			// Removing the text from the last underscore drops the trailing separator; "A_B_"
			// becomes "A_B".
			vciList = sb.substring(0, sb.lastIndexOf("_"));
		}
		if (TextUtils.isEmpty(vciList)) {
			return;
		}
        Map<String, Object> form = new HashMap<>(2);
		form.put("method", "ims.vci.status.get");
		form.put("vciNumList", vciList);
		mOkHttpRequest.get(url, form, new SimpleOkHttpCallback<GetDeviceStatusBean>(mView.getActivity()) {

			@Override
			public void onSuccess(Response response, GetDeviceStatusBean getDeviceStatusBean) {
				super.onSuccess(response, getDeviceStatusBean);
				String result = getDeviceStatusBean.getResult();
				// Any result other than "10000" is ignored, and the stored status is kept.
				if ("10000".equals(result)) {
					getStatusSuccess(getDeviceStatusBean);
				}
			}

			@Override
			public void onTokenError(Response response, int code) {
				super.onTokenError(response, code);
				mView.loginAgain();
			}
		});
	}

	/**
	 * Overwrites the saved status JSON with the list from the response.
	 */
	private void getStatusSuccess(GetDeviceStatusBean bean){
		String vciStatusJsonStr = GsonUtils.toJsonStr(bean.getList());
		mSharedFileUtils.saveVCIStatusJsonStr(vciStatusJsonStr);
	}
	private static final String METHOD = "ims.vci.status.get";
}
