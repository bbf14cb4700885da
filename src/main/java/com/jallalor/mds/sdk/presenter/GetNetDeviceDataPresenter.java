/*
 * Requests the VCI firmware list for a customer, and turns each SDK and APP entry into a BinInfo
 * with a local target path under the VCI data folder. It then compares those entries with the
 * firmware already found locally by VciFirmwareManager. Where at least one entry needs
 * downloading, it deletes any existing local files at those entries' target paths. It reports the
 * full list to the view. Non-success result codes go to the view with the server version and no
 * list. A transport failure is reported as "10000", and a token error asks the view to log in
 * again.
 */
package com.jallalor.mds.sdk.presenter;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.download.vci.BinInfo;
import com.jallalor.mds.sdk.httpbean.NetDeviceDataBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.vcidevice.control.VciFirmwareManager;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.view.IGetNetDeviceDataView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取网络设备数据presenter
 */
public class GetNetDeviceDataPresenter implements IGetNetDeviceDataPresenter {
    private IGetNetDeviceDataView mView;
    private OkHttpRequest mOkHttpRequest;

    public GetNetDeviceDataPresenter(IGetNetDeviceDataView view) {
        this.mView = view;
        this.mOkHttpRequest = OkHttpRequest.getInstance();
    }

    @Override
    public void getNetDeviceData(String url, String customerno) {
        // String concatenation turns a null customerno into the text "null" rather than dropping
        // the parameter.
        Map<String, String> params = new HashMap<>();
        params.put("serviceno", "" + Config.MDS_SM_VCI_LIST_NOLOGIN);
        params.put("customerno", "" + customerno);
        // The callback is built with the view's activity and HTTP progress object, so the view
        // must be able to supply both when this is called.
        mOkHttpRequest.get(url, params, new DialogOkhttpCallback<NetDeviceDataBean>(mView.getActivity(), mView.getHttpRequestProgress()) {

            @Override
            public void onSuccess(Response response, NetDeviceDataBean netDeviceDataBean) {
                String resultcode = netDeviceDataBean.getResultcode();
                if (resultcode.equals(HttpRespondCode.RESPOND_SUCCESS)) {
                    handleGetNetDeviceSuccess(netDeviceDataBean);
                } else if (resultcode.equals(HttpRespondCode.RESPOND_UPDATE_NO)) {
                    mView.getNetDeviceDataResult(HttpRespondCode.RESPOND_UPDATE_NO, netDeviceDataBean.getVersion(), null);
                } else if (resultcode.equals(HttpRespondCode.RESPOND_VCI_CLIENT_NOMATCH)) {
                    mView.getNetDeviceDataResult(HttpRespondCode.RESPOND_VCI_CLIENT_NOMATCH, netDeviceDataBean.getVersion(), null);
                } else if (resultcode.equals(HttpRespondCode.RESPOND_PARAM_NULL)) {
                    mView.getNetDeviceDataResult(HttpRespondCode.RESPOND_PARAM_NULL, netDeviceDataBean.getVersion(), null);
                } else {
                    // Any result code not matched above is reported to the view as
                    // RESPOND_PARAM_NULL, the same as a real parameter-null response.
                    mView.getNetDeviceDataResult(HttpRespondCode.RESPOND_PARAM_NULL, netDeviceDataBean.getVersion(), null);
                }
            }

            @Override
            public void onTokenError(Response response, int code) {
                // The base handling runs first, then the view is asked to log in again.
                super.onTokenError(response, code);
                mView.loginAgain();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                // Transport failures carry the code "10000" with neither version nor list.
                mView.getNetDeviceDataResult("10000", null, null);
            }
        });
    }

