/*
 * Builds the JSON messages for an AnChe check: a start message, an OBD-info request, real-time
 * data messages and an end report. Callers fill the five lists through their getters.
 * getReportData then makes a fresh result bean, runs the save steps that copy matching rows into
 * it and serializes it with GsonUtils. Plate number and OBD type for every message are read from
 * the shared AnCheSingleton, so they should be set there before any message is built.
 */
package com.jallalor.mds.sdk.anche;

import com.jallalor.mds.sdk.anche.bean.AnCheCheckResultBean;
import com.jallalor.mds.sdk.anche.bean.AnCheDataStreamBean;
import com.jallalor.mds.sdk.anche.bean.AnCheRequestActivatePathBean;
import com.jallalor.mds.sdk.anche.bean.AnCheStartCheckBean;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 获取安车检测报告数据及其他数据
 */
public class AnCheReportData {
    /**
     * Shared instance made by getInstance. The constructor is also public, so other instances with
     * their own empty lists can exist.
     */
    private static AnCheReportData mInstance;
    private final String TAG = AnCheReportData.class.getSimpleName();
    /**
     * The list getters hand out these lists themselves, so rows that callers add are what the save
     * steps read. Nothing here clears them, so rows stay across reports built on the same
     * instance.
     */
    private List<ECUInfo> mEcuInfos;
    private List<Dtc> mDtcList;
    private List<DataStreamInfo> mImReadyItems;
    private List<DataStreamInfo> mIUPRInfos;
    private List<DataStreamInfo> mDataStreamInfos;
    private String checkResult;
    private String communication;
    /**
     * Result bean for the end report. getReportData replaces it with a new one on each call, and
     * every save step writes into it.
     */
    private AnCheCheckResultBean mAnCheCheckResultBean;

    public AnCheReportData() {
        mEcuInfos = new ArrayList<>();
        mDtcList = new ArrayList<>();
        mImReadyItems = new ArrayList<>();
        mIUPRInfos = new ArrayList<>();
        mDataStreamInfos = new ArrayList<>();
    }

    /**
     * Creates the shared instance on the first call, checking again inside the class lock before
     * constructing it.
     */
    public static AnCheReportData getInstance() {
        if (mInstance == null) {
            synchronized (AnCheReportData.class) {
                if (mInstance == null) {
                    mInstance = new AnCheReportData();
                }
            }
        }
        return mInstance;
    }

    public List<ECUInfo> getEcuInfos() {
        return mEcuInfos;
    }

    public List<Dtc> getDtcList() {
        return mDtcList;
    }

    public List<DataStreamInfo> getImReadyItems() {
        return mImReadyItems;
    }

    public List<DataStreamInfo> getIUPRInfos() {
        return mIUPRInfos;
    }

    public List<DataStreamInfo> getDataStreamInfos() {
        return mDataStreamInfos;
    }

    /**
     * Only stored and returned; it is not copied into any JSON built here.
     */
    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    /**
     * The three arguments are copied unchanged into txjg, jcjg and txyy. The bean must be created
     * first because the save steps write into it. The steps set separate fields, so their order
     * among themselves does not change the result. Each call starts from an empty bean, so fields
     * with no matching row stay at the bean's defaults.
     */
    public String getReportData(String txjg, String jcjg, String txyy) {
        mAnCheCheckResultBean = new AnCheCheckResultBean();
        saveCheckInfor(txjg, jcjg, txyy);
        saveEndTimeAndPlateNum();
        saveEcuInfosData();
        saveDtcData();
        saveImReadyData();
        saveIUPRData();
        saveDataStreamData();
        return GsonUtils.toJsonStr(mAnCheCheckResultBean);
    }

    /**
     * Public, but it writes into the bean that getReportData creates. If called before the first
     * getReportData, the field is still null and the call throws NullPointerException.
     */
    public void saveCheckInfor(String txjg, String jcjg, String txyy) {
        mAnCheCheckResultBean.setRylx(AnCheSingleton.getInstance().getObdType());
        mAnCheCheckResultBean.setTxjg(txjg);
        mAnCheCheckResultBean.setJcjg(jcjg);
        mAnCheCheckResultBean.setTxyy(txyy);
        // The cmd value end marks the result message, as start marks the message from
        // getStartTimeAndPlateNum.
        mAnCheCheckResultBean.setCmd("end");
    }

