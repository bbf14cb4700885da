/*
 * VehicleData entry describing a VIN database to download, with icon path, brand name, route and
 * description, plus a download Progress kept only in memory. It is Parcelable so it can pass
 * between Android components. The parcel carries only iconPath, brandName, routeInfo and desc.
 */
package com.jallalor.mds.sdk.httpbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vin.bean.RouteInfo;

/**
 * 需要下载的VIN数据库实体类
 */
public class DownloadVinDbData extends VehicleData implements Parcelable {
    private String iconPath;
    private String brandName;
    private RouteInfo routeInfo;
    private String desc;

    /**
     * Not written to the parcel, so an instance rebuilt from a parcel has a null progress.
     */
    private Progress mProgress;

    public DownloadVinDbData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * must change both, or values land in the wrong fields.
     */
    private DownloadVinDbData(Parcel source) {
        iconPath = source.readString();
        brandName = source.readString();
        routeInfo = source.readParcelable(RouteInfo.class.getClassLoader());
        desc = source.readString();
    }

    /**
     * Required by the Parcelable contract to rebuild single instances and typed arrays.
     */
    public static final Creator<DownloadVinDbData> CREATOR = new Creator<DownloadVinDbData>() {
        @Override
        public DownloadVinDbData createFromParcel(Parcel in) {
            return new DownloadVinDbData(in);
        }

        @Override
        public DownloadVinDbData[] newArray(int size) {
            return new DownloadVinDbData[size];
        }
    };

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public RouteInfo getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    /**
     * Overrides VehicleData's accessor, so desc is kept in this class's own field, the one written
     * to the parcel.
     */
    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Progress getProgress() {
        return mProgress;
    }

    public void setProgress(Progress progress) {
        mProgress = progress;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconPath);
        dest.writeString(brandName);
        dest.writeParcelable(routeInfo, flags);
        dest.writeString(desc);
    }
}
