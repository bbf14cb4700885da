/*
 * Serializable record of a business profile: name, brand, address parts, contact details, levels,
 * hours, images and a list of style images. Beyond plain accessors, six methods turn coded fields
 * into display labels. level, repairMode, membershipLevel and shopLevel are compared as strings,
 * while category and certifiedState are switched on as ints. Every label method starts from an
 * empty string and only replaces it on a known code, so an unknown or null code yields an empty
 * label rather than an exception.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes shopStyle and styleList, so whatever they hold at
 * that moment must itself be serializable, or writeObject throws NotSerializableException;
 * BusinessStyleListBean is Serializable.
 */
public class BusinessInfoBean implements Serializable{


    private String abbreviation;
    private String brand;
    /**
     * category and certifiedState are ints, so they read 0 when never set; getCategoryString and
     * getCertifiedStateString then return the code-0 label rather than a blank.
     */
    private int category;
    private int certifiedState;
    private String province;
    private String city;
    private String region;
    private String street;
    private String address;
    private String company;
    private String consumptionLevel;
    private String count;
    private String diagnosisCount;
    private String evaluateLevel;
    private String fansAge;
    private String fraction;
    private String headerImage;
    private String integral;
    /**
     * level, repairMode, membershipLevel and shopLevel are Strings that the label methods compare
     * for exact equality against values such as "0" or "10", so " 1" or "01" would not match and
     * would give an empty label.
     */
    private String level;
    private String linkman;
    private String membershipLevel;
    private String repairMode;
    private String scope;
    private String shopHours;
    private String shopLevel;
    /**
     * Typed as Object, so its shape is whatever the caller stores; readers must check the type and
     * cast it themselves.
     */
    private Object shopStyle;
    private String tel;
    private String gps;
    private String qrcode;
    /**
     * Starts as an empty string, unlike the other fields, so getUserName returns "" rather than
     * null until setUserName is called, and returns null afterwards only if null was passed in.
     */
    private String userName = "";

    /**
     * Null until set; the static finders in BusinessStyleListBean iterate a list like this one and
     * need it to be non-null.
     */
    private List<BusinessStyleListBean> styleList;

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCertifiedState() {
        return certifiedState;
    }

    public void setCertifiedState(int certifiedState) {
        this.certifiedState = certifiedState;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getConsumptionLevel() {
        return consumptionLevel;
    }

    public void setConsumptionLevel(String consumptionLevel) {
        this.consumptionLevel = consumptionLevel;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDiagnosisCount() {
        return diagnosisCount;
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }

    public String getEvaluateLevel() {
        return evaluateLevel;
    }

    public void setEvaluateLevel(String evaluateLevel) {
        this.evaluateLevel = evaluateLevel;
    }

    public String getFansAge() {
        return fansAge;
    }

    public void setFansAge(String fansAge) {
        this.fansAge = fansAge;
    }

    public String getFraction() {
        return fraction;
    }

    public void setFraction(String fraction) {
        this.fraction = fraction;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMembershipLevel() {
        return membershipLevel;
    }

    public void setMembershipLevel(String membershipLevel) {
        this.membershipLevel = membershipLevel;
    }

    public String getRepairMode() {
        return repairMode;
    }

    public void setRepairMode(String repairMode) {
        this.repairMode = repairMode;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getShopHours() {
        return shopHours;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }

    public String getShopLevel() {
        return shopLevel;
    }

    public void setShopLevel(String shopLevel) {
        this.shopLevel = shopLevel;
    }

    public Object getShopStyle() {
        return shopStyle;
    }

    public void setShopStyle(Object shopStyle) {
        this.shopStyle = shopStyle;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public List<BusinessStyleListBean> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<BusinessStyleListBean> styleList) {
        this.styleList = styleList;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }




    /**
     * The constant sits on the left of equals, so a null level returns the empty label instead of
     * throwing; for example, level "1" gives the second of the three labels and "3" gives "".
     */
    public String getLevelString(){
        String levelstring = "";
        if("0".equals(level)){
            levelstring = "一类";
        }else if("1".equals(level)){
            levelstring = "二类";
        }else if("2".equals(level)){
            levelstring = "三类";
        }
        return levelstring;
    }


    /**
     * Switches on the int category for codes 0 to 7, each with its own shop-type label; any other
     * value, such as 8 or -1, falls to default and leaves the empty string.
     */
    public String getCategoryString(){
        String categoryString = "";
        switch (category){
            case 0:
                categoryString = "工厂店";
                break;
            case 1:
                categoryString = "快修店";
                break;
            case 2:
                categoryString = "4S店";
                break;
            case 3:
                categoryString = "连锁店";
                break;
            case 4:
                categoryString = "专修店";
                break;
            case 5:
                categoryString = "维修店";
                break;
            case 6:
                categoryString = "综合店";
                break;
            case 7:
                categoryString = "旗舰店";
                break;
            default:
                break;

        }

        return categoryString;
    }

    /**
     * Code "0" yields a label that joins the labels for codes "1" and "2" with a comma; a null or
     * unmatched code returns "".
     */
    public String getRepairModeString(){
        String repairModeString = "";
        if("0".equals(repairMode)){
            repairModeString = "上门服务,到店服务";
        }else if("1".equals(repairMode)){
            repairModeString = "上门服务";
        }else if("2".equals(repairMode)){
            repairModeString = "到店服务";
        }
        return repairModeString;
    }


    /**
     * Maps certifiedState 0 to 3 onto four status labels; because an unset int is 0, a fresh
     * object reports the code-0 status rather than a blank, and 4 or above yields "".
     */
    public String getCertifiedStateString(){
        String certifiedStateString = "";
        switch (certifiedState){
            case 0:
                certifiedStateString = "未认证";
                break;
            case 1:
                certifiedStateString = "认证中";
                break;
            case 2:
                certifiedStateString = "认证失败";
                break;
            case 3:
                certifiedStateString = "已认证";
                break;
            default:
                break;

        }

        return certifiedStateString;
    }

    /**
     * Four membership tiers with codes "0" to "3"; a null membershipLevel is handled by the
     * constant-first equals and returns "".
     */
    public String getMembershipLevelString(){
        String membershipLevelString = "";
        if("0".equals(membershipLevel)){
            membershipLevelString = "普通会员";
        }else if("1".equals(membershipLevel)){
            membershipLevelString = "黄金会员";
        }else if("2".equals(membershipLevel)){
            membershipLevelString = "铂金会员";
        }else if("3".equals(membershipLevel)){
            membershipLevelString = "钻石会员";
        }
        return membershipLevelString;
    }

    /**
     * Codes are two digits: 10 to 13 form one family of four grades and 20 to 23 a second family
     * of four. For example, "21" gives the second grade of the second family, while a gap code
     * such as "14" or "30" returns "".
     */
    public String getShopLevelString(){
        String shopLevelString = "";

        if("10".equals(shopLevel)){
            shopLevelString = "一级亲善";
        }else if("11".equals(shopLevel)){
            shopLevelString = "二级亲善";
        }else if("12".equals(shopLevel)){
            shopLevelString = "三级亲善";
        }else if("13".equals(shopLevel)){
            shopLevelString = "四级亲善";
        }else if("20".equals(shopLevel)){
            shopLevelString = "一级友善";
        }else if("21".equals(shopLevel)){
            shopLevelString = "二级友善";
        }else if("22".equals(shopLevel)){
            shopLevelString = "三级友善";
        }else if("23".equals(shopLevel)){
            shopLevelString = "四级友善";
        }

        return shopLevelString;
    }




}
