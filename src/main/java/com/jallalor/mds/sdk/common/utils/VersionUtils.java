/*
 * Looks up the newest version of a vehicle series and compares version strings such as "V1.2.3": a
 * single leading character, then dot-separated numbers. Both comparisons drop that first
 * character, split on dots and compare parts from the left. The first differing part decides the
 * result. hasNewVehicleData joins these steps: it reads the local version from Car_Type_Num.txt
 * and compares it with the record's maxver.
 */
package com.jallalor.mds.sdk.common.utils;

import android.text.TextUtils;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.menu.DBVehicleManager;
import com.jallalor.mds.sdk.utils.MapVehicleAnalysis;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.List;

public class VersionUtils {
    /**
     * 根据车系名称获取数据库中的版本
     */
    public static String getVehicleNewVersion(VehicleMenu menu) {
        // Returns the maxver of the first record whose brand equals the menu's Chinese caption, or
        // null when no record matches.
        List<VehicleData> veDataList = DBVehicleManager.getInstance().getVehicleDataByConditions(Config.FunctionPathName);
        for (VehicleData veData : veDataList) {
            if (menu.getCaptionStrTable().getStrChinese().equals(veData.getVehicleBrand())) {
                return veData.getMaxver();
            }
        }
        return null;
    }

    /**
     * 判断新版本号是否比当前版本号高
     */
    public static boolean checkVersionNew(String curVersion, String newVersion) {
        // An empty current version is older than any version. An empty new version is never newer.
        // Equal strings are not newer.
        if (TextUtils.isEmpty(curVersion)) {
            return true;
        }
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }
        if (curVersion.equals(newVersion)) {
            return false;
        }
        curVersion = curVersion.substring(1, curVersion.length());
        newVersion = newVersion.substring(1, newVersion.length());
        String[] strs = curVersion.split("\\.");
        String[] strsNew = newVersion.split("\\.");
        int number;
        int number1;
        // Example: "V1.2" against "V1.10" has equal first parts, then 2 < 10, so the result is
        // true. A shorter new version with an equal prefix, as "V1.2.3" against "V1.2", gives
        // false.
        for (int i = 0; i < strsNew.length; i++) {
            try {
                // The new part is parsed before the length check, so an extra non-numeric new part
                // still gives true through the catch.
                number = Integer.valueOf(strsNew[i]);
                if (i >= strs.length) {
                    //如果新版本号位数长了，那么新版本高
                    return true;
                }
                number1 = Integer.valueOf(strs[i]);
            } catch (Exception e) {
                return true;
            }
            if (number1 < number) {
                return true;
            } else if (number1 > number) {
                return false;
            }
        }
        return false;
    }

    /**
     * 计算当前版本号和新版本号差了几
     *
     * @param curVersion 当前版本号
     * @param newVersion 新版本号
     * @return 两个版本号差异值
     */
    public static int checkVersionUpdateNum(String curVersion, String newVersion) {
        // A lower new version gives a negative value: "V2.0" against "V1.5" gives 1-2 = -1.
        if (TextUtils.isEmpty(curVersion)) {
            return 1;
        }
        if (TextUtils.isEmpty(newVersion)) {
            return -1;
        }
        if (curVersion.equals(newVersion)) {
            return 0;
        }
        //去掉开头的V，截取字符串
        curVersion = curVersion.substring(1, curVersion.length());
        newVersion = newVersion.substring(1, newVersion.length());

        int number;
        int number1;
        //注意正则表达式中的点号要用两个斜杠开头
        String[] strs = curVersion.split("\\.");
        //新版本的字符串数组
        String[] strsNew = newVersion.split("\\.");
        int num = 0;
        // The first differing part decides the difference: "V1.9" to "V2.0" gives 2-1 = 1.
        // Extra new parts add their whole value, and unparsable parts add 1.
        for (int i = 0; i < strsNew.length; i++) {
            try {
                number = Integer.valueOf(strsNew[i]);
                if (i < strs.length) {
                    number1 = Integer.valueOf(strs[i]);
                    num += number - number1;
                    if (number != number1) {
                        return num;
                    }
                } else {
                    num += number;
                }
            } catch (Exception e) {
                num++;
            }
        }
        return num;
    }

    /**
     * Returns 1 when the record's maxver is newer than the local data, 0 when it is not, and -1
     * when the version file is absent.
     */
    public static int hasNewVehicleData(VehicleData vd) {
        String path = vd.getClientpath().replace("\\", "/");
        String filePath = WorkPath.mDiagnosisProgramPath + File.separator + path + File.separator + "Car_Type_Num.txt";
        File carNumFile = new File(filePath);
        if (carNumFile.exists()) {
            String fileData = MapVehicleAnalysis.TxtFileParse(carNumFile).get(0);
            // The third comma-separated field of the file's first parsed entry is read as the
            // local version; a line with fewer than three fields leaves the local version empty.
            String[] vehicleData = fileData.split(",");
            // An empty local version makes checkVersionNew return true, so a line with fewer than
            // three fields reports 1.
            return checkVersionNew(vehicleData.length > 2 ? vehicleData[2] : "", vd.getMaxver()) ? 1 : 0;
        } else {
            //表示文件夹内没有版本信息文件
            return -1;
        }
    }
}
