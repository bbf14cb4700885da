/*
 * Collects the parameter names sent with HTTP requests as string constants; each holds only the
 * key, and callers pair it with a value when building a request. Keys are case-sensitive strings,
 * so pairs that differ only in case, such as isDefault and isdefault or hardwareCode and
 * hardwarecode, are distinct names and cannot stand in for one another.
 */
package com.jallalor.mds.sdk.okhttp.request;

/**
 * 网络请求的常用请求参数的key
 */
public class HttpParamterKey {
    /************HTTP参数************/
    /**
     * 获取数据的类型
     */
    public static final String KEY_ADD_TYPE = "addedType";
    /**
     * 接口的处理标认
     */
    public static final String KEY_INTERFACE_PROCESSING_FLAG = "method";
    /**客户号**/
    public static final String KEY_CLIENT_NUM = "customerno";
    /**用户名**/
    public static final String KEY_USER_NAME = "username";
    /**密码**/
    public static final String KEY_USER_PASSWORD = "password";
    /**国家代码**/
    public static final String KEY_COUNTRY_CODE = "countryCode";
    /**品牌代码**/
    public static final String KEY_BRAND_CODE = "brandCode";
    //遥控盒厂盖号
    public static final String KEY_GUID = "guid";
    /**用户的新密码**/
    public static final String KEY_NEW_PASSWORD = "newpsw";
    /**密码配对码**/
    public static final String KEY_VCI_PAIRINGPWD = "vcicode";
    /**
     * Wire name vcisn; vcicode, vciCode and vciNum are separate keys, so each needs its own
     * constant.
     */
    public static final String KEY_VCI_SN = "vcisn";
    /**用户的旧密码**/
    public static final String KEY_OLD_PASSWORD = "oldpsw";
    /**
     * Maps to serviceno, which is not one of the customer keys customerno or clientNum.
     */
    public static final String KEY_SEEVER_NUM = "serviceno";
    /**功能名称**/
    public static final String KEY_FUNCTION_NAME = "functionName";
    /**遥控器编号**/
    public static final String KEY_VCI_NUM = "vciNum";
    /**遥控器列表*/
    public static final String KEY_VCI_NUM_LIST = "vciNumList";
    /**ID状态**/
    public static final String KEY_ID_STATE = "state";
    /**ID类型**/
    public static final String KEY_ID_TYPE = "type";
    /**ID照片**/
    public static final String KEY_ID_IMAGE = "image";
    /**本人正面照**/
    public static final String KEY_ID_FRONT_VIEW = "frontView";
    /**店门**/
    public static final String KEY_ID_STORE_DOOR = "storeDoor";
    /**店内**/
    public static final String KEY_ID_PLACE = "place";
    /**样式照片**/
    public static final String KEY_ID_STYLE_IMAGE = "styleImage";
    /**业务许可证照片*/
    public static final String KEY_ID_BUSINESS_LICENSE = "businessLicense";
    /**现场操作照1**/
    public static final String KEY_ID_WORK_PHOTO_ONE = "workPhotoOne";
    /**现场操作照2**/
    public static final String KEY_ID_WORK_PHOTO_TWO = "workPhotoTwo";
    /**现场操作照3**/
    public static final String KEY_ID_WORK_PHOTO_THREE = "workPhotoThree";
    /**现场操作照4**/
    public static final String KEY_ID_WORK_PHOTO_FOUR = "workPhotoFour";
    /***客户休息区照片*/
    public static final String KEY_ID_CUSTOMER_REST_AREA = "customerRestArea";
    /***店内陈设照片*/
    public static final String KEY_ID_STORE_DISPLAY = "storeDisplay";
    /***店内陈设（地面）*/
    public static final String KEY_ID_STORE_ENVIRONMENT = "storeEnvironment";
    /***添加人身份证正面数据*/
    public static final String KEY_ID_CARD_FRONT = "idCardFront";
    /***添加人身份证反面数据*/
    public static final String KEY_ID_CARD_REVERSE = "idCardReverse";
    /***添加人职务*/
    public static final String KEY_ID_WORK_POSITION = "workPosition";
    /**
     * These three keys are all lower case (isnew, masterversion, secondversion), unlike the
     * camelCase keys used elsewhere, so copy them exactly rather than adapting the case.
     */
    public static final String KEY_MENU_UPDATE_ISNEW = "isnew";
    public static final String KEY_MENU_MARSTVERSION = "masterversion";
    public static final String KEY_MENU_SECONDVERSION = "secondversion";
    //Base64编码的图片
    public static final String KEY_ID_ENCRYPTION_IMAGE = "base64Image";
    /**遥控盒内部码*/
    public static final String KEY_VCI_CODE_NEW = "vciCode";
    /**是否主要遥控盒状态*/
    public static final String KEY_VCI_MASTER_STATUS_NEW = "isDefault";
    /**客户号参数*/
    public static final String KEY_CLIENT_NUM_NEW = "clientNum";
    /**是否主要遥控盒状态*/
    public static final String KEY_VCI_MASTER_STATUS = "isdefault";
    /**订单号*/
    public static final String KEY_ORDER_NUMBER = "orderNumber";
    /**支付方式*/
    public static final String KEY_PAY_TYPE = "payType";
    /**活动ID*/
    public static final String KEY_ACTIVITY_ID = "activityId";
    /**首页广告ID*/
    public static final String KEY_ID_ADVERTISEMENT_ID = "advertisementId";
    /**首页广告名称*/
    public static final String KEY_ID_ADVERTISEMENT_NAME = "advertisementName";
    public static final String KEY_ID_PUT_MEDIA = "putMedia";
    /***********************************************************************
     * Apk升级接口
     ***********************************************************************/
    //下载Apk需要的校验码
    public final static String KEY_MD5 = "md5";
    /**
     * Sent as telno, lower case with no separator.
     */
    public static final String KEY_TELEPHONE_NUMBER = "telno";
    //软件验证邮箱
    public static final String KEY_STRING_EMAIL = "email";
    /**
     * The wire name is the bare word flag, so searching for the constant rather than the string is
     * what finds its uses.
     */
    public static final String KEY_APK_UPDATE_FLAG = "flag";
    /**
     * Value hardwareCode differs only in case from KEY_HARDWARE_CODE (hardwarecode); the two are
     * different strings, so choose the one whose spelling the request needs.
     */
    public static final String KEY_DEVICE_ID = "hardwareCode";
    /**
     * Generic key data; what is placed under it depends on the request being built.
     */
    public static final String KEY_DATA = "data";
    /**
     * pageSize and page are separate keys; a request that names both a page and its size uses both
     * constants.
     */
    public static final String KEY_ID_PAGE_SIZE = "pageSize";
    public static final String KEY_ID_PAGE = "page";
    /**
     * company and address are plain lower-case names with no prefix or suffix.
     */
    public static final String KEY_STRING_COMPANY = "company";
    public static final String KEY_STRING_ADDRESS = "address";
    /**
     * Same letters as KEY_DEVICE_ID but all lower case; see that constant.
     */
    public static final String KEY_HARDWARE_CODE = "hardwarecode";
}
