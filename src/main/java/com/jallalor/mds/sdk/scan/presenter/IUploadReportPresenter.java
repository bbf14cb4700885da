/*
 * Uploads a report, either by title or from a scan result.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ScanResult;

public interface IUploadReportPresenter {
    void uploadReport(String title);

    void uploadReport(ScanResult scanResult);
}
