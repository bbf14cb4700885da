/*
 * Carries one step of a speed prompt between Android components: a step index and state code, a
 * state name, speed text and unit, min and max bounds, an int background id, show-speed and
 * end-step flags, a message string, a list of RequireSpeedMsgBuffer fragments and a nested
 * ScanResult. Every field goes through the Parcel, read in the exact order that writeToParcel
 * writes it. The nested types are rebuilt by their own CREATOR or class loader, so changing a
 * field means editing the constructor and writeToParcel together.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 提示信息包含车速信息
 */
public class ShowSpeedStateInfo implements Parcelable {
    /**
     * The step values run from 0 to 3 and are meant for setStep.
     */
    public static final int STEP1 = 0;
    public static final int STEP2 = 1;
    public static final int STEP3 = 2;
    public static final int STEP4 = 3;
    /**
     * These are the state codes for setState; getState returns whichever code was last set or read
     * from a Parcel.
     */
    public static final int SPEED_STATE_IS_WAITING = 11;
    public static final int SPEED_STATE_IS_COMPLETE = 22;
    public static final int SPEED_STATE_IS_CURRENT_EXECUTE = 33;
    private int step;
    private int state;
    private String stateName;
    private String speedValue;
    private boolean showSpeed;
    /**
     * Defaults to '/min' only for objects made with the public constructor; the Parcel constructor
     * overwrites it with whatever was written, including null.
     */
    private String speedUnit = "/min";

    /**
     * Both bounds stay at 0 until set, and nothing here checks that min is not above max.
     */
    private float speedConditionMax;
    private float speedConditionMin;

    private int speedDashboardBgId;
    private boolean isEndStep;//是否为结束步骤
    private String requireSpeedMsgStr;
    private List<RequireSpeedMsgBuffer> mRequireSpeedMsgBuffers;

    private ScanResult scanResult;

    public ShowSpeedStateInfo() {
    }

    /**
     * Reads follow writeToParcel's order, not the order of field declarations: showSpeed comes
     * after speedDashboardBgId and before isEndStep.
     */
    protected ShowSpeedStateInfo(Parcel in) {
        step = in.readInt();
        state = in.readInt();
        stateName = in.readString();
        speedValue = in.readString();
        speedUnit = in.readString();
        speedConditionMax = in.readFloat();
        speedConditionMin = in.readFloat();
        speedDashboardBgId = in.readInt();
        showSpeed = in.readByte() != 0;
        isEndStep = in.readByte() != 0;
        requireSpeedMsgStr = in.readString();
        // The buffer list is rebuilt through RequireSpeedMsgBuffer.CREATOR, and a null list reads
        // back as null.
        mRequireSpeedMsgBuffers = in.createTypedArrayList(RequireSpeedMsgBuffer.CREATOR);
        // Uses ScanResult's class loader to find the concrete class named in the Parcel; a null
        // scanResult written by writeParcelable reads back as null.
        scanResult = in.readParcelable(ScanResult.class.getClassLoader());
    }

    public static final Creator<ShowSpeedStateInfo> CREATOR = new Creator<ShowSpeedStateInfo>() {
        @Override
        public ShowSpeedStateInfo createFromParcel(Parcel in) {
            return new ShowSpeedStateInfo(in);
        }

        @Override
        public ShowSpeedStateInfo[] newArray(int size) {
            return new ShowSpeedStateInfo[size];
        }
    };

    public int getStep() {
        return step;
    }

    public void setStep(@SpeedStep int step) {
        this.step = step;
    }

    public int getState() {
        return state;
    }