    /**
     * Records the start time on the shared AnCheReport instance and builds the start message.
     * saveTime is called twice, so the recorded start time and kssj are read from the clock
     * separately and can differ by a few milliseconds.
     */
    public String getStartTimeAndPlateNum() {
        AnCheReport.getInstance().setStartTime(saveTime());
        AnCheStartCheckBean anCheStartCheckBean = new AnCheStartCheckBean();
        anCheStartCheckBean.setCmd("start");
        anCheStartCheckBean.setRylx(AnCheSingleton.getInstance().getObdType());
        anCheStartCheckBean.setHphm(AnCheSingleton.getInstance().getPlateNum());
        anCheStartCheckBean.setKssj(saveTime());
        return GsonUtils.toJsonStr(anCheStartCheckBean);
    }

    public String getOBDTypeAndPlateNum() {
        // Carries only cmd get_obdinfo, OBD type and plate number, with no time stamp.
        AnCheRequestActivatePathBean anCheRequestActivatePathBean = new AnCheRequestActivatePathBean();
        anCheRequestActivatePathBean.setCmd("get_obdinfo");
        anCheRequestActivatePathBean.setRylx(AnCheSingleton.getInstance().getObdType());
        anCheRequestActivatePathBean.setHphm(AnCheSingleton.getInstance().getPlateNum());
        return GsonUtils.toJsonStr(anCheRequestActivatePathBean);
    }

    public void saveEndTimeAndPlateNum() {
        // jssj is read from the clock when the end report is built, which is not necessarily when
        // the check itself ended.
        mAnCheCheckResultBean.setJssj(saveTime());
        mAnCheCheckResultBean.setHphm(AnCheSingleton.getInstance().getPlateNum());
    }

    //生成开始、结束时间
    private String saveTime() {
        // Each call makes a new formatter in the default time zone. The pattern puts milliseconds
        // after a colon, not a dot, so the time part reads HH:mm:ss:SSS.
        long time1 = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");//设置日期格式
        String time = df.format(new Date(time1));
        return time;
    }

    public void saveEcuInfosData() {
        // Scans every ECU row: ids 0200, 0400 and 0600 fill vin, fdjcalid and fdjcalcvn, and other
        // ids are ignored. If an id repeats, each match overwrites the last, so the final row
        // wins.
        for (ECUInfo ecuInfo : getEcuInfos()) {
            if ("0200".equals(ecuInfo.getStrId())) {
                mAnCheCheckResultBean.setVin(ecuInfo.getStrInformation());
            }
            if ("0400".equals(ecuInfo.getStrId())) {
                mAnCheCheckResultBean.setFdjcalid(ecuInfo.getStrInformation());
            }
            if ("0600".equals(ecuInfo.getStrId())) {
                mAnCheCheckResultBean.setFdjcalcvn(ecuInfo.getStrInformation());
            }
        }
    }

    public void saveDtcData() {
        // Example: rows with code A and description x, then code B and description y, give
        // A:x;B:y;. Every entry ends with a semicolon, a null description appears as the text
        // null, and an empty list stores an empty string.
        String gzdm = "";
        for (Dtc dtc : getDtcList()) {
            gzdm += dtc.getFaultCode() + ":" + dtc.getDescription() + ";";
        }
        mAnCheCheckResultBean.setGzdm(gzdm);
    }

    public void saveImReadyData() {
        // jxzt lists every readiness row as caption:value;. jxwwcxm lists only the captions of
        // rows whose value is 未完成 and whose id is in the set chosen by OBD type.
        String jxzt = "";
        String jxwwcxm = "";
        for (DataStreamInfo item : getImReadyItems()) {
            jxzt += item.getStrCaption() + ":" + item.getStrValue() + ";";
            // The type is read from AnCheSingleton once per row. For 汽油车型 the ids are 5010, 5015,
            // 5016 and 5017. Example: row 5010 with caption C1 and row 5011 with caption C2, both
            // 未完成, give jxwwcxm C1; only. For any other type, including null, jxwwcxm stays empty
            // while jxzt is still filled.
            if ("汽油车型".equals(AnCheSingleton.getInstance().getObdType())) {
                if ("5010".equals(item.getStrID()) && "未完成".equals(item.getStrValue())) {
                    jxwwcxm += item.getStrCaption() + ";";
                }
                if ("5015".equals(item.getStrID()) && "未完成".equals(item.getStrValue())) {
                    jxwwcxm += item.getStrCaption() + ";";
                }
                if ("5016".equals(item.getStrID()) && "未完成".equals(item.getStrValue())) {
                    jxwwcxm += item.getStrCaption() + ";";
                }
                if ("5017".equals(item.getStrID()) && "未完成".equals(item.getStrValue())) {
                    jxwwcxm += item.getStrCaption() + ";";
                }
            } else if ("柴油车型".equals(AnCheSingleton.getInstance().getObdType())) {
                if ("5010".equals(item.getStrID()) && "未完成".equals(item.getStrValue())) {
                    jxwwcxm += item.getStrCaption() + ";";
                }
                if ("5011".equals(item.getStrID()) && "未完成".equals(item.getStrValue())) {
                    jxwwcxm += item.getStrCaption() + ";";
                }
                if ("5016".equals(item.getStrID()) && "未完成".equals(item.getStrValue())) {
                    jxwwcxm += item.getStrCaption() + ";";
                }
                if ("5017".equals(item.getStrID()) && "未完成".equals(item.getStrValue())) {
                    jxwwcxm += item.getStrCaption() + ";";
                }
            }
        }
        // Both fields are set even when empty, so the bean never keeps an earlier value for them.
        mAnCheCheckResultBean.setJxwwcxm(jxwwcxm);
        mAnCheCheckResultBean.setJxzt(jxzt);
    }

