/*
 * Holds the state of an AnChe check in one shared object: status and lamp flags, readiness flags,
 * retest flags and text values such as VIN, mileage, plate number and OBD type. AnCheReportData
 * reads plate number and OBD type from it to stamp each JSON message. It also compares the OBD
 * type with 汽油车型 and 柴油车型 to choose readiness ids. Fields are plain, with no locking after
 * creation, and nothing here resets them, so values last until set again.
 */
package com.jallalor.mds.sdk.anche;

public class AnCheSingleton {
    private static final String TAG = "AnCheSingleton";
    //判断通讯是否成功
    private boolean communicationSucceeded;
    private boolean OBDSystemFaultLampOn;

    /**
     * Created on the first getInstance call and then shared by all callers.
     */
    private static AnCheSingleton instance;

    //故障灯亮灭
    private boolean faultLampOn;
    /**
     * Starts true, while the other lamp flags start false.
     */
    private boolean engFaultLampOn = true;
    private boolean isHaveOBD;
    private boolean isOBDInterfaceCorruption;
    /**
     * Also starts true; every other boolean here starts false and every String starts null.
     */
    private boolean afterConnection = true;
    private boolean isHaveReadyState;
    private boolean readyStateSCR;
    private boolean readyStatePOC;
    private boolean readyStateDOC;
    private boolean readyStateDPF;
    private boolean readyStateEGR;
    /**
     * A boolean, separate from the String checkResult kept by AnCheReportData.
     */
    private boolean checkResult;
    private boolean isHaveRetest;
    private boolean retestResult;
    /**
     * Not read by AnCheReportData, which takes vin from the ECU row with id 0200.
     */
    private String vinStr;
    private String mileage;
    private String carOBDInformation;
    /**
     * Copied into hphm of the messages AnCheReportData builds; until set, hphm is null.
     */
    private String plateNum;
    /**
     * Copied into rylx of every message and matched exactly against 汽油车型 and 柴油车型 in
     * saveImReadyData. Any other value yields no jxwwcxm entries.
     */
    private String obdType;
    /**
     * Not read by AnCheReportData, which builds gzdm from its own Dtc list.
     */
    private String dtcData;
    private boolean readyStateCatalyticDevice;
    private boolean readyStateOSensors;
    private boolean readyStateOSHeater;
    private boolean readyStateGasolineEGR;
    private String reCheckContent;
    //是否进行过复检
    private boolean isReTestOrNot;

    /**
     * Checks for null, then checks again inside the class lock, so only one thread goes on to
     * construct the instance.
     */
    public static AnCheSingleton getInstance() {
        if (instance == null) {
            synchronized (AnCheSingleton.class) {
                if (instance == null) {
                    instance = new AnCheSingleton();
                }
            }
        }
        return instance;
    }

    public boolean isFaultLampOn() {
        return faultLampOn;
    }

    public void setFaultLampOn(boolean faultLampOn) {
        this.faultLampOn = faultLampOn;
    }

    public boolean isEngFaultLampOn() {
        return engFaultLampOn;
    }

    public void setEngFaultLampOn(boolean engFaultLampOn) {
        this.engFaultLampOn = engFaultLampOn;
    }

    public boolean isHaveOBD() {
        return isHaveOBD;
    }

    public void setHaveOBD(boolean haveOBD) {
        isHaveOBD = haveOBD;
    }

    public boolean isCommunicationSucceeded() {
        return communicationSucceeded;
    }

    public void setCommunicationSucceeded(boolean communicationSucceeded) {
        this.communicationSucceeded = communicationSucceeded;
    }

    public boolean isOBDInterfaceCorruption() {
        return isOBDInterfaceCorruption;
    }

    public void setOBDInterfaceCorruption(boolean OBDInterfaceCorruption) {
        isOBDInterfaceCorruption = OBDInterfaceCorruption;
    }

    public boolean isAfterConnection() {
        return afterConnection;
    }

