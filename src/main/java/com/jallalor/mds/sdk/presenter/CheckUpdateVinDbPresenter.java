/*
 * Checks for VIN database updates and turns each reported route into a list entry for the UI.
 * startCheck hands a listener to VinUtils.checkUpdate, which relays errors and finish to the
 * ICheckUpdateVinDbPresenter callback. The update list goes through prepareUIListData, which
 * resolves an icon path and a display brand name from the menu files under WorkPath.mMenuPath. It
 * then keeps only the brands present in the network vehicle data. The presenter is reached through
 * a lazily created process-wide instance.
 */
package com.jallalor.mds.sdk.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.menu.DBVehicleManager;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vin.OnVciUpdateListener;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RouteInfo;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckUpdateVinDbPresenter {
    /**
     * Accepts file names ending in png, ignoring case; used to pick a brand icon from its
     * directory.
     */
    public static class UploadDataFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return name.toLowerCase().endsWith("png");
        }
    }

    private CheckUpdateVinDbPresenter() {
    }

    private static CheckUpdateVinDbPresenter vinDbPresenter;

    /**
     * Double-checked lazy creation. The outer null test skips locking once the instance exists,
     * and the second test inside the lock stops two threads from each building one.
     */
    public static CheckUpdateVinDbPresenter getInstance() {
        if (vinDbPresenter == null) {
            synchronized (CheckUpdateVinDbPresenter.class) {
                if (vinDbPresenter == null) {
                    vinDbPresenter = new CheckUpdateVinDbPresenter();
                }
            }
        }
        return vinDbPresenter;
    }

    public void startCheck(final ICheckUpdateVinDbPresenter callback) {
        VinUtils.checkUpdate(false, new OnVciUpdateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Progress progress) {
                // Only ERROR progress reaches the callback; other progress states are ignored.
                if (progress.status == Progress.ERROR) {
                    if (progress.exception != null) {
                        progress.exception.printStackTrace();
                    }
                    callback.onCheckError(progress);
                }

            }

            @Override
            public void onError(Progress progress, Throwable e) {
                callback.onCheckError(progress);
            }

            @Override
            public void onFinish() {
                callback.onCheckFinish();
            }

            @Override
            public void updateInfoList(List<RouteInfo> updateInfoList) {
                prepareUIListData(updateInfoList, callback);

            }
        });
    }

    /**
     * Builds one entry per route. Country and brand are trimmed first so path and name lookups use
     * clean segments. The description is a fixed prefix plus the route version, so version 3 gives
     * a text ending in V3.
     */
    private void prepareUIListData(List<RouteInfo> updateInfoList, ICheckUpdateVinDbPresenter callback) {
        List<DownloadVinDbData> downloadVinDbDataList = new ArrayList<>();
        for (RouteInfo info :
                updateInfoList) {
            DownloadVinDbData downloadVinDbData = new DownloadVinDbData();
            downloadVinDbData.setRouteInfo(info);
            downloadVinDbData.setIconPath(getIconPath(info.getCountry().trim(), info.getBrand().trim()));
            downloadVinDbData.setBrandName(getBrandName(info.getCountry().trim(), info.getBrand().trim()));
            downloadVinDbData.setDesc("更新部分路径信息,V" + info.getVersion());
            downloadVinDbDataList.add(downloadVinDbData);
        }
        callback.updateInfoList(compareVehicleList(downloadVinDbDataList));
    }

    /**
     * 根据品牌获取图标路径
     */
    private String getIconPath(String country, String brand) {
        String iconPath;
        // The icon directory is the country path plus the brand. If the directory exists, the
        // first png found is used, in whatever order listFiles returns. If it holds no png, a path
        // to <brand>.png inside it is returned. A missing directory gives an empty string.
        String path = getPathToCountry(country, brand) + brand + File.separator;
        File iconDir = new File(path);
        if (iconDir.exists()) {
            File[] files = iconDir.listFiles(new UploadDataFilter());
            if (files == null || files.length <= 0) {
                iconPath = path + brand + ".png";
            } else {
                iconPath = files[0].toString();
            }
        } else {
            iconPath = "";
        }


        return iconPath;
    }

    private String getBrandName(String country, String brand) {
        String brandChinese = brand;
        // Parses StrTable.txt from the country directory. Returns the Chinese name of the first
        // entry whose key contains the brand or whose English text equals it, both ignoring case.
        // With no match, or an empty table, the brand itself is returned.
        Map<String, StrTable> strTableMap = StrTableParse.parse(getPathToCountry(country, brand), "StrTable.txt", false);
        Iterator<String> iter = strTableMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            StrTable strTable = strTableMap.get(key);
            if (key.toLowerCase().contains(brand.toLowerCase())
                    || strTable.getStrEnglish().equalsIgnoreCase(brand.toLowerCase())) {
                brandChinese = strTable.getStrChinese();
                break;
            } else {
                brandChinese = brand;
            }
        }
        return brandChinese;
    }

    @NonNull
    private String getPathToCountry(String country, String brand) {
        String path;
        // A brand containing OBDII gets its own folder in place of Function. Country EU with brand
        // OBDII gives mMenuPath + DIAGNOSIS/OBDII/EU/, while any other brand gives
        // DIAGNOSIS/Function/EU/.
        path = WorkPath.mMenuPath + "DIAGNOSIS" + File.separator + (brand.contains("OBDII") ? brand : "Function") + File.separator + country + File.separator;
        return path;
    }

    private List<DownloadVinDbData> compareVehicleList(List<DownloadVinDbData> brandList) {
        List<String> brandStrList = new ArrayList<String>();
        List<VehicleData> vehicleDataList = DBVehicleManager.getInstance().getNetVehicleData();
        if (vehicleDataList != null && vehicleDataList.size() > 0) {
            for (VehicleData data : vehicleDataList) {
                brandStrList.add(data.getVehicleBrand());
            }
        }

        List<DownloadVinDbData> demoBrandList = new ArrayList<>();
        if (brandList != null && brandList.size() > 0) {
            for (DownloadVinDbData data : brandList) {
                // Matching is by exact brand name after getBrandName has translated it. An entry
                // survives only if a network vehicle record has that same brand string, so a null
                // or empty vehicle list drops every entry.
                if (brandStrList.contains(data.getBrandName())) {
                    demoBrandList.add(data);
                } else {
                    Log.e("TAG", "downloadVinDbData : " + data.getBrandName());
                }
            }
        }
        return demoBrandList;
    }

}
