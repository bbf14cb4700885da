/*
 * Describes one group entry in a vehicle and function menu: its name, caption, icon, path, type
 * string, integer item type and counts. It also holds lists of vehicle data, menus and VIN
 * database downloads. getCaption prefers the localized StrTable text chosen by the shared
 * StrTableParse.strLanguage setting and falls back to the raw caption. Public string constants
 * give the values named for the type field, and public int constants give the codes named for the
 * item type. All three lists start as empty ArrayLists.
 */
package com.jallalor.mds.sdk.xml.model;

import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;

import java.util.ArrayList;
import java.util.List;

public class VehicleGroup {

    public final static String TYPE_DIAGNOSIS = "DIAGNOSIS";
    //车辆品牌诊断类型
    public final static String TYPE_CFMOTO = "CFMOTO";
    public final static String TYPE_NISSAN = "SPECIALNISSAN";
    public final static String TYPE_DIESEL_VEHICLE = "DieselVehicle";      // 大中重型柴油车公共系统
    public final static String TYPE_BAIC_ENG = "BAIC";
    public final static String TYPE_YUCHAI = "YUCHAI";
    public final static String TYPE_ISUZU_ENG = "ISUZU";
    public final static String TYPE_JIMAI = "JIMAINEW";
    public final static String TYPE_ANCHE = "ANCHE";
    public final static String TYPE_ISUZU_UINON = "UINON";
    public final static String TYPE_LANDWIND = "LANDWIND";
    public final static String TYPE_BAOYA = "BAOYA";
    public final static String TYPE_JDMC = "JDMC";
    public final static String TYPE_JBT_QD = "JBTQD";
    public final static String TYPE_SDT929_VW = "FAWVW";
    public final static String TYPE_ISUZU_CAR = "ISUZU_CAR";
    public final static String TYPE_HAWTAI_TRADITION = "HAWTAI_TRADITION";
    public final static String TYPE_HAWTAI_ELECTRIC = "HAWTAI_ELECTRIC";
    public final static String TYPE_MATCH = "MATCH";//匹配功能入口
    public final static String TYPE_NEW_ENERGY = "NewEnergy";//新能源功能入口

    /**
     * 购物
     */
    public final static String TYPE_SHOPPING = "shopping";
    public final static String TYPE_TECH_MODE = "tech_mode";
    public final static String TYPE_UPDATE_MANAGER = "upgrade";
    public final static String TYPE_DATA_SAVE = "dataSave";
    /**
     * 远程协助
     */
    public final static String TYPE_REMOTE_ASSISTANCE = "remote";
    /**
     * 厂商维修资料
     */
    public final static String TYPE_REPAIR_INFO = "repairInfo";


    private String name;

    /**
     * Fallback text that getCaption returns only when captionStr is null; toString prints this raw
     * field, not the localized text.
     */
    private String caption;// 节点的显示文字
    private StrTable captionStr;
    private String icon;
    private String path;
    /**
     * Kept as a String, unlike the int counters countNewLoad and countUpLoad.
     */
    private String count;

    //延长菜单的实现方式
    private String type;
    /**
     * Item-type code; the ITEM_TYPE_* constants name the values 0 to 4, but setGourpItemType
     * stores any int without checking it.
     */
    private int gourpItemType;

    /**
     * These codes are static but not final, so assigning one changes the value seen by every
     * reader.
     */
    public static int ITEM_TYPE_TITLE = 0;//标题
    public static int ITEM_TYPE_VCI_DEVICE = 1;//设备
    public static int ITEM_TYPE_VEHICLE = 2;//车型
    public static int ITEM_TYPE_APP = 3;//直接是按钮
    public static int ITEM_TYPE_VIN = 4;//VIN子项


    /**
     * Starts as an empty list, so getVehicleDatas returns non-null unless setVehicleDatas has
     * stored null.
     */
    private List<VehicleData> mVehicleDatas = new ArrayList<>();

    //组下面的所有菜单
    private List<VehicleMenu> mVehicleVehicleMenus = new ArrayList<>();

    private List<DownloadVinDbData> downloadVinDbDataList = new ArrayList<>();

    //新加车型将近几个月的数量
    private int countNewLoad;

    //上架车型的数量
    private int countUpLoad;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCountNewLoad() {
        return countNewLoad;
    }

    public void setCountNewLoad(int countNewLoad) {
        this.countNewLoad = countNewLoad;
    }

    public int getCountUpLoad() {
        return countUpLoad;
    }

    public void setCountUpLoad(int countUpLoad) {
        this.countUpLoad = countUpLoad;
    }

    public String getCount() {
        return count;
    }


    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCaption() {
        // The language choice works like this: with captionStr set and strLanguage "en_US", the
        // English text is returned; "zh_CN" or any other value gives the Chinese text. With
        // captionStr null, caption is returned whatever the language. Both StrTable getters turn
        // backslash-n into newlines.
        if (captionStr != null) {
            // strLanguage is a static field shared by every group, so changing it changes all
            // captions on their next read.
            if (StrTableParse.strLanguage.equals("zh_CN")) {
                return captionStr.getStrChinese();
            } else if (StrTableParse.strLanguage.equals("en_US")) {
                return captionStr.getStrEnglish();
            } else
                return captionStr.getStrChinese();
        }
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public StrTable getCaptionStr() {
        return captionStr;
    }

    public void setCaptionStr(StrTable captionStr) {
        this.captionStr = captionStr;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<DownloadVinDbData> getDownloadVinDbDataList() {
        return downloadVinDbDataList;
    }

    public void setDownloadVinDbDataList(List<DownloadVinDbData> downloadVinDbDataList) {
        this.downloadVinDbDataList = downloadVinDbDataList;
    }

    public List<VehicleData> getVehicleDatas() {
        return mVehicleDatas;
    }

    /**
     * Replaces the list reference rather than copying elements, so later changes to the passed
     * list show through here.
     */
    public void setVehicleDatas(List<VehicleData> vehicleDatas) {
        mVehicleDatas = vehicleDatas;
    }

    public List<VehicleMenu> getVehicleVehicleMenus() {
        return mVehicleVehicleMenus;
    }

    public void setVehicleVehicleMenus(List<VehicleMenu> vehicleVehicleMenus) {
        mVehicleVehicleMenus = vehicleVehicleMenus;
    }

    public int getGourpItemType() {
        return gourpItemType;
    }

    public void setGourpItemType(int gourpItemType) {
        this.gourpItemType = gourpItemType;
    }

    @Override
    public String toString() {
        // Reports the raw caption field, not the localized text from getCaption; the
        // listVehicleInfoTables entry prints that fixed label rather than any list contents.
        return "VehicleGroup{" +
                "name='" + name + '\'' +
                ", caption='" + caption + '\'' +
                ", icon='" + icon + '\'' +
                ", path='" + path + '\'' +
                ", count='" + count + '\'' +
                ", type='" + type + '\'' +
                ", listVehicleInfoTables=" + "listVehicleInfoTables" +
                ", countNewLoad=" + countNewLoad +
                ", countUpLoad=" + countUpLoad +
                '}';
    }
}
