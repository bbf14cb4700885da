/*
 * Serializable data holder describing one zip download: its URLs, the ZipScret string, the zip
 * name, the target and save paths, the menu and brand versions, the ifBuy string, a vehicle id and
 * two boolean flags. Every method only reads or writes one field, with no checks.
 */
package com.jallalor.mds.sdk.download;

import java.io.Serializable;

public class ZipInfo implements Serializable{

    /**
     * The fields have package-private access, so classes in the same package can read or write
     * them directly without the accessors.
     */
    String DownLoadZipUrl;
    String ZipScret;
    String Zipname;
    String DownloadUrl;
    String Targetpath;
    String menuVersion;
    String brandVersion;
    /**
     * ifBuy is held as free text rather than a boolean, so any value, including null, is accepted.
     */
    String ifBuy;
    String vehicleId;
    String fileSavePath;
    /**
     * Both boolean flags default to false until a setter is called.
     */
    boolean isNewDownLoad;
    boolean isRelease;

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public boolean isRelease() {
        return isRelease;
    }

    /**
     * Pairs with the isRelease() getter; there is no setter named setRelease.
     */
    public void setIsRelease(boolean release) {
        isRelease = release;
    }

    /**
     * Writes the same field as setNewDownLoad below; the two setters are interchangeable.
     */
    public void setIsNewDownLoad(boolean isNewDownLoad) {
        this.isNewDownLoad = isNewDownLoad;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public boolean isNewDownLoad() {
        return isNewDownLoad;
    }

    /**
     * Writes the same field as setIsNewDownLoad above.
     */
    public void setNewDownLoad(boolean newDownLoad) {
        isNewDownLoad = newDownLoad;
    }

    public String getBrandVersion() {
        return brandVersion;
    }

    public void setBrandVersion(String brandVersion) {
        this.brandVersion = brandVersion;
    }

    public String getIfBuy() {
        return ifBuy;
    }

    public void setIfBuy(String ifBuy) {
        this.ifBuy = ifBuy;
    }

    public String getDownLoadZipUrl() {
        return DownLoadZipUrl;
    }

    public void setDownLoadZipUrl(String downLoadZipUrl) {
        DownLoadZipUrl = downLoadZipUrl;
    }

    public String getZipScret() {
        return ZipScret;
    }

    public void setZipScret(String zipScret) {
        ZipScret = zipScret;
    }

    public String getZipname() {
        return Zipname;
    }

    public void setZipname(String zipname) {
        Zipname = zipname;
    }



    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }



    public String getTargetpath() {
        return Targetpath;
    }

    public void setTargetpath(String targetpath) {
        Targetpath = targetpath;
    }

    public String getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersion(String menuVersion) {
        this.menuVersion = menuVersion;
    }
}
