/*
 * Collects integer request codes, intent extra keys and values, and sort strings. Ints with the
 * same value compare equal wherever they are tested, so constants sharing a number cannot be told
 * apart by that number alone.
 */
package com.belvevia.formaintenance.constant;

public class StaticArgement {
    /**
     * Values 1 and 2 repeat across these codes and across REQUESTCODE_TAKE and REQUESTCODE_CUT
     * below.
     */
    public static final int REQUEST_CODE_BRAND_KIND = 1;
    public static final int REQUEST_CODE_SERVER_FINISH_RETURN = 1;
    public static final int REQUEST_CODE_FOR_JOIN_RETURN = 2;

    public static final int REQUEST_CODE_FOR_JOIN_PRIC_RETURN=2;
    public static final int REQUEST_CODE_FOR_JOIN_UP_RETURN=3;

    //存储规模Tab显示个数
    public static final int SET_FRANMENT_SHOW_SENCOND_EDIT = 2011;
    /**
     * The STORE variants below reuse 2012 and 2011 for the matching names.
     */
    public static final int SET_FRANMENT_SHOW_SENCOND_MIEN = 2012;

    public static final String MAIN_VEHICLElIST = "main_vehiclelist";

    //返回登录
    public static final int SET_SHOPPING_LOGIN = 301;

    //存储经营种类Tab显示个数
    public static final int SET_FRANMENT_SHOW_THREE_KIND = 3011;


    //存储规模Tab显示个数
    public static final int SET_FRANMENT_SHOW_SENCOND_STORE_MIEN = 2012;
    public static final int SET_FRANMENT_SHOW_SENCOND_STORE_EDIT = 2011;

    //存储经营种类Tab显示个数
    public static final int SET_FRANMENT_SHOW_THREE_STORE_KIND = 3012;
    /**
     * THREE_STORE_AREA shares 3011 with THREE_KIND above.
     */
    public static final int SET_FRANMENT_SHOW_THREE_STORE_AREA = 3011;


    //报价中心
    //未支付
    public static final String UNPAY = "report_unpay";
    //已支付
    public static final String PAY = "report_pay";

    /**
     * Each is a field name followed by asc or desc.
     */
    public static final String SORT_TIME = "time desc";
    public static final String SORT_DISTANCE = "distance asc";
    public static final String SORT_PRICE_ASC = "price asc";
    public static final String SORT_PRICE_DESC = "price desc";


    //from商城跳登录 钱包
    public static final String INTENT_KEY_LOGIN_FROM = "LOGIN_FROM";

    //从闪屏页和购物车页面可跳转登录
    public static final int INTENT_VALUE_SPLASHAY_TOLOGIN = 1;
    public static final int INTENT_VALUE_SHOPPINGCART_TOLOGIN = 2;

    /**
     * 100 and 206 differ from every other int in this class.
     */
    public static final int INTENT_VALUE_REQUESTCODE_TOMAIN = 100;

    //从商城来的跳登录
    public static final String INTENT_KEY_SHOPPING_LOGIN = "SHOPPING_LOGIN";
    public static final int INTENT_VALUE_REQUESTCODE_TOLOGIN_SHOPPING = 206;

    public static final int REQUESTCODE_PICK = 0;      //选择相册
    public static final int REQUESTCODE_TAKE = 1;       //拍摄照片
    public static final int REQUESTCODE_CUT = 2;        //剪切
}