    /**
     * Each IUPR row is checked against every id below, and a match copies its value string
     * unchanged into one field. Most ids come in threes feeding the matching wccs, fhcs and iupr
     * fields. Unknown ids are ignored, and a repeated id keeps the last row's value.
     */
    public void saveIUPRData() {
        for (DataStreamInfo IUPRInfo : getIUPRInfos()) {
            if ("1102".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setNmhcwccs(IUPRInfo.getStrValue());
            }
            if ("1103".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setNmhcfhcs(IUPRInfo.getStrValue());
            }
            if ("1116".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setNmhciupr(IUPRInfo.getStrValue());
            }
            if ("1104".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setNoxwccs(IUPRInfo.getStrValue());
            }
            if ("1105".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setNoxfhcs(IUPRInfo.getStrValue());
            }
            if ("1117".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setNoxiupr(IUPRInfo.getStrValue());
            }
            if ("1106".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setNoxxfwccs(IUPRInfo.getStrValue());
            }
            if ("1107".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setNoxxffhcs(IUPRInfo.getStrValue());
            }
            if ("1118".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setNoxxfiupr(IUPRInfo.getStrValue());
            }
            if ("1108".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setPmwccs(IUPRInfo.getStrValue());
            }
            if ("1109".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setPmfhcs(IUPRInfo.getStrValue());
            }
            if ("1119".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setPmiupr(IUPRInfo.getStrValue());
            }
            if ("1110".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setFqwccs(IUPRInfo.getStrValue());
            }
            if ("1111".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setFqfhcs(IUPRInfo.getStrValue());
            }
            if ("1120".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setFqiupr(IUPRInfo.getStrValue());
            }
            // In the 08xx groups the iupr id is not next to the other two; for example, 0810 and
            // 0811 pair with 0824.
            if ("0810".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setEgrvvtwccs(IUPRInfo.getStrValue());
            }
            if ("0811".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setEgrvvtfhcs(IUPRInfo.getStrValue());
            }
            if ("0824".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setEgrvvtiupr(IUPRInfo.getStrValue());
            }
            if ("1114".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setZyylwccs(IUPRInfo.getStrValue());
            }
            if ("1115".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setZyylfhcs(IUPRInfo.getStrValue());
            }
            if ("1122".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setZyyliupr(IUPRInfo.getStrValue());
            }
            if ("0802".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setChq1wccs(IUPRInfo.getStrValue());
            }
            if ("0803".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setChq1fhcs(IUPRInfo.getStrValue());
            }
            if ("0820".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setChq1iupr(IUPRInfo.getStrValue());
            }
            if ("0804".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setChq2wccs(IUPRInfo.getStrValue());
            }
            if ("0805".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setChq2fhcs(IUPRInfo.getStrValue());
            }
            if ("0821".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setChq2iupr(IUPRInfo.getStrValue());
            }
            if ("0806".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setQycq1wccs(IUPRInfo.getStrValue());
            }
            if ("0807".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setQycq1fhcs(IUPRInfo.getStrValue());
            }
            if ("0822".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setQycq1iupr(IUPRInfo.getStrValue());
            }
            if ("0808".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setQycq2wccs(IUPRInfo.getStrValue());
            }
            if ("0809".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setQycq2fhcs(IUPRInfo.getStrValue());
            }
            if ("0823".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setQycq2iupr(IUPRInfo.getStrValue());
            }
            if ("0816".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setHycq1wccs(IUPRInfo.getStrValue());
            }
            if ("0817".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setHycq1fhcs(IUPRInfo.getStrValue());
            }
            if ("0827".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setHycq1iupr(IUPRInfo.getStrValue());
            }
            if ("0818".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setHycq2wccs(IUPRInfo.getStrValue());
            }
            if ("0819".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setHycq2fhcs(IUPRInfo.getStrValue());
            }
            if ("0828".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setHycq2iupr(IUPRInfo.getStrValue());
            }
            if ("0814".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setEvapwccs(IUPRInfo.getStrValue());
            }
            if ("0815".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setEvapfhcs(IUPRInfo.getStrValue());
            }
            if ("0826".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setEvapiupr(IUPRInfo.getStrValue());
            }
            if ("".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setGpf1wccs(IUPRInfo.getStrValue());
            }
            if ("".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setGpf1fhcs(IUPRInfo.getStrValue());
            }
            if ("".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setGpf1iupr(IUPRInfo.getStrValue());
            }
            if ("".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setGpf2wccs(IUPRInfo.getStrValue());
            }
            if ("".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setGpf2fhcs(IUPRInfo.getStrValue());
            }
            if ("".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setGpf2iupr(IUPRInfo.getStrValue());
            }
            // Same pattern: 0812 and 0813 pair with 0825.
            if ("0812".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setEckqpsxtwccs(IUPRInfo.getStrValue());
            }
            if ("0813".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setEckqpsxtfhcs(IUPRInfo.getStrValue());
            }
            if ("0825".equals(IUPRInfo.getStrID())) {
                mAnCheCheckResultBean.setEckqpsxtiupr(IUPRInfo.getStrValue());
            }
        }
    }

