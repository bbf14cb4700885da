/*
 * Holds fixed protocol constants: six byte message heads and string codes naming OBD items such as
 * calibration IDs, monitor cycle counters, IUPR values and live readings. There is no behavior
 * here; other code matches or builds messages against these values, so changing one changes what
 * every user of it matches. Codes come in two widths: four digits, as for the calibration IDs, CVN
 * and cycle counters, and eight digits, as for engine speed and vehicle speed.
 */
package com.jallalor.mds.sdk.anche;

public class AnCheProtocol {
    /**
     * 0xEE is 238, beyond the signed byte range, so the cast is required and stores -18; a
     * received byte must be compared with this byte constant, because comparing it with the int
     * literal 0xEE is never true.
     */
    public static final byte SEND_FILE_HEAD = (byte) 0xEE;


    /**
     * The remaining heads take the small values 1 to 6, fit a byte unchanged and are all distinct
     * from each other and from SEND_FILE_HEAD.
     */
    public static final byte SINGLE_DATA_STREAM_HEAD = (byte) 1;

    public static final byte MULTI_DATA_STREAM_HEAD = (byte) 2;

    public static final byte ALL_DATA_STREAM_HEAD = (byte) 3;

    public static final byte SEND_ERROR_DATA_HEAD = (byte) 4;

    public static final byte SEND_SINGLE_DATA_STREAM_HEAD = (byte) 5;

    public static final byte SEND_MULTI_DATA_STREAM_HEAD = (byte) 6;

    /**
     * Single identifying items use four-digit codes; vin follows the same form with 0200.
     */
    public static final String fdjcalid = "0400";//发动机标定ID
    public static final String fdjcalcvn = "0600";//发动机CVN
    /**
     * Each monitor has three codes: a completion counter (wccs), a normal-cycle counter (fhcs) one
     * above it, and an IUPR code, e.g. 1110, 1111 and 1120 here.
     */
    public static final String fqfhcs = "1111";//EGRFHCS
    public static final String fqiupr = "1120";
    public static final String fqwccs = "1110";//EGRWCCS
    /**
     * In the 08xx series the counter pairs run from 0802/0803 up to 0818/0819, and the IUPR codes
     * 0820 to 0828 follow the same order: chq1, chq2, qycq1, qycq2, egrvvt, eckqpsxt, evap, hycq1,
     * hycq2.
     */
    public static final String eckqpsxtfhcs ="0813";//二次空气喷射系统正常循环计数
    public static final String eckqpsxtiupr="0825";
    public static final String eckqpsxtwccs ="0812";//二次空气喷射系统完成循环计数
    public static final String egrkd ="00044000";//EGR开度
    public static final String egrvvtfhcs = "0811";//废气再循环系统正常循环计数
    public static final String egrvvtiupr="0824";
    public static final String egrvvtwccs = "0810";//废气再循环系统完成循环计数
    public static final String evapfhcs = "0815";//EVAP系统正常循环计数器
    public static final String evapiupr="0826";
    public static final String evapwccs = "0814";//EVAP系统完成循环计数器
    public static final String gpf1fhcs = "";//GPF1正常循环计数
    public static final String gpf1iupr="";
    public static final String gpf1wccs = "";//GPF1完成循环计数
    public static final String gpf2fhcs = "";
    public static final String gpf2iupr="";
    public static final String gpf2wccs = "";
    public static final String hycq1fhcs ="0817";//后氧传感器1正常循环计数器
    public static final String hycq1iupr="0827";
    public static final String hycq1wccs = "0816";//后氧传感器1完成循环计数器
    public static final String hycq2fhcs = "0819";//后氧传感器2正常循环计数器
    public static final String hycq2iupr="0828";
    public static final String hycq2wccs = "0818";//后氧传感器2完成循环计数器
    public static final String qycq1fhcs ="0807";//前氧传感器1正常循环计数器
    public static final String qycq1iupr="0822";
    public static final String qycq1wccs = "0806";//前氧传感器1完成循环计数器
    public static final String qycq2fhcs="0809";//前氧传感器2正常循环计数器
    public static final String qycq2iupr="0823";
    public static final String qycq2wccs = "0808";//前氧传感器2完成循环计数器
    public static final String hclcalid = "";//后处理标定ID
    public static final String hclcvn = "";//后处理CVN
    public static final String obdxh = "00028000";
    public static final String glkqxs = "";//过量空气系数
    /**
     * The 11xx series mirrors that layout: pairs 1102/1103 to 1114/1115 with IUPR codes 1116 to
     * 1122 in matching order, so nmhc gets 1116, fq 1120 and zyyl 1122.
     */
    public static final String nmhcfhcs = "1103";//NMHC正常循环计数器
    public static final String nmhciupr="1116";
    public static final String nmhcwccs = "1102";//NMHC完成循环计数器
    public static final String nox = "00131000";//NOx传感器输出平均值
    public static final String noxfhcs = "1105";//NOx正常循环计数器
    public static final String noxiupr="1117";
    public static final String noxwccs = "1104";//NOx完成循环计数器
    public static final String noxxffhcs = "1107";//NOx吸附正常循环计数器
    public static final String noxxfiupr="1118";
    public static final String noxxfwccs = "1106";//NOx吸附完成循环计数器
    public static final String nspsl="";//尿素喷射量
    public static final String pmfhcs = "1109";
    public static final String pmiupr="1119";
    public static final String pmwccs = "1108";
    public static final String qtcalid = "";//其它部件标定ID
    public static final String qtcvn = "";//其它部件CVN
    public static final String qycgqxh = "";
    public static final String gzdm = "";//故障码
    /**
     * pqwd, ljxslc, gl and yhl form a separate 000001xx range of eight-digit codes.
     */
    public static final String pqwd="00000109";//排气温度°C
    public static final String jql = "00016000";//进气量
    public static final String ljxslc = "00000120";
    public static final String gl = "00000102";//功率
    public static final String yhl = "00000106";//油耗L/H
    public static final String zhuansu = "00012000";//转速
    public static final String speed = "00013000";//车速
    /**
     * Several 50xx names share a value: chq and doc are both 5010, dpf and ycgqjrq 5016, qyfqzxh
     * and cyfqzxh 5017, so matching by code alone cannot tell those names apart.
     */
    public static final String dpf = "5016";
    public static final String ycgq = "5015";
    public static final String qyfqzxh = "5017";
    public static final String scr ="5011";
    public static final String chq="5010";
    public static final String doc = "5010";
    public static final String cyfqzxh="5017";
    public static final String ycgqjrq = "5016";
    public static final String obdxtgzzsq="00001000";
    public static final String klbjqyc="00122000";
    public static final String jsfhz="00004000";
    public static final String rypsyl="00110001";
    public static final String zyyl="00112001";
    public static final String jqyl="00011000";//进气压力
    public static final String vin="0200";
    public static final String chq1wccs = "0802";
    public static final String chq1fhcs="0803";
    public static final String chq1iupr="0820";
    public static final String chq2wccs = "0804";
    public static final String chq2fhcs="0805";
    public static final String chq2iupr="0821";
    /**
     * These zyyl counter codes belong to the 11xx series; the eight-digit zyyl above is a separate
     * reading.
     */
    public static final String zyylwccs = "1114";
    public static final String zyylfhcs ="1115";
    public static final String zyyliupr="1122";
    public static final String milxslc = "00033000";//0x33: 故障灯点亮

    /**
     * jcmjdkd and ymkd hold the same code, so either name matches the same item.
     */
    public static final String jcmjdkd="00017000"; //0x17: 油门开度
    public static final String ymkd="00017000";
}
