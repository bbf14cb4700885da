/*
 * Builds an INI-style OBD inspection report by appending text to one file under
 * WorkPath.mDiagnosisUpload. createReportFile names and creates the file and writes the title,
 * plate number and start time; each later save method appends a bracketed section header and
 * caption=value lines built by saveConnentValue, all passing through saveReportContent, which
 * opens one append stream lazily and reuses it. Callers fill the ECU, DTC, readiness, IUPR and
 * data-stream lists through the getters before calling the matching save method. Because output is
 * append-only, sections appear in the file in the order the methods are called.
 */
package com.jallalor.mds.sdk.anche;

import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 生成INI文件
 */
public class AnCheReport {
    private final String TAG = AnCheReport.class.getSimpleName();

    /**
     * Every entry ends with CR LF, and section headers after the title are also preceded by one,
     * which leaves a blank line between sections.
     */
    private final String LINE_BREAK = "\r\n";
    /**
     * Null until the first write after createReportFile; saveReportContent then opens it in append
     * mode and keeps it for all later writes.
     */
    private FileOutputStream fileOutputStream = null;
    private File reportFile;//当前报告文件
    /**
     * Shared lazily created instance; the constructor is public as well, so a separately
     * constructed object has its own lists and file.
     */
    private static AnCheReport mInstance;
    /**
     * 开始测试时间
     */
    private String mStartTime;

    /**
     * vci sn
     */
    private String vciSn;

    /**
     * 车辆信息
     */
    private List<ECUInfo> mEcuInfos = new ArrayList<>();

    /**
     * 故障码
     */
    private List<Dtc> mDtcList = new ArrayList<>();

    /**
     * 就绪状态值
     */
    private List<DataStreamInfo> mImReadyItems = new ArrayList<>();

    /**
     * IUPR信息
     */
    private List<DataStreamInfo> mIUPRInfos = new ArrayList<>();

    /**
     * 数据流信息
     */
    private List<DataStreamInfo> mDataStreamInfos = new ArrayList<>();

    /**
     * 故障代码个数
     */
    private int mDtcSize = 0;

