/*
 * Reply to a menu download request: on top of the BaseHttpRespond envelope it carries a zip size,
 * an update state, master and second version numbers, a download URL and a list of incremental
 * menu entries.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

public class DownloadMenuBean extends BaseHttpRespond{
    //zip文件大小
    private int fileSize;
    private int updatestate;
    //增量更新菜单
    private List<DownloadMenuIncrementMenuBean> menu;
    //菜单增量更新版本号
    private int secondversion;
    /**
     * Kept apart from secondversion; neither setter changes the other number.
     */
    private int masterversion;
    //下载地址
    private String url;

    /**
     * Null until set; each entry is a DownloadMenuIncrementMenuBean.
     */
    public List<DownloadMenuIncrementMenuBean> getMenu() {
        return menu;
    }

    public void setMenu(List<DownloadMenuIncrementMenuBean> menu) {
        this.menu = menu;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getSecondversion() {
        return secondversion;
    }

    public void setSecondversion(int secondversion) {
        this.secondversion = secondversion;
    }

    public int getUpdatestate() {
        return updatestate;
    }

    public void setUpdatestate(int updatestate) {
        this.updatestate = updatestate;
    }

    public int getMasterversion() {
        return masterversion;
    }

    public void setMasterversion(int masterversion) {
        this.masterversion = masterversion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
