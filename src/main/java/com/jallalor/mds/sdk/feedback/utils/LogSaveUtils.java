/*
 * Appends timestamped text records to per-day app and debug log files, and to diagnosis and
 * operation log files named from a connection date and time point, all through one shared
 * instance. Each save first calls isFileExist to build the current file name and create the file,
 * then opens or reuses an append-mode stream kept in a field, then writes the record. App and
 * debug files move to a new file when the yyyyMMdd date changes. Diagnosis files change only
 * through setDateFileDirForLog, setNameFileLog, setNameFileOperaLog and the new-file flags.
 * Streams stay open between calls, and one StringBuffer is reused for names and records under the
 * instance lock.
 */
package com.jallalor.mds.sdk.feedback.utils;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.utils.Function;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description <保存日志文件操作接口>
 */
public class LogSaveUtils implements LogCofig {

    /**
     * Created lazily by getInstance.
     */
    private static LogSaveUtils gInstance;
    private FileOutputStream out = null;
    /**
     * dat names the daily app and debug files, and senddat stamps each record down to
     * milliseconds. Both are shared SimpleDateFormat objects.
     */
    private SimpleDateFormat dat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat senddat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    //-------------诊断日志/操作日志部分--------------------
    //根据当前日期创建诊断日志
    private String date;
    //根据连接时间点创建诊断日志
    private String timePoint;
    //保存App日志文件
    private FileOutputStream fileAppout = null;
    //保存Debug日志文件
    private FileOutputStream fileDebugout = null;
    //保存诊断日志文件
    private FileOutputStream fileDiagout = null;
    //保存操作日志文件
    private FileOutputStream fileDiagOperaout = null;
    //Applog日志
    private File fileApplog;
    //Debuglog日志
    private File fileDebuglog;
    //诊断日志
    private File fileDiagLog;
    //操作日志
    private File fileDiagOperaLog;
    /**
     * Empty until setNameFileLog runs. Each diagnosis and operation save method returns at once
     * while this is empty or null.
     */
    private String nameFileLog = "";
    private String nameFileOperaLog = "";
    /**
     * Set to true so the next FILEDIAGLOG check opens the file named by nameFileLog, and cleared
     * once that is done. setNameFileLog does not set it, so setbNewFileDiagLog(true) has to follow
     * a new name.
     */
    private boolean isNewFileDiagLog = false;
    private boolean isNewFileDiagOperaLog = false;
    public static boolean SAVE_DIAGNOSIS_LOG_STATE = true;
    /**
     * Shared scratch buffer for paths and record text; each use starts with setLength(0).
     */
    private StringBuffer stringBuffer = new StringBuffer();

    private LogSaveUtils() {

    }

    /**
     * Double-checked creation: the unlocked test avoids taking the lock once the instance exists,
     * and the second test inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static LogSaveUtils getInstance() {
        if (gInstance == null) {
            synchronized (LogSaveUtils.class) {
                if (gInstance == null) {
                    gInstance = new LogSaveUtils();
                }
            }
        }
        return gInstance;
    }

    public String getDate() {
        return date;
    }

    public void setbNewFileDiagLog(boolean bNewFileDiagLog) {
        this.isNewFileDiagLog = bNewFileDiagLog;
    }

    /**
     * Builds <mDiagnosisLogPath><date>/<timePoint>.txt from the values stored by
     * setDateFileDirForLog, so that method has to run first. Otherwise append writes the text null
     * for an unset field.
     */
    public synchronized void setNameFileLog(String str) {

        stringBuffer.setLength(0);
        nameFileLog = stringBuffer.
                append(WorkPath.mDiagnosisLogPath).
                append(date).
                append(File.separator).
                append(timePoint).
                append(".txt").toString();
    }