    public void setAfterConnection(boolean afterConnection) {
        this.afterConnection = afterConnection;
    }

    public boolean isHaveReadyState() {
        return isHaveReadyState;
    }

    public void setHaveReadyState(boolean haveReadyState) {
        isHaveReadyState = haveReadyState;
    }

    public boolean isReadyStateSCR() {
        return readyStateSCR;
    }

    public void setReadyStateSCR(boolean readyStateSCR) {
        this.readyStateSCR = readyStateSCR;
    }

    public boolean isReadyStatePOC() {
        return readyStatePOC;
    }

    public void setReadyStatePOC(boolean readyStatePOC) {
        this.readyStatePOC = readyStatePOC;
    }

    public boolean isReadyStateDOC() {
        return readyStateDOC;
    }

    public void setReadyStateDOC(boolean readyStateDOC) {
        this.readyStateDOC = readyStateDOC;
    }

    public boolean isReadyStateDPF() {
        return readyStateDPF;
    }

    public void setReadyStateDPF(boolean readyStateDPF) {
        this.readyStateDPF = readyStateDPF;
    }

    public boolean isReadyStateEGR() {
        return readyStateEGR;
    }

    public void setReadyStateEGR(boolean readyStateEGR) {
        this.readyStateEGR = readyStateEGR;
    }

    public boolean isCheckResult() {
        return checkResult;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }

    public boolean isHaveRetest() {
        return isHaveRetest;
    }

    public void setHaveRetest(boolean haveRetest) {
        isHaveRetest = haveRetest;
    }

    public boolean isRetestResult() {
        return retestResult;
    }

    public void setRetestResult(boolean retestResult) {
        this.retestResult = retestResult;
    }

    public String getVinStr() {
        return vinStr;
    }

    public void setVinStr(String vinStr) {
        this.vinStr = vinStr;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCarOBDInformation() {
        return carOBDInformation;
    }

    public void setCarOBDInformation(String carOBDInformation) {
        this.carOBDInformation = carOBDInformation;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getObdType() {
        return obdType;
    }

    public void setObdType(String obdType) {
        this.obdType = obdType;
    }

    public String getDtcData() {
        return dtcData;
    }

    public void setDtcData(String dtcData) {
        this.dtcData = dtcData;
    }

    public boolean isReadyStateCatalyticDevice() {
        return readyStateCatalyticDevice;
    }

    public void setReadyStateCatalyticDevice(boolean readyStateCatalyticDevice) {
        this.readyStateCatalyticDevice = readyStateCatalyticDevice;
    }

    public boolean isReadyStateOSensors() {
        return readyStateOSensors;
    }

    public void setReadyStateOSensors(boolean readyStateOSensors) {
        this.readyStateOSensors = readyStateOSensors;
    }

    public boolean isReadyStateOSHeater() {
        return readyStateOSHeater;
    }

    public void setReadyStateOSHeater(boolean readyStateOSHeater) {
        this.readyStateOSHeater = readyStateOSHeater;
    }

    public boolean isReadyStateGasolineEGR() {
        return readyStateGasolineEGR;
    }

    public void setReadyStateGasolineEGR(boolean readyStateGasolineEGR) {
        this.readyStateGasolineEGR = readyStateGasolineEGR;
    }

    public String getReCheckContent() {
        return reCheckContent;
    }

    public void setReCheckContent(String reCheckContent) {
        this.reCheckContent = reCheckContent;
    }

    public boolean isOBDSystemFaultLampOn() {
        return OBDSystemFaultLampOn;
    }

    public void setOBDSystemFaultLampOn(boolean OBDSystemFaultLampOn) {
        this.OBDSystemFaultLampOn = OBDSystemFaultLampOn;
    }


    public boolean isReTestOrNot() {
        return isReTestOrNot;
    }

    public void setReTestOrNot(boolean reTestOrNot) {
        isReTestOrNot = reTestOrNot;
    }
}