    public void setState(@SpeedState int state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getSpeedValue() {
        return speedValue;
    }

    public void setSpeedValue(String speedValue) {
        this.speedValue = speedValue;
    }

    public boolean isShowSpeed() {
        return showSpeed;
    }

    public void setShowSpeed(boolean showSpeed) {
        this.showSpeed = showSpeed;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public float getSpeedConditionMax() {
        return speedConditionMax;
    }

    public void setSpeedConditionMax(float speedConditionMax) {
        this.speedConditionMax = speedConditionMax;
    }

    public float getSpeedConditionMin() {
        return speedConditionMin;
    }

    public void setSpeedConditionMin(float speedConditionMin) {
        this.speedConditionMin = speedConditionMin;
    }

    public int getSpeedDashboardBgId() {
        return speedDashboardBgId;
    }

    public void setSpeedDashboardBgId(int speedDashboardBgId) {
        this.speedDashboardBgId = speedDashboardBgId;
    }

    public boolean isEndStep() {
        return isEndStep;
    }

    public void setEndStep(boolean endStep) {
        isEndStep = endStep;
    }

    public String getRequireSpeedMsgStr() {
        return requireSpeedMsgStr;
    }

    public void setRequireSpeedMsgStr(String requireSpeedMsgStr) {
        this.requireSpeedMsgStr = requireSpeedMsgStr;
    }

    public List<RequireSpeedMsgBuffer> getRequireSpeedMsgBuffers() {
        return mRequireSpeedMsgBuffers;
    }

    public void setRequireSpeedMsgBuffers(List<RequireSpeedMsgBuffer> requireSpeedMsgBuffers) {
        mRequireSpeedMsgBuffers = requireSpeedMsgBuffers;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor, so a new field must go at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(step);
        dest.writeInt(state);
        dest.writeString(stateName);
        dest.writeString(speedValue);
        dest.writeString(speedUnit);
        dest.writeFloat(speedConditionMax);
        dest.writeFloat(speedConditionMin);
        dest.writeInt(speedDashboardBgId);
        dest.writeByte((byte) (showSpeed ? 1 : 0));
        dest.writeByte((byte) (isEndStep ? 1 : 0));
        dest.writeString(requireSpeedMsgStr);
        dest.writeTypedList(mRequireSpeedMsgBuffers);
        // Writes the ScanResult's class name and then its own fields, and readParcelable needs
        // that name to pick the right CREATOR.
        dest.writeParcelable(scanResult, flags);
    }


    /**
     * Both annotation types are bare, with no retention or value list; they only document which
     * constants setStep and setState expect.
     */
    public @interface SpeedStep {
    }

    public @interface SpeedState {
    }


    /**
     * A message fragment made of its text, an int font color and an isSpeedNum flag. Because the
     * class is static, it can be created and parceled without an outer ShowSpeedStateInfo.
     */
    public static class RequireSpeedMsgBuffer implements Parcelable {
        private String requireMsg;
        private int fontColor;
        private boolean isSpeedNum;

        public String getRequireMsg() {
            return requireMsg;
        }

        public void setRequireMsg(String requireMsg) {
            this.requireMsg = requireMsg;
        }

        public int getFontColor() {
            return fontColor;
        }

        public void setFontColor(int fontColor) {
            this.fontColor = fontColor;
        }

        public boolean isSpeedNum() {
            return isSpeedNum;
        }

        public void setSpeedNum(boolean speedNum) {
            isSpeedNum = speedNum;
        }

        public RequireSpeedMsgBuffer() {

        }

        /**
         * This constructor is package-private and is reached through CREATOR; it reads the text,
         * color and flag in the order that writeToParcel writes them.
         */
        RequireSpeedMsgBuffer(Parcel in) {
            requireMsg = in.readString();
            fontColor = in.readInt();
            isSpeedNum = in.readByte() != 0;
        }

        public static final Creator<RequireSpeedMsgBuffer> CREATOR = new Creator<RequireSpeedMsgBuffer>() {
            @Override
            public RequireSpeedMsgBuffer createFromParcel(Parcel in) {
                return new RequireSpeedMsgBuffer(in);
            }

            @Override
            public RequireSpeedMsgBuffer[] newArray(int size) {
                return new RequireSpeedMsgBuffer[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The color is written as a plain int, and the flag as one byte, 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(requireMsg);
            dest.writeInt(fontColor);
            dest.writeByte((byte) (isSpeedNum ? 1 : 0));
        }
    }
}
