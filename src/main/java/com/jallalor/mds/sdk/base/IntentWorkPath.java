/*
 * Shared string key constants; each value is the lowercase form of its constant's name, which
 * keeps every key distinct.
 */
package com.jallalor.mds.sdk.base;

public class IntentWorkPath {
    //工单id
    public final static String ORDER_NUM="order_num";
    /**
     * The sender and the reader of a value must use the same constant, since changing one string
     * breaks lookups of any value stored under the old key.
     */
    public final static String REPORT_ID="report_id";
    public final static String PAY_QR_CODE="pay_qr_code";
    public final static String WX_PUBLIC_QR_CODE_URL="wx_public_qr_code_url";
    public final static String PAY_REPORT_QR_CODE_URL="pay_report_qr_code_url";
    public final static String TICKET_URL="ticket_url";
    public final static String PAY_MODE="pay_mode";
    //服务输出结果信息
    public final static String SERVICE_RESULT_MSG="service_result_msg";
    //工单故障码数量
    public final static String FAULT_COUNT="fault_count";
    public final static String PAY_PRICE="pay_price";
}
