/*
 * Fetches usage restrictions for every device the user has bound, then stores them locally. The
 * bound device list is read as JSON from SharedFileUtils, and each serial is joined with
 * underscores. The joined string is sent as "ims.vci.impose.get" along with the client number and
 * guid. On success the response data is written back to SharedFileUtils, and only then is the view
 * told true. Failure codes and network errors report false.
 */
package com.jallalor.mds.sdk.device.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.device.views.IGetDeviceRestrictTypeView;
import com.jallalor.mds.sdk.httpbean.GetDeviceRestrictTypeBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class GetDeviceRestrictTypePresenter extends BasePresenter {

	private SharedFileUtils mSharedFileUtils;
	private IGetDeviceRestrictTypeView mView;

	public GetDeviceRestrictTypePresenter(IGetDeviceRestrictTypeView view) {
		mView = view;
		mSharedFileUtils = view.getSharedFileUtils();
	}

	public void getDeviceRestrictType(String url, String clientNum, String guid) {
		String vciList = "";
		String json = mSharedFileUtils.getUserBandVciList();
		// A missing list or the literal "[]" skips parsing. vciList then stays empty and the
		// method returns below without a request, so the view gets no result callback.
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
			// For serials A and B the builder holds "A_B_". Cutting at the last underscore gives
			// "A_B".
			vciList = sb.substring(0, sb.lastIndexOf("_"));
		}
		if (TextUtils.isEmpty(vciList)) {
			return;
		}
		Map<String, Object> form = new HashMap<>(2);
		form.put("method", "ims.vci.impose.get");
		form.put("clientNum", clientNum);
		form.put("vciNumList", vciList);
		form.put("guid", guid);
		mOkHttpRequest.get(url, form, new SimpleOkHttpCallback<GetDeviceRestrictTypeBean>(mView.getActivity()) {

			@Override
			public void onSuccess(Response response, GetDeviceRestrictTypeBean bean) {
				super.onSuccess(response, bean);
				String result = bean.getResult();
				// The data is saved before the view hears true, so the view can read the new value
				// from storage. Other codes leave the stored value as it was.
				if ("10000".equals(result)) {
					getDeviceRestrictTypSuccess(bean);
					mView.getDeviceRestrictTypeResult(true);
				}else{
					mView.getDeviceRestrictTypeResult(false);
				}
			}

			@Override
			public void onTokenError(Response response, int code) {
				// A token error only triggers a new login, and getDeviceRestrictTypeResult is not
				// called.
				super.onTokenError(response, code);
				mView.loginAgain();
			}

			@Override
			public void onRequestFailure(Request request, IOException e) {
				super.onRequestFailure(request, e);
				mView.getDeviceRestrictTypeResult(false);
			}
		});
	}

	/**
	 * The response data is turned back into JSON and replaces the restriction string held in
	 * SharedFileUtils.
	 */
	private void getDeviceRestrictTypSuccess(GetDeviceRestrictTypeBean bean){
		String vciImposeJsonStr = GsonUtils.toJsonStr(bean.getData());
		mSharedFileUtils.saveVciImposeJsonStr(vciImposeJsonStr);
	}

	private static final String METHOD = "ims.vci.impose.get";

}
