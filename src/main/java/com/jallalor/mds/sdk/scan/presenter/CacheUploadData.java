/*
 * Caches scan reports as files for later upload. saveReport serializes a ScanResult with Gson on a
 * shared pool and, when the flag is set, encrypts it with AESUtils. The file is named by the MD5
 * hex of the stored text plus ".ds" and is written only when no file of that name exists.
 * loadReport reads a file back and decrypts it under the same flag. The directory is built from
 * the project folder and the project name, so both should be set before saving or loading.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.utils.FileUtil;
import com.jallalor.mds.sdk.vin.AESUtils;
import com.jallalor.mds.sdk.vin.MD5Utils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Function : 诊断完成后收集诊断数据，并缓存到本地，以备后续上传
 */

public class CacheUploadData implements ICacheUploadData {

    /**
     * Shared by all instances; only the ScanResult overload uses it, so the String overloads run
     * on the caller's thread.
     */
    private static final ExecutorService mThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private final AESUtils mAesUtils;
    private static final String ENCRYPT_PWD = "<ENCRYPT_PASSWORD>";
    /**
     * Defaults to true; the boolean overloads overwrite it for all later saves and loads of this
     * instance, so writer and reader must agree on it.
     */
    private boolean encrypt = true;
    private String projectFolderName;
    private String mProjectName;

    /**
     * @param projectFolderName 缓存目录名称
     */
    public CacheUploadData(String projectFolderName) {
        this.projectFolderName = projectFolderName;
        mAesUtils = new AESUtils();
    }


    /**
     * 具备加密功能
     *
     * @param scanResult 扫描结果实体类
     */
    @Override
    public void saveReport(final ScanResult scanResult) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String reportJson = new Gson().toJson(scanResult);
                saveReport(reportJson);
            }
        });
    }

    public void saveReport(String reportJson, boolean isEncrypt) {
        this.encrypt = isEncrypt;
        saveReport(reportJson);
    }

    /**
     * 缓存上传数据
     *
     * @param report json字符串
     */
    @Override
    public void saveReport(String report) {
        if (report == null) return;
        try {
            //加密上传文件
            Log.e("TAG","reportJson : "+report);
            if (encrypt) {
                report = mAesUtils.encryptFromBase64ByDefault(report, ENCRYPT_PWD);
                Log.e("TAG","encrypt : "+report);
            }

            if (report == null) return;
            //将文件保存到 本地
            String fileName = MD5Utils.getMd5Hex(report.getBytes()) + ".ds";
            Log.e("TAG","fileName : "+fileName);
            checkLocalFile(fileName);
            if (checkLocalFile(fileName)) {
                ImportDataFile.writeToFile(report, fileName, getUploadFilePath(projectFolderName));
                //读取
                Log.e("TAG","loadReport : "+loadReport(fileName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the upload directory if needed, then returns false when any file passing the filter
     * has a name ending with fileName.
     */
    private boolean checkLocalFile(String fileName) {
        File file = new File(getUploadFilePath(projectFolderName));
        if (!file.exists()) {
            file.mkdirs();
        }
        File loadFiles[] = file.listFiles(new FileUtil.UploadDataFilter());
        for (File loadFile : loadFiles) {
            if (loadFile.getName().endsWith(fileName)) {
                Log.e("TAG","文件已存在，不需要重新存储");
                return false;
            }
        }
        return true;
    }

    public String loadReport(String fileName, boolean isEncrypt) {
        this.encrypt = isEncrypt;
        return loadReport(fileName);
    }

    /**
     * @param filename 文件名
     * @return Json字符串
     */
    @Override
    public String loadReport(String filename) {
        // Decryption follows the current flag, so a file written unencrypted must be read with
        // isEncrypt false.
        try {
            String reportJson = ImportDataFile.readFromFile(getUploadFilePath(projectFolderName), filename);
            Log.e("TAG","loadFileContent : "+reportJson);
            if (encrypt) {
                return mAesUtils.decryptFromBase64ByDefault(reportJson, ENCRYPT_PWD);
            }
            return reportJson;
        } catch (Exception  e) {
            // Any read or decrypt failure deletes only that cached file and returns null.
            try {//删除该缓存文件
                FileUtil.deleteFileSafely(new File(getUploadFilePath(projectFolderName), filename));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param projectName 项目文件夹名
     * @return 缓存文件路径
     */
    @Override
    public String getUploadFilePath(String projectName) {
        // Folder "Demo" and project "Scan" give <external
        // storage>/MDS/Demo/Scan_DIAGNOSIS_UPLOAD/, ending with a separator.
        return Environment.getExternalStorageDirectory().getPath()
                + File.separator + "MDS" + File.separator
                + projectName + File.separator
                + mProjectName+"_DIAGNOSIS_UPLOAD" + File.separator;
    }

    /**
     * @param projectFolderName 项目文件夹名
     */
    @Override
    public void setProjectFolderName(String projectFolderName) {
        this.projectFolderName = projectFolderName;
    }

    @Override
    public void setProjectName(String projectName) {
        mProjectName=projectName;
    }
}
