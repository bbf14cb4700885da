/*
 * Validates the username and password typed into the login view, posts them to one of two login
 * endpoints, and on success stores the returned account in shared preferences and a local
 * authorization database. It then starts a Bluetooth auto-connect to the default bound device.
 * login expects a LoginBean directly, while loginIMS gets a LoginIMSBeans reply whose data
 * loginImsTransitionToHJG first reshapes into a LoginBean, so both paths end in the same
 * loginSuccess and view callback. A validation failure only shows a toast and sends nothing,
 * server error codes go to HttpRespondCode.handleRespond, and token errors ask the view to log in
 * again.
 */
package com.jallalor.mds.sdk.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.bluetooth.utils.BluetoothUtils;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.device.utils.GetDefaultDevcie;
import com.jallalor.mds.sdk.httpbean.DeviceBean;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.httpbean.LoginIMSBean;
import com.jallalor.mds.sdk.httpbean.LoginIMSBeans;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VciVehicleAuthorBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.user.view.ILoginView;
import com.jallalor.mds.sdk.vcivehicleauthordb.DBVciVehicleAuthorManager;
import com.jallalor.mds.sdk.vcivehicleauthordb.model.VciVehicleAuthorData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 登陆presenter
 */
public class LoginPresenter extends BasePresenter implements ILoginPresenter {

	private ILoginView mLoginView;
	private LoginUser mLoginUser;
	/**
	 * Taken from the view at construction, and loginSuccess writes every persisted login value
	 * through it.
	 */
	private SharedFileUtils mSharedFileUtils;
	/**
	 * Sent as the method parameter, and only by loginIMS.
	 */
	private static final String METHOD = "ims.user.login";

	public LoginPresenter(Context context, ILoginView view) {
		mContext = context;
		mLoginView = view;
		// Read once here, so the view must already be able to supply its preferences helper when
		// the presenter is built.
		mSharedFileUtils = mLoginView.getSharedFileUtils();
		mLoginUser = new LoginUser();
	}