    /**
     * Copies four values by id into obdxh, milxslc, obdxtgzzsq and ljxslc. Other ids are ignored
     * and the last matching row wins.
     */
    public void saveDataStreamData() {
        for (DataStreamInfo dataStreamInfo : getDataStreamInfos()) {
            if ("00028000".equals(dataStreamInfo.getStrID())) {
                mAnCheCheckResultBean.setObdxh(dataStreamInfo.getStrValue());
            }
            if ("00033000".equals(dataStreamInfo.getStrID())) {
                mAnCheCheckResultBean.setMilxslc(dataStreamInfo.getStrValue());
            }
            if ("00001000".equals(dataStreamInfo.getStrID())) {
                mAnCheCheckResultBean.setObdxtgzzsq(dataStreamInfo.getStrValue());
            }
            if ("00000120".equals(dataStreamInfo.getStrID())) {
                mAnCheCheckResultBean.setLjxslc(dataStreamInfo.getStrValue());
            }
        }
    }

    /**
     * Builds one real-time message only from the list passed in, not from the stored lists. Rows
     * with unmatched ids are dropped, and the bean is not kept after the call.
     */
    public String saveRealTimeDataStream(List<DataStreamInfo> dataStreamInfos) {
        AnCheDataStreamBean anCheDataStreamBean = new AnCheDataStreamBean();
        anCheDataStreamBean.setCmd("real");
        anCheDataStreamBean.setHphm(AnCheSingleton.getInstance().getPlateNum());
        anCheDataStreamBean.setRylx(AnCheSingleton.getInstance().getObdType());
        for (DataStreamInfo dataStreamInfo : dataStreamInfos) {
            if ("00017000".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setJcmjdkd(dataStreamInfo.getStrValue());
            }
            if ("00004000".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setJsfhz(dataStreamInfo.getStrValue());
            }
            if ("".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setQycgqxh(dataStreamInfo.getStrValue());
            }
            if ("".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setGlkqxs(dataStreamInfo.getStrValue());
            }
            if ("00013000".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setSpeed(dataStreamInfo.getStrValue());
            }
            if ("00012000".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setZhuansu(dataStreamInfo.getStrValue());
            }
            if ("00016000".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setJql(dataStreamInfo.getStrValue());
            }
            if ("00011000".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setJqyl(dataStreamInfo.getStrValue());
            }
            if ("00017000".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setYmkd(dataStreamInfo.getStrValue());
            }
            if ("00000102".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setGl(dataStreamInfo.getStrValue());
            }
            if ("00112001".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setZyyl(dataStreamInfo.getStrValue());
            }
            if ("00000106".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setYhl(dataStreamInfo.getStrValue());
            }
            if ("00131000".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setNox(dataStreamInfo.getStrValue());
            }
            if ("".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setNspsl(dataStreamInfo.getStrValue());
            }
            if ("00000109".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setPqwd(dataStreamInfo.getStrValue());
            }
            if ("00122000".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setKlsbqyc(dataStreamInfo.getStrValue());
            }
            if ("00044000".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setEgrkd(dataStreamInfo.getStrValue());
            }
            if ("00110001".equals(dataStreamInfo.getStrID())) {
                anCheDataStreamBean.setRypsyl(dataStreamInfo.getStrValue());
            }
        }
        // Each call returns a separate JSON message with cmd real, plate number and OBD type, plus
        // whichever fields matched.
        return GsonUtils.toJsonStr(anCheDataStreamBean);
    }

}
