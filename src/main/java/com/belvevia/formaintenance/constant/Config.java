/*
 * Holds app-wide constants: server addresses, dotted remote type identifiers, string feedback
 * codes and int request identifiers. Fields without final, such as the log flags, request codes
 * and maintain identifiers, can be reassigned at runtime and every reader then sees the new value.
 * Several address constants hold identical text yet are separate fields, so editing one leaves the
 * others unchanged.
 */
package com.belvevia.formaintenance.constant;

public class Config {
    //	微信APPID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static boolean LOG_OFF = false;// 关闭日志输出
    public static boolean LOG_OFF_VERBOSE = false;// 关闭日志输出
    public static boolean LOG_OFF_DEBUG = false;// 关闭日志输出

    /**
     * Distinct int identifiers 12 to 17, with 20, 36 and 41 further down, so no two of these
     * collide.
     */
    public static int FOR_TECH_DATA_GET = 12;
    public static int FOR_TECH_DATA_PUT = 13;
    public static int FOR_STORE_DATA_GET = 14;
    public static int FOR_STORE_DATA_PUT = 15;
    public static int FOR_TECHIMAGE_PUT = 16;
    public static int FOR_STOREIMAGE_PUT = 17;

    // 正试环境
    public static final String CLIENT_SERVER_URL3 = "http://ims.vendor.example:8000/vendor-service-diagnose/v1/order";
    /**
     * Same text as URL_BID below; editing one leaves the other pointing at the old address.
     */
    public static final String URL_BID_OLD = "http://api-grab.vendor.example/bid/Service";

    /**
     * Both servlet addresses sit on the same host and path prefix, differing only in the final
     * segment.
     */
    public static final String URL_CLIENT_SERVLET = "http://api-grab.vendor.example/ims_new/ClientServlet";
    public static final String URL_CLIENT_SERVLET_NEW = "http://api-grab.vendor.example/ims_new/ClientServletNew";

    /**
     * Ends with a slash, unlike GRAB_URL_V1, URL_V1 and URL_V4_V1, which hold the same host and
     * version without it; appending a path needs a separator only for those three.
     */
    public static final String URL_HOST = "http://api-grab.vendor.example/v1/";
    public static final String URL_OLD_API = "http://api.vendor.example/v1/";
    public static final String GRAB_URL_V1 = "http://api-grab.vendor.example/v1";//新抢单新版本

    public static final String URL_V1 = "http://api-grab.vendor.example/v1";

    public static final String URL_BID = "http://api-grab.vendor.example/bid/Service";

    public static final String URL_V4_V1 = "http://api-grab.vendor.example/v1";


    /**
     * Dotted type identifiers rather than addresses, each a shared prefix plus an operation name.
     */
    public static final String SHOP_BANNER_INFO = "ims.bid.certified.getAdvertisementTemplate";
    public static final String SHOP_BANNER_COMMIT = "ims.bid.certified.addAdvertisement";
    public static final String SHOP_ICON_COMMIT = "ims.bid.base.uploadImage";

    //洗车师傅接口
    /**
     * 类型名称：接受派单 类型编号：ims.bid.carwash.acceptOrder
     */
    public static final String MAIN_WASH_ORDER_ACCEPT = "ims.bid.carwash.acceptOrder";
    /**
     * 类型名称：删除订单 类型编号：ims.bid.carwash.delOrderBusiness
     */
    public static final String MAIN_WASH_ORDER_DELETE = "ims.bid.carwash.delOrderBusiness";
    /**
     * 类型名称：完成洗车单 类型编号：ims.bid.carwash.finishOrder
     */
    public static final String MAIN_WASH_ORDER_FINISH = "ims.bid.carwash.finishOrder";
    /**
     * 类型名称：获取派单 类型编号：ims.bid.carwash.getOrder
     */
    public static final String MAIN_WASH_ORDER_GET = "ims.bid.carwash.getOrder";
    /**
     * 类型名称：获取卡劵 类型编号：ims.bid.carwash.carwashList
     */
    public static final String MAIN_WASH_CARDLIST = "ims.bid.carwash.carwashList";
    /**
     * 类型编号：ims.bid.carwash.echoWash
     */
    public static final String MAIN_WASH_CAR_ECHO = "ims.bid.carwash.echoWash";