	@Override
	public void login(String url, String customerNo, int serviceNo, String hardwareCode) {
		String username = mLoginView.getUserName();
		String passwd = mLoginView.getPassword();

		// Both fields need at least six characters, and the username is checked first, so a
		// five-character username such as "admin" gets the username hint whatever the password is.
		if (!TextUtils.isEmpty(username) && (username.length() >= 6)) {
			if (!TextUtils.isEmpty(passwd) && (passwd.length() >= 6)) {
				Map<String, Object> params = new HashMap<String, Object>(2);
				params.put("customerno", customerNo);
				params.put("username", username);
				params.put("password", passwd);
				params.put("serviceno", serviceNo);
				// The hardware code key is added only when a code is supplied, and otherwise the
				// request goes without it.
				if (!TextUtils.isEmpty(hardwareCode)) {
					params.put("hardwarecode", hardwareCode);
				}

				// The callback gets the view's activity and progress indicator, and onSuccess runs
				// loginSuccess before notifying the view, so stored data is already in place when
				// the view reacts.
				mOkHttpRequest.post(url, params, new DialogOkhttpCallback<LoginBean>(mLoginView.getActivity(), mLoginView.getHttpRequestProgress()) {

					@Override
					public void onSuccess(Response response, LoginBean bean) {
						String code = bean.getResultcode();
						// Any result code other than the success code leaves stored login data
						// untouched.
						if (code.equals(HttpRespondCode.RESPOND_SUCCESS)) {
							loginSuccess(bean);
							mLoginView.loginSuccess(bean.getResultcode(), bean);
						} else {
							HttpRespondCode.handleRespond(mContext, code);
						}
					}

					@Override
					public void onRequestFailure(Request request, IOException e) {
						super.onRequestFailure(request, e);
					}

					@Override
					public void onTokenError(Response response, int code) {
						super.onTokenError(response, code);
						// After the base handling, the view is told to start a fresh login.
						mLoginView.loginAgain();
					}

				});
			} else {
				ToastUtils.show(mContext, R.string.hint_register_password, Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtils.show(mContext, R.string.hint_register_username, Toast.LENGTH_SHORT);
		}
	}

	/*
		登录IMS：method=ims.user.login
	*/
	@Override
	public void loginIMS(String url, String customerNo, int serviceNo, String hardwareCode) {
		final String username = mLoginView.getUserName();
		final String passwd = mLoginView.getPassword();

		if (!TextUtils.isEmpty(username) && (username.length() >= 6)) {
			if (!TextUtils.isEmpty(passwd) && (passwd.length() >= 6)) {
				Map<String, Object> params = new HashMap<String, Object>(2);
				// The IMS request uses the keys clientNum and hardwareCode and adds METHOD, and
				// serviceNo is never sent on this path.
				params.put("clientNum", customerNo);
				params.put("username", username);
				params.put("password", passwd);
				params.put("method", METHOD);
				if (!TextUtils.isEmpty(hardwareCode)) {
					params.put("hardwareCode", hardwareCode);
				}

				mOkHttpRequest.post(url, params, new DialogOkhttpCallback<LoginIMSBeans>(mLoginView.getActivity(), mLoginView.getHttpRequestProgress()) {

					@Override
					public void onSuccess(Response response, LoginIMSBeans bean) {
						String code = bean.getResult();
						// The IMS reply signals success with the literal result "10000" rather
						// than HttpRespondCode.RESPOND_SUCCESS.
						if (code.equals("10000")) {
							// The converted bean is what gets persisted and passed to the view, so
							// the rest of the flow only ever sees the LoginBean shape.
							LoginBean loginBean = loginImsTransitionToHJG(bean.getData());
							loginSuccess(loginBean);
							mLoginView.loginSuccess(loginBean.getResultcode(), loginBean);
						} else {
							HttpRespondCode.handleRespond(mContext, code);
						}
					}

					@Override
					public void onRequestFailure(Request request, IOException e) {
						super.onRequestFailure(request, e);
					}

					@Override
					public void onTokenError(Response response, int code) {
						super.onTokenError(response, code);
						mLoginView.loginAgain();
					}

				});
			} else {
				ToastUtils.show(mContext, R.string.hint_register_password, Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtils.show(mContext, R.string.hint_register_username, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * IMS登录数据转换为LoginBean
	 */
	private LoginBean loginImsTransitionToHJG(LoginIMSBean bean) {
		LoginBean loginBean = new LoginBean();

		// The guid comes from the top level of the IMS data, while the user details come from its
		// nested user object.
		loginBean.setGuid(bean.getGuid());
		loginBean.setAddress(bean.getUser().getAddress());
		loginBean.setCompany(bean.getUser().getCompany());
		loginBean.setEmail(bean.getUser().getEmail());
		loginBean.setTelno(bean.getUser().getTel());
		loginBean.setUsername(bean.getUser().getUsername());
		loginBean.setPassword(bean.getUser().getPassword());


		// When the reply has no VCI list, vcicount, data and vcilist are not set on the bean.
		if (null != bean.getVciList()) {
			loginBean.setVcicount(bean.getVciList().size());

			List<VciVehicleAuthorBean> authorList = new ArrayList<>();
			List<VciDevice> deviceList = new ArrayList<>();
			// Each VCI entry yields one authorization bean and one device, so both lists keep the
			// reply's order and length; two VCIs give two items in each.
			for (int i = 0; i < bean.getVciList().size(); i++) {

				/*车型授权*/
				VciVehicleAuthorBean vciAuthorBean = new VciVehicleAuthorBean();
				vciAuthorBean.setContent(bean.getVciList().get(i).getPowers());
				// The count mirrors the number of power entries, so three powers give a count of
				// 3.
				vciAuthorBean.setCount(bean.getVciList().get(i).getPowers().size());
				vciAuthorBean.setVcisn(bean.getVciList().get(i).getVcisn());

				authorList.add(vciAuthorBean);

				/*绑定设备*/
				VciDevice device = new VciDevice();
				device.setBluetoothadd(bean.getVciList().get(i).getBluetoothAdd());
				device.setIsdefault(bean.getVciList().get(i).getIsDefault());
				device.setVcisn(bean.getVciList().get(i).getVcisn());
				device.setPairingpwd(bean.getVciList().get(i).getPairingPwd());
				device.setIsauto(bean.getVciList().get(i).getIsAuto());

				deviceList.add(device);
			}

			loginBean.setData(authorList);
			loginBean.setVcilist(deviceList);
		}
		return loginBean;
	}

	/**
	 * 登录成功后的操作
	 */
	private void loginSuccess(LoginBean bean) {
		// All account fields are saved before the VCI handling, including the remember-password
		// flag as the view reports it at this moment.
		mSharedFileUtils.setGuid(bean.getGuid());
		mSharedFileUtils.setCipherCode(bean.getCiphercode());
		mSharedFileUtils.saveLoginUser(GsonUtils.toJsonStr(bean));
		mSharedFileUtils.setLoginUserName(bean.getUsername());
		mSharedFileUtils.setLoginPassword(bean.getPassword());
		mSharedFileUtils.setRememberPasswordStatus(mLoginView.getCheckStatus());
		mSharedFileUtils.setVciCount(bean.getVcicount());

		// The list must be non-empty and the stored count nonzero for the VCI data to be
		// refreshed; otherwise the saved list becomes an empty string and the authorization
		// database is left as it was.
		if (bean.getVcilist().size() != 0 && bean.getVcicount() != 0) {
			mSharedFileUtils.saveUserBandVciList(GsonUtils.toJsonStr(bean.getVcilist()));

			// Old authorization rows are deleted before the insert, so the table then holds only
			// this login's authorizations.
			DBVciVehicleAuthorManager.getInstance().deleteVciVehicleAuthorData();

			List<VciVehicleAuthorData> mList = new ArrayList<>();
			for (VciVehicleAuthorBean authorBean : bean.getData()){
				String vciSN = authorBean.getVcisn();

				// One row is built per pair of VCI serial and authorization, so a VCI with two
				// authorizations yields two rows that share its serial.
				for (String state : authorBean.getContent()){
					VciVehicleAuthorData mData = new VciVehicleAuthorData();
					mData.setVciSn(vciSN);
					mData.setVehicleAuthorNumber(state);
					mList.add(mData);
				}
			}

			DBVciVehicleAuthorManager.getInstance().insertVciVehicleAuthorListData(mList);

		} else {
			mSharedFileUtils.saveUserBandVciList("");
		}
		//设置回连设备
		setConnectDefaultDevice(bean.getVcilist());
	}

	/*设置回连默认设备*/
	private void setConnectDefaultDevice(List<VciDevice> vlist) {
		// Every bound device becomes a BandVci with its address, default flag, serial and pairing
		// password, and the full list is handed to the connector.
		List<BandVci> blist = new ArrayList<>();
		for (VciDevice devcie : vlist) {
			BandVci bandVci = new BandVci();
			bandVci.setBluetoothadd(devcie.getBluetoothadd());
			bandVci.setIsdefault(devcie.getIsdefault());
			bandVci.setVcisn(devcie.getVcisn());
			bandVci.setPairingpwd(devcie.getPairingpwd());
			blist.add(bandVci);
		}

		VciDevice mVciDevice = GetDefaultDevcie.getDefualtDevice(vlist);
		// When no default device is found, nothing is configured and no connection is attempted.
		if (mVciDevice != null) {
			// The stored address string is converted to a Bluetooth address, then the PIN, serial,
			// auto-connect flag and bound list are set before autoConnectDelayed starts the
			// delayed connection.
			BluetoothConnect.getInstance().setDefaultAddr(BluetoothUtils.strToBluetoothAddr(mVciDevice.getBluetoothadd())).
					setDefaultPIN(mVciDevice.getPairingpwd()).setDefaultSN(mVciDevice.getVcisn()).setAutoConnect(true)
					.setBandDevices(blist).autoConnectDelayed();
		}

	}

}
