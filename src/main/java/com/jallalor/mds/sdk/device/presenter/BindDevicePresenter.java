/*
 * Binds a device in the same way as the add flow, with a different request. It checks the
 * 12-character serial and the 4-character pairing code from the view. It then sends them with the
 * client number, guid, master flag and the "ims.vci.bind" method name. Result "10000" hands the
 * whole response bean to the view, "24005" reports failure, and other codes go to HttpRespondCode.
 */
package com.jallalor.mds.sdk.device.presenter;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.device.views.IBindDeviceView;
import com.jallalor.mds.sdk.httpbean.BindDeviceBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class BindDevicePresenter extends BaseDevicePresenter implements IBindDevicePresenter {

	private IBindDeviceView mView;

	public BindDevicePresenter(IBindDeviceView view) {
		super(view.getActivity());
		mView = view;
	}

	@Override
	public void bindDevice(String url, String clientNum, String guid) {
		int setMasterStatus = mView.getAddVciMastorStatus();
		String sn = mView.getAddVciSn();
		String snCheckNum = mView.getAddVciPairCode();
		// If either check fails, a toast is shown and the method returns before building the
		// request.
		if (sn.equals("") || sn.length() != 12) {
			ToastUtils.show(mContext, R.string.toast_set_SN);
			return;
		}
		if (snCheckNum.equals("") || snCheckNum.length() != 4) {
			ToastUtils.show(mContext, R.string.toast_sn_checkNum_please_input);
			return;
		}
		Map<String, Object> form = new HashMap<>(2);
		form.put("guid", guid);
		form.put("clientNum", clientNum);
		form.put("vciNum", sn);
		form.put("vciCode", snCheckNum);
		form.put("isDefault", setMasterStatus);
		// This string is the same as METHOD, which is declared below but not referenced here.
		form.put("method", "ims.vci.bind");
		mOkHttpRequest.get(url, form, new DialogOkhttpCallback<BindDeviceBean>(mView.getActivity(), "") {

			@Override
			public void onSuccess(Response response, BindDeviceBean bean) {
				// The base callback runs before the result is read.
				super.onSuccess(response, bean);
				String result = bean.getResult();
				// The constant is compared first, so a null result falls through to
				// HttpRespondCode instead of throwing.
				if ("10000".equals(result)) {// 绑定成功
					mView.bindSuccess(bean);
				} else if ("24005".equals(result)) {
					mView.bindFailed();
				} else {
					HttpRespondCode.handleRespond(mView.getActivity(), result);
				}
			}

			@Override
			public void onTokenError(Response response, int code) {
				super.onTokenError(response, code);
				mView.loginAgain();
			}
		});
	}

	private static final String METHOD = "ims.vci.bind";
}
