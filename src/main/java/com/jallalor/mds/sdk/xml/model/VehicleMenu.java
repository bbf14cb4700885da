/*
 * Holds one entry of a vehicle menu tree, linked upward through parent and downward through
 * childs. Seven fields carry Column annotations naming columns of the Menu table. The remaining
 * fields hold extra state such as version, permission, update and lifecycle values, plus the
 * SlideView bound to the entry. Several getters return a default instead of the stored value:
 * display falls back to "true", vw_key to "" and flag to "0". getCaption picks the Chinese or
 * English text according to StrTableParse.strLanguage.
 */
package com.jallalor.mds.sdk.xml.model;

import android.text.TextUtils;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;
import com.jallalor.mds.sdk.view.listview.SlideView;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;

import java.util.List;

@Table(name = "Menu")
public class VehicleMenu extends Vehicle {
    @Column(name = "backward")
    private int backward;
    @Column(name = "forward")
    private int forward;
    @Column(name = "chinese")
    private String chinese;
    @Column(name = "vw_key")
    private String vw_key;
    @Column(name = "english")
    private String english;
    @Column(name = "scan_vin")
    private String scanVin;
    @Column(name = "flag")
    private String flag = "";
    private String vehicleNum;
    private String count;
    private String version;
    private String clearAllDtc;
    private boolean isRelease;
    private String mActiveNote;
    public static final String ACTIVE_NOTE_XML_TAG = "active_note";

    private String display; //true：菜单可见(默认) false:菜单不可见
    private boolean isNewDownLoad;
    private boolean isHavePermission = false;
    /**
     * Plain int, starting at 0 until setIsupdate changes it.
     */
    private int isupdate = 0;

    /**
     * Starts at 1, not 0, for every new entry.
     */
    private int lifeCycle = 1 ;

    private String sortLetter;  //显示数据拼音的首字母
    private SlideView slideView;

    /**
     * setParent does not add this entry to the parent's childs, and setChilds does not set the
     * children's parent, so callers must keep both links in step themselves.
     */
    private VehicleMenu parent;
    /**
     * Stays null until setChilds is called; getChilds hands back this same list, so changes made
     * through it change this entry's children.
     */
    private List<VehicleMenu> childs;

    public int getBackward() {
        return backward;
    }
    public void setBackward(int backward) {
        this.backward = backward;
    }
    public int getForward() {
        return forward;
    }
    public void setForward(int forward) {
        this.forward = forward;
    }

    public String getChinese() {
        return chinese;
    }
    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getEnglish() {
        return english;
    }
    public void setEnglish(String english) {
        this.english = english;
    }


    /**
     * With isFunction true, returns chinese for "zh_CN", english for "en_US" and "" for any other
     * language; either text can still be null if it was never set. With isFunction false, it
     * defers to the superclass's no-argument getCaption.
     */
    @Override
    public String getCaption(boolean isFunction) {
        if(isFunction){
            return StrTableParse.strLanguage.equals("zh_CN")?getChinese():StrTableParse.strLanguage.equals("en_US")?getEnglish():"";
        }else{
            return super.getCaption();
        }
    }
    public String getActiveNote() {
        return mActiveNote;
    }

    public void setActiveNote(String mActiveNote){
        this.mActiveNote = mActiveNote;
    }

    /**
     * An unset display reads as "true", so entries loaded without the value count as visible; any
     * stored string comes back unchanged, not only "true" or "false".
     */
    public String getDisplay() {
        return display==null?"true":display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Null becomes "", so callers can compare the key without a null check.
     */
    public String getVw_key() {
        return vw_key==null?"":vw_key;
    }

    public void setVw_key(String vw_key) {
        this.vw_key = vw_key;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }
    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }
    public boolean isNewDownLoad() {
        return isNewDownLoad;
    }
    public void setNewDownLoad(boolean isNewDownLoad) {
        this.isNewDownLoad = isNewDownLoad;
    }
    /**
     * The field starts as "", so before setFlag runs this returns "0"; setFlag(null) or
     * setFlag("") also read back as "0".
     */
    public String getFlag() {
        if(TextUtils.isEmpty(flag)){
            return "0";
        }
        return flag;
    }
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }


    public  String getSortLetter() {
        return sortLetter;
    }
    public  void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public VehicleMenu getParent() {
        return parent;
    }

    public void setParent(VehicleMenu parent) {
        this.parent = parent;
    }

    public List<VehicleMenu> getChilds() {
        return childs;
    }

    public void setChilds(List<VehicleMenu> childs) {
        this.childs = childs;
    }

    public boolean isRelease() {
        return isRelease;
    }

    public void setRelease(boolean release) {
        isRelease = release;
    }

    /**
     * Starts as "" rather than null, so getMunuId returns a non-null value until setMunuId is
     * given null.
     */
    private String mMunuId = "";

    public String getMunuId() {
        return mMunuId;
    }

    public void setMunuId(String mMunuId) {
        this.mMunuId = mMunuId;
    }


    public int getIsupdate() {

        return isupdate;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }

    public int getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public String getScanVin() {
        return scanVin;
    }

    public void setScanVin(String scanVin) {
        this.scanVin = scanVin;
    }

    public String getClearAllDtc() {
        return clearAllDtc;
    }

    public void setClearAllDtc(String clearAllDtc) {
        this.clearAllDtc = clearAllDtc;
    }

    public boolean isHavePermission() {

        return isHavePermission;
    }

    public void setHavePermission(boolean havePermission) {
        isHavePermission = havePermission;
    }
}
