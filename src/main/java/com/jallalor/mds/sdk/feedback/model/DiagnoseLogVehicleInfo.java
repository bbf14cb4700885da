package com.jallalor.mds.sdk.feedback.model;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

@Table(name= "record")
public class DiagnoseLogVehicleInfo {

    @Column(name = "id", isId=true, autoGen = true)
    private int id;

    @Column(name = "vehicle_id")
    private String vehicleId = "";
    @Column(name = "vci_sn")
    private String VciSn="";
    @Column(name = "country")
    private String Country="";
    @Column(name = "brand")
    private String Brand="";
    @Column(name = "vehicle")
    private String Vehicle="";
    @Column(name = "vin")
    private String VIN="";
    @Column(name = "active_path")
    private String activePath="";
    @Column(name = "data")
    private String nameDateDir="";//诊断记录文件夹名称
    @Column(name = "time")
    private String nameTimePoint="";//日志文件夹名称
    @Column(name = "log_name")
    private String nameLog="";//日志文件名称
    @Column(name = "record_time")
    private String recordTime ="";

    public String getVehicle() {
        return Vehicle==null?"":Vehicle;
    }

    public void setVehicle(String vehicle) {
        Vehicle = vehicle;
    }

    //getActivePath返回的诊断路径是相对路径
    public String getActivePath() {
        return activePath==null?"":activePath;
    }

    public void setActivePath(String activePath) {
        // The first WorkPath.mMdsPath.length() characters are cut by length alone, without
        // checking that they match, and then each run of slashes becomes one. With a 5-character
        // base, /base//cars/A turns into //cars/A and then /cars/A. A shorter input keeps all its
        // characters and only has its slashes collapsed; null is stored as null.
        if (activePath!=null){
            int length= WorkPath.mMdsPath.length();
            if (activePath.length()>=length)
                activePath = activePath.substring(WorkPath.mMdsPath.length(), activePath.length());//去掉WorkPath.mMdsPath长度的前缀，保存为相对路径
            activePath=activePath.replaceAll("[/]{2,}","/");
        }
        this.activePath = activePath;
    }

    public String getCountry() {
        return Country==null?"":Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getBrand() {
        return Brand==null?"":Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getVehicleId() {
        return vehicleId==null?"":vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVciSN() {
        return VciSn==null?"":VciSn;
    }

    public void setVciSn(String vciSn) {
        VciSn = vciSn;
    }

    public String getVIN() {
        return VIN==null?"":VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public void setNameDateDir(String nameDateDir) {
        this.nameDateDir = nameDateDir;
    }

    /**
     * nameLog must not be null, as replaceAll is called on it; a//b///c is stored as a/b/c.
     */
    public void setNameLog(String nameLog) {
        this.nameLog = nameLog.replaceAll("[/]{2,}","/");
    }

    public String getNameTimePoint() {
        return nameTimePoint==null?"":nameTimePoint;
    }

    public void setNameTimePoint(String nameTimePoint) {
        this.nameTimePoint = nameTimePoint;
    }

    public String getNameDateDir() {
        return nameDateDir==null?"":nameDateDir;
    }

    public String getNameLog() {
        return nameLog==null?"":nameLog;
    }

    //取得记录时间
    public String getRecordTime() {
        return recordTime;
    }

    //设置记录时间
    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Resets the vehicle and path fields to empty; id, nameTimePoint and recordTime keep their
     * values.
     */
    public void clear(){
        vehicleId = "";
        VciSn = "";
        Country = "";
        Brand = "";
        Vehicle = "";
        VIN = "";
        activePath = "";
        nameDateDir="";
        nameLog="";
    }

    @Override
    public String toString() {
        // Joins the date folder and time folder names with no separator, reading the fields
        // directly rather than through the null-safe getters.
        return nameDateDir.toString() + nameTimePoint.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
