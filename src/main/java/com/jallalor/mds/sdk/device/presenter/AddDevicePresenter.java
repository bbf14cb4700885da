/*
 * Validates the serial number and pairing code typed into the add-device view, then sends them
 * with the customer number, service number, guid and master flag as a GET request. The request
 * goes through the shared OkHttpRequest with a dialog-showing callback. The response code then
 * decides whether the view gets the bound device list, a failure call, or general error handling.
 */
package com.jallalor.mds.sdk.device.presenter;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.device.views.IAddDeviceView;
import com.jallalor.mds.sdk.httpbean.MyDeviceBeen;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class AddDevicePresenter extends BaseDevicePresenter implements IAddDevicePresenter {

	private IAddDeviceView mView;

	public AddDevicePresenter(IAddDeviceView view) {
		super(view.getActivity());
		mView = view;
	}

	@Override
	public void addDevice(String url, String clientNum, int serviceNo, String guid) {
		int setMasterStatus = mView.getAddVciMastorStatus();
		String sn = mView.getAddVciSn();
		String snCheckNum = mView.getAddVciPairCode();
		// An empty string also fails the length test, so any serial that is not 12 characters long
		// shows a toast and no request is sent.
		if (sn.equals("") || sn.length() != 12) {
			ToastUtils.show(mContext, R.string.toast_set_SN);
			return;
		}
		// The pairing code must be exactly 4 characters.
		if (snCheckNum.equals("") || snCheckNum.length() != 4) {
			ToastUtils.show(mContext, R.string.toast_sn_checkNum_please_input);
			return;
		}
		Map<String, Object> form = new HashMap<>(2);
		form.put("guid", guid);
		form.put("customerno", clientNum);
		form.put("serviceno", serviceNo);
		form.put("vcisn", sn);
		form.put("vcicode", snCheckNum);
		form.put("isdefault", setMasterStatus);
		mOkHttpRequest.get(url, form, new DialogOkhttpCallback<MyDeviceBeen>(mView.getActivity(), "") {

			@Override
			public void onSuccess(Response response, MyDeviceBeen myDeviceBeen) {
				String resultcode = myDeviceBeen.getResultcode();
				// "0000" passes the returned device list to the view and "0045" calls addFailed.
				// Any other code goes to HttpRespondCode. A null code would throw here, because
				// equals is called on it.
				if (resultcode.equals("0000")) {// 绑定成功
					mView.addSuccess(myDeviceBeen.getVcilist());
				} else if (resultcode.equals("0045")) {
					mView.addFailed();
				} else {
					HttpRespondCode.handleRespond(mContext, resultcode);
				}
			}

			@Override
			public void onTokenError(Response response, int code) {
				// The base token handling runs first, then the view is asked to log in again.
				super.onTokenError(response, code);
				mView.loginAgain();
			}
		});
	}
}
