package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ScanResult;

public interface ICacheUploadData {

    /**
     * 设置项目名称
     *
     * @param projectName
     */
    void setProjectName(String projectName);


    /**
     * 设置项目目录名称
     *
     * @param folderName
     */
    void setProjectFolderName(String folderName);

    /**
     * 缓存报告
     *
     * @param vciConnectType
     */
    void saveReport(String vciConnectType);

    /**
     * Overload that caches a report built from a scan result rather than from a connection type.
     */
    void saveReport(ScanResult scanResult);

    /**
     * 加载报告 上传 报告名称可自定义
     *
     * @param customName
     * @return
     */
    String loadReport(String customName);

    /**
     * 获取上传文件路径
     *
     * @param ext 文件类型 不包括'.'比如上传视频.mp4   ext=mp4
     * @return
     */
    String getUploadFilePath(String ext);

}
