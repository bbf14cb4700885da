/*
 * Callback contract for a view that fetches device data over the network, receiving an
 * authorization string, a key and a list of BinInfo entries.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.download.vci.BinInfo;

import java.util.List;

public interface IGetNetDeviceDataView extends IBaseView, IHttpRequestProgress {
    void getNetDeviceDataResult(String authorString,String authorKey,List<BinInfo> mAuthorBinInfoList);
}