    //洗车师傅版
    /**
     * 类型名称：订单详情
     * 类型编号：ims.bid.carwash.businessOrder
     */
    public static final String MAIN_WASH_CAR_ORDERS = "ims.bid.carwash.businessOrder";

    /**
     * 类型名称：洗车配置
     * 类型编号：ims.bid.carwash.settings
     */
    public static final String MAIN_WASH_CAR_SERVICE_SETTING = "ims.bid.carwash.settings";

    /**
     * 类型名称：修改洗车配置
     * 类型编号：ims.bid.carwash.updateSetting
     */
    public static final String MAIN_WASH_CAR_SERVICE_UPDATE = "ims.bid.carwash.updateSetting";

    /**
     * 类型名称：添加洗车项目
     * 类型编号：ims.bid.carwash.addCarwashInfo
     */
    public static final String MAIN_WASH_CAR_SERVICE_ADD = "ims.bid.carwash.addCarwashInfo";
    /**
     * 类型名称：修改洗车项目
     * 类型编号：ims.bid.carwash.updateCarWash
     */
    public static final String MAIN_WASH_CAR_UPDATE = "ims.bid.carwash.updateCarWash";


    //试用保养
    /**
     * 维保诊断计划
     */
    public static String MAIN_loadItems = "ims.maintain.loadItems";
    /**
     * These share the ims.maintain prefix, separate from the ims.bid identifiers above.
     */
    public static String MAIN_loadGeneralStituation = "ims.maintain.loadGeneralStituation";
    public static String MAIN_loadLastStepItems = "ims.maintain.loadLastStepItems";
    public static String MAIN_takeEffectScheme = "ims.maintain.takeEffectScheme";
    public static String MAIN_editSchemeItem = "ims.maintain.editSchemeItem";


    /**
     * Kept as a String so the leading zero survives; a numeric type would drop it.
     */
    public static String CLIENT_ID = "019021";

    //配件管理相关
    //修改密码反馈码
    public static String MODIFY_PWD = "17";
    //忘记密码反馈码
    public static String FIND_PWD = "19";
    //提交完善个人信息反馈码
    public static String SET_PERSONAL_INFO = "6";
    //获取完善个人信息反馈码
    public static String GET_PERSONAL_INFO = "5";
    //注册情况反馈码
    public static String REQUSET_REGISTER = "3";
    //推送报价金额
    public static String UP_PRICE = "11";
    //验证码获取情况
    public static String REQUEST_PHONE_CODE = "120";
    //验证码验证情况
    public static String REQUEST_CODE_CHECK = "121";
    //更新程序客户端结果
    public static String UPDATE_CLIENT = "37";
    /**
     * An int request identifier placed among the String feedback codes; it belongs to the FOR_ int
     * series, not to the code strings.
     */
    public static int FOR_VEHICLE_LIST_GET = 20;
    //有报价历史记录
    public static String OFFER_RECORD = "28";
    //无报价历史记录
    public static String NO_OFFER_RECORD = "27";

    //技师资料查看
    public static String SET_TECHER_PERSONAL_INFO = "3";

    //技师订单
    public static int FOR_ORDER_LIST_GET = 41;

    //维保单结束反馈码
    public static int FOR_SERVER_FINISH = 36;

    /**
     * Fractions between 0 and 1; as Double objects they unbox when used in arithmetic.
     */
    public static Double DIALOG_HEIGHTSCALE = 0.4;
    public static Double DIALOG_WIDTHSCALE = 0.88;

    public static String MDS_PATH = "";

    /**
     * The only address in this class that is not final.
     */
    public static String SHOPPING_SERVER_CANCLE = "http://umall.vendor.example/emall-portal/action/index/delUserURLsFromRedis.action";



}
