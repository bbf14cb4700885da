/*
 * Carries the state of one scanned vehicle system (name, state strings, VIN, fault codes and
 * several boolean flags) and lets Android pass it between components as a Parcelable. When an
 * ActivateInfo is attached, the getters for name, path, event state and function path re-derive
 * their value from it on every call and store it. A value set earlier through the matching setter
 * is therefore replaced on the next read. Without an ActivateInfo, those getters return the stored
 * field. The Parcel constructor and writeToParcel share one fixed field order, and both must keep
 * it.
 */
package com.jallalor.mds.sdk.xml.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;

import java.util.List;

public class ScanSystemInfo implements Parcelable {

    /**
     * Starts as an empty string, so reads return "" rather than null until something else is set.
     */
    private String systemName = "";            //系统名字[优先从激活获取]
    private String systemState = "";
    private String codedState = "";
    private String eventState = "";            //动作状态优先取激活
    private String systemPath = "";            //系统路径[激活]
    private String vin = "";
    private boolean isFaultShowing = false;    //故障码是否点开
    private String currentShow = "";
    /**
     * Has no initializer, so it stays null until setFaultCode runs; a Parcel round trip keeps a
     * null list null.
     */
    private List<String> faultCode;
    /**
     * Starts true, unlike the other two flags, so isCheck() returns true until setCheck(false) is
     * called.
     */
    private boolean isCheck = true;
    private ActivateFunctionPath activateFunctionPath;
    private ActivateInfo activateInfo;


    private boolean itemClicked;//标识ScanSystemInfo 是否被点击

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public ScanSystemInfo() {

    }

    public boolean isFaultShowing() {
        return isFaultShowing;
    }

    public void setFaultShowing(boolean faultShowing) {
        isFaultShowing = faultShowing;
    }

    public String getCurrentShow() {
        return currentShow;
    }

    public void setCurrentShow(String currentShow) {
        this.currentShow = currentShow;
    }

    public List<String> getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(List<String> faultCode) {
        this.faultCode = faultCode;
    }

    public String getSystemPath() {
        // Pulls the action path from the activation's function path and caches it in systemPath,
        // overriding any value from setSystemPath.
        if (activateInfo != null) {
            setSystemPath(activateInfo.getActivateFunctionPath().getActionPath());
        }
        return systemPath;
    }

    public void setSystemPath(String systemPath) {
        this.systemPath = systemPath;
    }

    public String getSystemName() {
        if (activateInfo != null) {
            setSystemName(activateInfo.getCaption());
        }
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemState() {
        return systemState;
    }

    public void setSystemState(String systemState) {
        this.systemState = systemState;
    }

    public String getCodedState() {
        return codedState;
    }

    public void setCodedState(String codedState) {
        this.codedState = codedState;
    }

    public String getEventState() {
        // Derives the label from the DTC list: a list with entries (say two) gives "故障", and a
        // null or empty list gives "正常". With no ActivateInfo, the value stored through
        // setEventState is returned.
        if (activateInfo != null) {
            if (activateInfo.getDtcInfoList() != null && activateInfo.getDtcInfoList().size() > 0) {
                setEventState("故障");
            } else {
                setEventState("正常");
            }
        }
        return eventState;
    }

    public void setEventState(String eventState) {
        this.eventState = eventState;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public ActivateFunctionPath getActivateFunctionPath() {
        if (activateInfo != null) {
            setActivateFunctionPath(activateInfo.getActivateFunctionPath());
        }
        return activateFunctionPath;
    }

    public void setActivateFunctionPath(ActivateFunctionPath activateFunctionPath) {
        this.activateFunctionPath = activateFunctionPath;
    }

    public ActivateInfo getActivateInfo() {
        return activateInfo;
    }

    public void setActivateInfo(ActivateInfo activateInfo) {
        this.activateInfo = activateInfo;
    }

    public boolean isItemClicked() {
        return itemClicked;
    }

    public void setItemClicked(boolean itemClicked) {
        this.itemClicked = itemClicked;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any byte other than 0 restores
     * a boolean as true.
     */
    private ScanSystemInfo(Parcel in) {
        systemName = in.readString();
        systemState = in.readString();
        codedState = in.readString();
        eventState = in.readString();
        systemPath = in.readString();
        vin = in.readString();
        isFaultShowing = in.readByte() != 0;
        currentShow = in.readString();
        faultCode = in.createStringArrayList();
        isCheck = in.readByte() != 0;
        activateFunctionPath = in.readParcelable(ActivateFunctionPath.class.getClassLoader());
        activateInfo = in.readParcelable(ActivateInfo.class.getClassLoader());
        itemClicked = in.readByte() != 0;
    }

    /**
     * Entry point the Parcelable framework uses to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<ScanSystemInfo> CREATOR = new Creator<ScanSystemInfo>() {
        @Override
        public ScanSystemInfo createFromParcel(Parcel in) {
            return new ScanSystemInfo(in);
        }

        @Override
        public ScanSystemInfo[] newArray(int size) {
            return new ScanSystemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, not the getters, so derived values go out as last cached;
        // activateInfo is written too, so the getters re-derive after unparceling.
        dest.writeString(systemName);
        dest.writeString(systemState);
        dest.writeString(codedState);
        dest.writeString(eventState);
        dest.writeString(systemPath);
        dest.writeString(vin);
        dest.writeByte((byte) (isFaultShowing ? 1 : 0));
        dest.writeString(currentShow);
        dest.writeStringList(faultCode);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeParcelable(activateFunctionPath, flags);
        dest.writeParcelable(activateInfo, flags);
        dest.writeByte((byte) (itemClicked ? 1 : 0));
    }
}
