/*
 * Collects what is parsed from one VCI configuration: a protocol resource path, the protocol
 * library path and name, demo and ECU brush-write lists, and maps of config structures, input
 * parameters, commands and function units. It is a plain container. Every field is null until its
 * setter runs, and each getter returns the stored reference. Changes made through a returned map
 * or list therefore alter this configuration directly.
 */
package com.jallalor.mds.sdk.xml.model;

import com.jallalor.mds.sdk.xml.function.FunctionUnit;

import java.util.List;
import java.util.Map;

public class VCICfg {

    private String sProtocolPath;                                                   // 协议资源文件路径

    /**
     * Null until setAppDemoBinList is called; unlike the lists in VehicleGroup, there is no empty
     * default.
     */
    private List<AppDemoBin> mAppDemoBinList;
    private List<BrushAndWriteEcuInfo> mAppBrushWriteECUList;

    private Map<String, ConfigResourceStruct> mapActiveParams;                      // 节点所有的属性(key=ID,Value=ConfigResourceStruct )
    private Map<String, VCIParam> mapVCIParam;                                      // 原始的协议输入参数(key=ID,Value=VCIParam )
    private Map<String, Command> mapCommand;                                        // 原始的协议命令(key=ID,Value=Command )

    /**
     * Holds function units in list order, while mapIdleFunction indexes idle units by ID; the two
     * are set separately, so nothing here keeps them in step.
     */
    private List<FunctionUnit> functionUintList;
    private Map<String, FunctionUnit> mapIdleFunction;                              // 保存配置文件每个空闲单元对应的FunctionUnit(key=ID,Value=FunctionUnit)

    /**
     * These four maps share the ConfigResourceStruct value type, but each is filled and read
     * independently through its own setter and getter.
     */
    private Map<String, ConfigResourceStruct> mapProtocols;                         // 节点所有的属性(key=ID,Value=ConfigResourceStruct )
    private Map<String, ConfigResourceStruct> mapProcessFunConfigs;                 // 节点所有的属性(key=ID,Value=ConfigResourceStruct )
    private Map<String, ConfigResourceStruct> mapSecurityAccessConfigs;             // 节点所有的属性(key=ID,Value=ConfigResourceStruct )
    private Map<String, ConfigResourceStruct> mapIdleLinksCfgs;                     // 空闲状态的数据链路串口参数配置列表(key="",Value=ConfigResourceStruct )

    //资源文件参数
    private String mProtocolSoPath;//协议文件路径
    /**
     * Kept separately from mProtocolSoPath; nothing here joins the path and the name into one file
     * location.
     */
    private String mProtocolSoName;//协议文件名字

    /**
     * Sets the resource path, which is distinct from the library path stored by setProtocolSoPath.
     */
    public void setProtocolPath(String path) {
        sProtocolPath = path;
    }

    public String getProtocolPath() {
        return sProtocolPath;
    }

    public List<AppDemoBin> getAppDemoBinList() {
        return mAppDemoBinList;
    }

    public void setAppDemoBinList(List<AppDemoBin> mAppDemoBinList) {
        this.mAppDemoBinList = mAppDemoBinList;
    }

    public List<BrushAndWriteEcuInfo> getAppBrushWriteECUList() {
        return mAppBrushWriteECUList;
    }

    public void setAppBrushWriteECUList(List<BrushAndWriteEcuInfo> mAppBrushWriteECUList) {
        this.mAppBrushWriteECUList = mAppBrushWriteECUList;
    }

    public Map<String, ConfigResourceStruct> getMapActiveParams() {
        return mapActiveParams;
    }


    /**
     * Stores the reference as given, so a caller that keeps the map and later changes it changes
     * this configuration too.
     */
    public void setMapActiveParams(Map<String, ConfigResourceStruct> mapActiveParams) {
        this.mapActiveParams = mapActiveParams;
    }

    public Map<String, VCIParam> getMapVCIParam() {
        return mapVCIParam;
    }

    public void setMapVCIParam(Map<String, VCIParam> mapVCIParam) {
        this.mapVCIParam = mapVCIParam;
    }

    public Map<String, Command> getMapCommand() {
        return mapCommand;
    }

    public void setMapCommand(Map<String, Command> mapCommand) {
        this.mapCommand = mapCommand;
    }

    public List<FunctionUnit> getFunctionUintList() {
        return functionUintList;
    }

    public void setFunctionUintList(List<FunctionUnit> functionUintList) {
        this.functionUintList = functionUintList;
    }

    public Map<String, FunctionUnit> getMapIdleFunction() {
        return mapIdleFunction;
    }

    public void setMapIdleFunction(Map<String, FunctionUnit> mapIdleFunction) {
        this.mapIdleFunction = mapIdleFunction;
    }

    public Map<String, ConfigResourceStruct> getMapProtocols() {
        return mapProtocols;
    }


    public void setMapProtocols(Map<String, ConfigResourceStruct> mapProtocols) {
        this.mapProtocols = mapProtocols;
    }

    public Map<String, ConfigResourceStruct> getMapProcessFunConfigs() {
        return mapProcessFunConfigs;
    }

    public void setMapProcessFunConfigs(Map<String, ConfigResourceStruct> mapProcessFunConfigs) {
        this.mapProcessFunConfigs = mapProcessFunConfigs;
    }

    public Map<String, ConfigResourceStruct> getMapSecurityAccessConfigs() {
        return mapSecurityAccessConfigs;
    }

    public void setMapSecurityAccessConfigs(Map<String, ConfigResourceStruct> mapSecurityAccessConfigs) {
        this.mapSecurityAccessConfigs = mapSecurityAccessConfigs;
    }

    public Map<String, ConfigResourceStruct> getMapIdleLinksCfgs() {
        return mapIdleLinksCfgs;
    }

    public void setMapIdleLinksCfgs(Map<String, ConfigResourceStruct> mapIdleLinksCfgs) {
        this.mapIdleLinksCfgs = mapIdleLinksCfgs;
    }

    /**
     * Setting the library path leaves the resource path from setProtocolPath untouched.
     */
    public void setProtocolSoPath(String protocolSoPath) {
        this.mProtocolSoPath = protocolSoPath;
    }

    public String getProtocolSoPath() {
        return mProtocolSoPath;
    }

    public void setProtocolSoName(String mProtocolSoName) {
        this.mProtocolSoName = mProtocolSoName;
    }

    public String getProtocolSoName() {
        return mProtocolSoName;
    }
}