    /**
     * Converts the server's SDK entries and then APP entries into BinInfo objects in that order.
     * It works out which ones need downloading, clears their old local files, and reports the
     * result.
     */
    private void handleGetNetDeviceSuccess(NetDeviceDataBean netDeviceDataBean) {
        List<BinInfo> bininfo = new ArrayList<>();

        for (int i = 0; i < netDeviceDataBean.getSdkdata().size(); i++) {
            BinInfo info = new BinInfo();
            info.setDownloadurl(netDeviceDataBean.getSdkdata().get(i).getUrl());
            info.setSDKBINVer(netDeviceDataBean.getSdkdata().get(i).getVersionnum());
            info.setPCBVer(netDeviceDataBean.getSdkdata().get(i).getPcbversionnum());
            info.setDescription(netDeviceDataBean.getSdkdata().get(i).getDescription());
            info.setFileLength(netDeviceDataBean.getSdkdata().get(i).getFilesize());
            String downloadUrl = netDeviceDataBean.getSdkdata().get(i).getUrl();
            // The filename is everything after the last "/", for example ".../fw/app_1.2.bin"
            // gives "app_1.2.bin". A URL without "/" gives lastIndexOf -1, so the whole URL
            // becomes the filename.
            String filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
            // For the example above the target is mVciDataPath + "IMS_HJG/SDK/app_1.2.bin"; APP
            // entries use the APP folder instead.
            info.setURLVer(WorkPath.mVciDataPath + "IMS_HJG" + File.separator + "SDK" + File.separator + filename);
            info.setBINType("SDK");
            info.setFileName(filename);
            bininfo.add(info);
        }
        for (int i = 0; i < netDeviceDataBean.getAppdata().size(); i++) {
            BinInfo info = new BinInfo();
            info.setDownloadurl(netDeviceDataBean.getAppdata().get(i).getUrl());
            info.setAPPBINVer(netDeviceDataBean.getAppdata().get(i).getVersionnum());
            // The APP entry's minimum SDK version is stored in the SDKBINVer field, which
            // getDownloadBinInfo later reads as the APP base version.
            info.setSDKBINVer(netDeviceDataBean.getAppdata().get(i).getMinsdkversionnum());
            info.setDescription(netDeviceDataBean.getAppdata().get(i).getDescription());
            info.setFileLength(netDeviceDataBean.getAppdata().get(i).getFilesize());
            String downloadUrl = netDeviceDataBean.getAppdata().get(i).getUrl();
            String filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
            info.setURLVer(WorkPath.mVciDataPath + "IMS_HJG" + File.separator + "APP" + File.separator + filename);
            info.setBINType("APP");
            info.setFileName(filename);
            bininfo.add(info);
        }
        List<BinInfo> downloadBinList = new ArrayList<>();
        // When the server sent no entries, the comparison is skipped and the view receives an
        // empty, non-null list.
        if (bininfo.size() != 0) {
            try {
                String fileFilePath = WorkPath.mVciDataPath + "IMS_HJG";
                // SDK entries are checked before APP entries. If either lookup throws, the
                // exception is caught and whatever was already added is kept.
                List<VciFirmware> sdkFirmwareList = VciFirmwareManager.getFirmwares(fileFilePath, "SDK");
                List<BinInfo> sdkList = getDownloadBinInfo(bininfo, sdkFirmwareList, "SDK");
                downloadBinList.addAll(sdkList);
                List<VciFirmware> appFirmwareList = VciFirmwareManager.getFirmwares(fileFilePath, "APP");
                List<BinInfo> appList = getDownloadBinInfo(bininfo, appFirmwareList, "APP");
                downloadBinList.addAll(appList);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Nothing needs downloading, so the view receives the result code and version with a
            // null list.
            if (downloadBinList == null || downloadBinList.size() == 0) {
                mView.getNetDeviceDataResult(netDeviceDataBean.getResultcode(), netDeviceDataBean.getVersion(), null);
                return;
            } else {
                String descr = "";

                for (int i = 0; i < downloadBinList.size(); i++) {
                    descr = descr + downloadBinList.get(i).getDescription() + " ";

                    downloadBinList.get(i).getFileLength();
                    // For each entry that needs downloading, any existing file at its local target
                    // path is deleted before reporting.
                    File file = new File(downloadBinList.get(i).getURLVer());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
        // The view receives every converted entry, not only the ones selected for download.
        mView.getNetDeviceDataResult(netDeviceDataBean.getResultcode(), netDeviceDataBean.getVersion(), bininfo);
    }

    /**
     * Returns the entries of fileType that have no matching local firmware, or whose matching
     * firmware file is missing at the target path. For SDK entries the base version is the PCB
     * version and the file version is the SDK version. For APP entries they are the minimum SDK
     * version and the APP version.
     */
    private List<BinInfo> getDownloadBinInfo(List<BinInfo> bininfo, List<VciFirmware> firmwareList, String fileType) {
        List<BinInfo> downloadBinList = new ArrayList<>();
        for (int i = 0; i < bininfo.size(); i++) {
            BinInfo binInfo = bininfo.get(i);
            if (!binInfo.getBINType().equals(fileType)) {
                continue;
            }

            // With no local firmware of this type, every entry of the type is selected.
            if (firmwareList == null || firmwareList.size() <= 0) {
                downloadBinList.add(binInfo);
                continue;
            }

            boolean needDownload = true;
            // The first firmware whose base and file versions both match decides the entry. If
            // none match, needDownload stays true. Example: an SDK entry with PCB "B2" and version
            // "1.3" against a local firmware with "B2" and "1.2" fails the second check, so it is
            // selected.
            for (VciFirmware firmware : firmwareList) {
                String baseVersion = "";
                if (fileType.equals("SDK")) {
                    baseVersion = binInfo.getPCBVer();
                } else if (fileType.equals("APP")) {
                    baseVersion = binInfo.getSDKBINVer();
                }

                if (!baseVersion.equals(firmware.getBaseVersion())) {
                    continue;
                }

                String ftpVersion = "";
                if (fileType.equals("SDK")) {
                    ftpVersion = binInfo.getSDKBINVer();
                } else if (fileType.equals("APP")) {
                    ftpVersion = binInfo.getAPPBINVer();
                }

                if (!ftpVersion.equals(firmware.getFileVersion())) {
                    continue;
                }

                String urlver = binInfo.getURLVer();
                File localFile = new File(urlver);
                // A matching firmware whose file exists at the target path means the entry is
                // skipped; a missing file selects it again.
                if (localFile == null || localFile.exists()) {
                    needDownload = false;
                } else {
                    needDownload = true;
                }
                break;
            }

            if (needDownload) {
                downloadBinList.add(binInfo);
            }
        }
        return downloadBinList;
    }
}