    /**
     * The operation log path is <mDiagOperaLogPath><date>/_<timePoint>.txt; for example, date D
     * and time point T give .../D/_T.txt. Unlike setNameFileLog, this method also raises its own
     * new-file flag.
     */
    public synchronized void setNameFileOperaLog(String str) {
        stringBuffer.setLength(0);
        nameFileOperaLog = stringBuffer.
                append(WorkPath.mDiagOperaLogPath).
                append(date).
                append(File.separator).
                append("_").
                append(timePoint).
                append(".txt").toString();
        isNewFileDiagOperaLog = true;
    }


    /**
     * 查找当前文件是是否存在
     */
    private void isFileExist(int logType) {
        // Creates the target file when it is absent and records it in the matching field.
        // IOExceptions from createNewFile are only printed.
        try {
            switch (logType) {
                case FILEAPPLOG://
                    stringBuffer.setLength(0);
                    // The SimpleDateFormat is not thread-safe, so formatting happens under its
                    // lock. stringBuffer is shared; the callers hold the instance lock while using it.
                    synchronized (dat) {//避免多线程修改
                        Date d = new Date();
                        String str = dat.format(d);
                        // The name is <mAppLogPath>AppLog_<yyyyMMdd>.txt, which gives one file per
                        // day.
                        stringBuffer.
                                append(WorkPath.mAppLogPath).
                                append("AppLog").
                                append("_").
                                append(str).
                                append(".txt");
                        //创建文件
                        fileApplog = new File(stringBuffer.toString());
                        //文件是否存在
                        if (!fileApplog.exists()) {
                            fileApplog.createNewFile();
                            // A missing file means a new day's name. Clearing fileAppout makes
                            // openStream open a stream on the new file instead of writing on
                            // through the previous day's stream.
                            fileAppout = null;
                        }
                    }
                    break;
                case FILEDEBUGLOG:
                    stringBuffer.setLength(0);
                    synchronized (dat) {//避免多线程修改
                        Date d = new Date();
                        String str = dat.format(d);
                        // Same scheme as the app log: <mDebugLogPath>DebugLog_<yyyyMMdd>.txt, one
                        // file per day; clearing fileDebugout below has the same effect.
                        stringBuffer.
                                append(WorkPath.mDebugLogPath).
                                append("DebugLog").
                                append("_").
                                append(str).
                                append(".txt");
                        //创建文件
                        fileDebuglog = new File(stringBuffer.toString());
                        //文件是否存在
                        if (!fileDebuglog.exists()) {
                            fileDebuglog.createNewFile();
                            fileDebugout = null;
                        }
                    }
                    break;
                case FILEDIAGLOG:
                    synchronized (this) {
                        // The diagnosis file is reopened only after setbNewFileDiagLog(true).
                        // Otherwise the previous fileDiagLog stays in use, even after nameFileLog
                        // changes.
                        if (isNewFileDiagLog) {
                            fileDiagLog = new File(nameFileLog);
                            if (!fileDiagLog.exists()) {
                                fileDiagLog.createNewFile();
                                fileDiagout = null;
                            }
                            isNewFileDiagLog = false;
                        }
                    }
                    break;
                case FILEDIAGOPERALOG:

                    synchronized (this) {
                        // isNewFileDiagOperaLog is set by setNameFileOperaLog, so this branch runs
                        // once per new operation log name; until then fileDiagOperaLog
                        // stays null and saveDiagOperaLog writes nothing.
                        if (isNewFileDiagOperaLog) {
                            fileDiagOperaLog = new File(nameFileOperaLog);
                            if (!fileDiagOperaLog.exists()) {
                                fileDiagOperaLog.createNewFile();
                                fileDiagOperaout = null;
                            }
                            isNewFileDiagOperaLog = false;
                        }

                    }
                    break;
                default:
                    // Any other type value only clears the buffer.
                    stringBuffer.setLength(0);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




    private FileOutputStream openStream(File fileSave, FileOutputStream out) {
        // Returns a non-null stream unchanged. Otherwise it opens one in append mode, but only
        // when the file exists. If opening fails, the null that was passed in is returned.
        if (out == null && fileSave != null && fileSave.exists()) {
            try {
                return new FileOutputStream(fileSave, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    /**
     * 保存日志
     *
     * @param type
     * @param strSave
     * @param fileSave
     */
    private void FileStreamSave(String type, String strSave, File fileSave, FileOutputStream out) {
        //判断文件是否存在
        if (fileSave == null || !fileSave.exists()) {
            // Nothing is written when isFileExist did not produce a file.
            return;
        }
        //获取文件流
        try {
            // out is a parameter, so a stream opened here is never written back to fileAppout or
            // the other fields; the callers open and keep the stream with openStream first.
            if (out == null) {
                out = new FileOutputStream(fileSave, true);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Date d = new Date();
        String timeStr = senddat.format(d);
        //获取当前的系统时间
        timeStr += " ";
        // getBytes uses the platform default charset, here and for the record text.
        byte[] nonDateInfo = timeStr.getBytes();
        if (!fileSave.exists() || out == null)
            return;
        // A record is a newline, the timestamp and a space, then the type, two spaces and the
        // text, then a trailing space, e.g. "\n<time> E  msg ".
        try {
            //保存之前换行
            out.write('\n');
            out.write(nonDateInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // stringBuffer is reused here, which is why each caller of this method is synchronized.
        stringBuffer.setLength(0);
        stringBuffer.append(type + "  ").append(strSave);
        byte[] txt = stringBuffer.toString().getBytes();

        try {
            out.write(txt);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            //保存后空格
            out.write(' ');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * 记录App的运行日志
     *
     * @param type
     * @param strApp
     */
    public synchronized void saveAppLog(String type, String strApp) {
        // Creates or switches to the daily file, then keeps the stream in fileAppout so that later
        // calls write through the same stream.
        isFileExist(FILEAPPLOG);
        fileAppout = openStream(fileApplog, fileAppout);
        //保存日志
        FileStreamSave(type, strApp, fileApplog, fileAppout);
    }

    /**
     * 记录Debug的运行日志
     *
     * @param type
     * @param strDebug
     */
    public synchronized void saveDebugLog(String type, String strDebug) {
        isFileExist(FILEDEBUGLOG);
        fileDebugout = openStream(fileDebuglog, fileDebugout);
        //保存日志
        FileStreamSave(type, strDebug, fileDebuglog, fileDebugout);
    }

    /**
     * 记录诊断日志
     *
     * @param btOrderBuff
     * @param len
     * @param bSendOrRevice
     */
    public synchronized void saveDiagLog(byte[] btOrderBuff, int len, int bSendOrRevice) {
        // Returns before any file work until a diagnosis log name has been set.
        if (nameFileLog == null || nameFileLog.equals("")) {
            return;
        }
        isFileExist(FILEDIAGLOG);
        //判断文件是否存在
        if (fileDiagLog == null || !fileDiagLog.exists()) {
            return;
        }
        //获取文件流
        try {
            // Opens the stream inline rather than through openStream; the field keeps it for later
            // calls.
            if (fileDiagout == null) {
                fileDiagout = new FileOutputStream(fileDiagLog, true);
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        Date d = new Date();
        String timeStr = senddat.format(d);
        // A bSendOrRevice of 0 marks an outgoing frame; any other value is logged as received,
        // giving "\n<time>  send:<data> " or the recive form.
        if (bSendOrRevice == 0) {
            timeStr += "  send:";
        } else {
            timeStr += "  recive:";
        }
        byte[] nonDateInfo = timeStr.getBytes();
        if (!fileDiagLog.exists() || fileDiagout == null)
            return;
        try {
            //保存之前换行
            fileDiagout.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileDiagout.write(nonDateInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The data part is the text that Function.bytesToHexString returns for btOrderBuff and
        // len, written as platform-default bytes.
        byte[] btOrder = Function.bytesToHexString(btOrderBuff, len).getBytes();
        try {
            fileDiagout.write(btOrder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            //保存后空格
            fileDiagout.write(' ');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字符串记录到诊断日志
     *
     * @param strDiag
     */
    public void saveDiagLog(String strDiag) {
        // Not synchronized, unlike the other save methods. The FILEDIAGLOG branch of isFileExist
        // takes the instance lock itself. This variant writes no timestamp, only a newline, the
        // text and a space.
        if (nameFileLog == null || nameFileLog.equals("")) {
            return;
        }
        isFileExist(FILEDIAGLOG);
        //判断文件是否存在
        if (fileDiagLog == null || !fileDiagLog.exists()) {
            return;
        }
        //获取文件流
        try {
            if (fileDiagout == null) {
                fileDiagout = new FileOutputStream(fileDiagLog, true);
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }

        byte[] btOrder = strDiag.getBytes();
        if (!fileDiagLog.exists() || fileDiagout == null)
            return;
        try {
            //保存之前换行
            fileDiagout.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fileDiagout.write(btOrder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            //保存后空格
            fileDiagout.write(' ');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 在诊断日志中保存「诊断诊断操作日志」
     *
     * @param type
     * @param btOrder
     */
    public synchronized void saveDiagOperaLogInDiag(String type, String btOrder) {
        // Writes a type-tagged record into the diagnosis file itself, sharing fileDiagout with
        // saveDiagLog.
        if (nameFileLog == null || nameFileLog.equals("")) {
            return;
        }
        isFileExist(FILEDIAGLOG);
        fileDiagout = openStream(fileDiagLog, fileDiagout);
        //保存诊断日志
        FileStreamSave(type, btOrder, fileDiagLog, fileDiagout);
    }



    /**
     * 单独保存「诊断诊断操作日志」
     *
     * @param type
     * @param btOrder
     */
    public synchronized void saveDiagOperaLog(String type, String btOrder) {
        // Gated on the diagnosis log name, not on nameFileOperaLog. The operation file is created
        // only after setNameFileOperaLog has raised its flag.
        if (nameFileLog == null || nameFileLog.equals("")) {
            return;
        }
        isFileExist(FILEDIAGOPERALOG);
        fileDiagOperaout = openStream(fileDiagOperaLog, fileDiagOperaout);
        //保存「诊断诊断操作日志」
        FileStreamSave(type, btOrder, fileDiagOperaLog, fileDiagOperaout);
    }

    /**
     * 记录日期和时间点，并创建诊断日志和操作日志的日期目录
     *
     * @param data 连接日期
     * @param timePoint 连接时间点
     */
    public synchronized void setDateFileDirForLog(String data, String timePoint) {
        // Stores the date and time point that setNameFileLog and setNameFileOperaLog read, and
        // makes the <date> folder under both log paths. mkdir creates a single level, so both base
        // paths have to exist already.
        this.date = data;
        this.timePoint = timePoint;
        File file = null;
        stringBuffer.setLength(0);
        stringBuffer.append(WorkPath.mDiagnosisLogPath).append(data).append(File.separator);
        file = new File(stringBuffer.toString());
        if (!file.exists()) {
            file.mkdir();
        }

        //操作日志
        stringBuffer.setLength(0);
        stringBuffer.append(WorkPath.mDiagOperaLogPath).append(data).append(File.separator);
        file = new File(stringBuffer.toString());
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private boolean isDateFormat(String name) {
        // Matches eight digits, any one character and then txt, the shape of the daily
        // yyyyMMdd.txt names. The pattern is compiled again on each call.
        String pat = "[0-9]{4}[0-9]{2}[0-9]{2}.txt";
        Pattern p = Pattern.compile(pat);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    public String getNameFileLog() {
        return nameFileLog;
    }

    public String getNameFileOperaLog() {

        return nameFileOperaLog;
    }


}