    public static AnCheReport getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (null == mInstance) {
            synchronized (AnCheReport.class) {
                if (null == mInstance) {
                    mInstance = new AnCheReport();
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
     * The count written under 故障码个数 comes from this field, not from the size of mDtcList, so
     * callers must set it themselves.
     */
    public int getDtcSize() {
        return mDtcSize;
    }

    public void setDtcSize(int size) {
        mDtcSize = size;
    }

    public AnCheReport() {

    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    /**
     * 创建文件
     */
    public void createReportFile(String carNo, String vciSn) {
        // 格式：车号_vciSn_时间(年月日时分秒).INI
        String fileName = carNo + "_" + vciSn
                + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".INI";
        // The name is plate number, VCI serial and a 14-digit timestamp to the second; a second
        // call in the same second with the same values reuses the existing file, and its content
        // is kept because writes append.
        try {
            reportFile = new File(WorkPath.mDiagnosisUpload + File.separator + fileName);
            if (!reportFile.exists()) {
                reportFile.createNewFile();
            }
            // Dropping the stream reference makes the next write open a new append stream on this
            // reportFile rather than keep writing to the previous report.
            fileOutputStream = null;
        } catch (IOException e) {
            // A failure is only logged; the header writes below still run and leave opening the
            // file to saveReportContent.
            Log.e(TAG, "创建报告文件失败, " + e.getMessage());
            e.printStackTrace();
        }

        // 配置检测信息
        saveDetectionTitle();

        // 配置车牌号
        savePlateNum(carNo);

        // 配置开始时间
        saveStartTime();
    }

    /**
     * 配置文件内容
     */
    public void saveReportContent(String content) {
        // getBytes uses the platform default charset, which is UTF-8 on Android, so the Chinese
        // captions are written as UTF-8.
        saveReportContent(content.getBytes());
    }

    /**
     * 配置文件内容
     */
    private void saveReportContent(byte[] content) {
        // 写入文件
        try {
            // 流未打开时以追加方式打开当前报告文件
            if (null == fileOutputStream) {
                // Append mode means a reused file name adds to the end instead of truncating
                // earlier content.
                fileOutputStream = new FileOutputStream(reportFile, true);
            }
            fileOutputStream.write(content);
        } catch (FileNotFoundException e) {
            // Errors are logged and swallowed, so callers receive no signal that a line was not
            // written.
            Log.e(TAG, "找不到报告文件, " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "写报告文件失败, " + e.getMessage());
            e.printStackTrace();
        }
    }

    public File getReportFile() {
        return reportFile;
    }

    public String getVciSn() {
        return vciSn;
    }

    /**
     * 保存配置
     *
     * @param caption     名称
     * @param information 值
     */
    private void saveConnentValue(String caption, String information) {
        // Entries without a caption are skipped entirely; a missing value still writes the key,
        // e.g. a null plate number gives the line 车牌号= followed by CR LF.
        if (TextUtils.isEmpty(caption)) {
            return;
        }
        String xml;
        if (TextUtils.isEmpty(information)) {
            xml = caption + "=" + LINE_BREAK;
        } else {
            xml = caption + "=" + information + LINE_BREAK;
        }
        saveReportContent(xml.getBytes());
    }

    /**
     * 检测标题
     */
    private void saveDetectionTitle() {
        String title = "[远航OBD检测信息]" + LINE_BREAK;
        saveReportContent(title.getBytes());
    }

    /**
     * 配置车牌号
     */
    private void savePlateNum(String plateNum) {
        saveConnentValue("车牌号", plateNum);
    }

    /**
     * 配置开始时间
     */
    private void saveStartTime() {
        // mStartTime is read here, so setStartTime must be called before createReportFile;
        // otherwise the start time line is written with an empty value.
        saveConnentValue("开始时间", getStartTime());
    }

    /**
     * 配置结束时间
     */
    public void saveEndTime() {
        // The end time puts a colon before the milliseconds, e.g. 14:05:09:123, unlike the compact
        // pattern used in the file name.
        saveConnentValue("结束时间", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
    }

    /**
     * 保存检测结果相关信息: 故障指示, 故障指示器被点亮, 通讯情况, 检测结果, 检测识别号
     *
     * @param fault     故障指示
     * @param isLilghts 故障指示器被点亮
     * @param toneView  通讯情况
     * @param result    检测结果
     * @param vciSn     检测识别号
     */
    public void saveDetectionResultInfo(String fault, String isLilghts, String toneView, String result, String vciSn) {
        saveConnentValue("OBD故障指示器", fault);
        saveConnentValue("OBD故障指示器被点亮", isLilghts);
        saveConnentValue("通讯情况", toneView);
        saveConnentValue("检测结果", result);
        // The identifier joins the given serial with a 17-digit timestamp to the millisecond; a
        // null vciSn becomes the text null before the underscore.
        saveConnentValue("检测识别号", vciSn + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
    }

    /**
     * 车辆信息 标题
     */
    public void saveVehicleMsgTitle() {
        saveReportContent((LINE_BREAK + "[车辆信息]" + LINE_BREAK).getBytes());
    }

    /**
     * ECU信息处理
     */
    public void saveVehicleItemMsg(ECUInfo ecuInfo) {
        // An ECU item with an empty caption writes nothing, following the rule in
        // saveConnentValue.
        saveConnentValue(ecuInfo.getStrCaption(), ecuInfo.getStrInformation());
    }

    /**
     * 车辆信息
     */
    public void saveVehicleMsg() {
        saveVehicleMsgTitle();
        List<ECUInfo> list = getEcuInfos();
        // Iterates the same list the getter returns, so items added through getEcuInfos are what
        // gets written; an empty list yields only the header.
        for (ECUInfo info : list) {
            saveVehicleItemMsg(info);
        }
    }

    /**
     * 故障信息
     */
    public void saveDtcMsgTitle() {
        saveReportContent((LINE_BREAK + "[故障信息]" + LINE_BREAK).getBytes());
        saveConnentValue("故障码个数", String.valueOf(getDtcSize()));
    }

    public void saveDtcItemMsg(Dtc dtcInfo){
        // Each DTC becomes one 故障代码 entry made of the code, a space and its description, or 未定义
        // when the description is empty, so the key repeats once per code.
        String gzdmcontent = dtcInfo.getFaultCode()+ " ";
        if(TextUtils.isEmpty(dtcInfo.getDescription())){
            gzdmcontent += "未定义";
        }else{
            gzdmcontent += dtcInfo.getDescription();
        }
        saveConnentValue("故障代码", gzdmcontent);
    }

    /**
     * 故障码
     */
    public void saveDtcMsg() {
        saveDtcMsgTitle();
        List<Dtc> list = getDtcList();
        for (Dtc item : list) {
            saveDtcItemMsg(item);
        }
    }

    public void saveImReadInfoTitle(){
        saveReportContent((LINE_BREAK + "[就绪状态值]" + LINE_BREAK).getBytes());
    }

    public void saveDataStreamInfo(DataStreamInfo dataStreamInfo){
        // Shared single-item writer for the readiness, IUPR and data-stream sections: the caption
        // becomes the key and the value the value.
        saveConnentValue(dataStreamInfo.getStrCaption(), dataStreamInfo.getStrValue());
    }

    /**
     * 就绪状态值
     */
    public void saveImReadInfo() {
        saveImReadInfoTitle();
        List<DataStreamInfo> list = getImReadyItems();
        for (DataStreamInfo item : list) {
            saveDataStreamInfo(item);
        }
    }

    public void saveIURRInfoTitle(){
        saveReportContent((LINE_BREAK + "[IUPR相关信息]" + LINE_BREAK).getBytes());
    }

    /**
     * IUPR
     */
    public void saveIURRInfo() {
        saveIURRInfoTitle();
        List<DataStreamInfo> list = getIUPRInfos();
        for (DataStreamInfo item : list) {
            saveDataStreamInfo(item);
        }
    }

    public void saveEndFlag(){
        // Unlike the section headers, the end marker has no leading line break, so it follows the
        // last entry directly.
        saveReportContent(("[END]" + LINE_BREAK).getBytes());
    }


    /**
     * 数据流信息
     */
    public void saveDataStreamInfoTitle() {
        saveReportContent((LINE_BREAK + "[数据流信息]" + LINE_BREAK).getBytes());
    }

    /**
     * 数据流
     */
    public void saveDataStreamInfo(){
        // This no-argument overload writes the whole data-stream section; the one-argument
        // overload writes one item and also serves the readiness and IUPR sections.
        saveDataStreamInfoTitle();
        List<DataStreamInfo> list = getDataStreamInfos();
        for (DataStreamInfo item : list){
            saveDataStreamInfo(item);
        }
    }

    public void deleteReportFile() {

    }
}
