/*
 * Decides whether a vehicle database directory is encrypted and, if it is, stores the derived key
 * in Config.SECRETKEY. initEncryptState treats Car_Type_Num.txt as the marker, reads
 * Authentication.txt, decrypts it with Config.DemoKey (AES/ECB/PKCS5, Base64 input), and parses
 * the "{k=v, k=v}" text into a map. It then looks up Config.sQLiteName, takes the second
 * comma-separated field, and decrypts that field with this class's fixed key. getInstance lazily
 * creates one shared instance.
 */
package com.jallalor.mds.sdk.utils;

import android.util.Base64;

import com.jallalor.mds.sdk.common.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Moudle：系统激活解密处理
 * @Descript：判义车型并获取汽车类型编号
 */

public class SystemActivationDecrypt {
    /**
     * Key for the second decryption; it must be exactly 16 characters, or decryptAuthentication
     * returns null.
     */
    private final static String VEHICLE_ENCRYPT_KEY = "YOUR_16_CHAR_KEY";
    private final static String CAR_TYPE_NUM = "Car_Type_Num.txt";
    private final static String FILE_MAPKEYSPARAM = "Authentication.txt";

    private static SystemActivationDecrypt mSystemActivationDecrypt;
    private SystemActivationDecrypt(){}
    public static SystemActivationDecrypt getInstance(){
        if (mSystemActivationDecrypt == null){
            mSystemActivationDecrypt = new SystemActivationDecrypt();
        }
        return mSystemActivationDecrypt;
    }

    /**
     * 判断车型并获取车型编号
     * @param dbFilePath 数据库路径
     * @return 0：正常，1：Authentication.txt 档有问题，2：车型不需要解密
     */
    public int initEncryptState(String dbFilePath){
        if (isDiagnosisEncrypt(dbFilePath)){//判断车型是否加密
            String mDiagnosisEncrypt;//车型编号
            mDiagnosisEncrypt = getDiagnosisEncrypt(dbFilePath);
            if (!mDiagnosisEncrypt.equals("")){//有取到车型编号
                // Assigned even when decryption fails, so after this path returns 1 the key may be
                // null or empty; the other path that returns 1 leaves it untouched.
                Config.SECRETKEY = getDiagnosisDecrypt(mDiagnosisEncrypt);//注册表写入解密钥匙
                if (Config.SECRETKEY != null && !Config.SECRETKEY.equals(""))//正确取到制定钥匙，则解密Authentication.txt
                    return 0;
                else//制定文件有问题，按照输入车型处理
                    return 1;
            }else {//制定文件有问题，按照输入车型处理
                return 1;
            }
        }else {//不是加密车型，按照输入车型处理
            return 2;
        }
    }

    /**
     * 判断诊断是否为加密
     */
    private boolean isDiagnosisEncrypt(String dbFilePath) {
        boolean boo = false;

        String path = dbFilePath;
        File file = new File(path, CAR_TYPE_NUM);

        // A directory with the marker's name does not count; only a regular file marks the model
        // as encrypted.
        if (file.exists() && file.isFile()) {
            boo = true;
        }

        return boo;
    }

    /**
     * 获取诊断是加密车型的编号
     */
    private String getDiagnosisEncrypt(String dbFilePath) {
        String path = dbFilePath;
        if (path == "" || path.equals(""))
            return "";

        File file = new File(path, FILE_MAPKEYSPARAM);
        // Only a missing path stops here; any existing path goes on to readFromFile.
        if (!file.exists() && !file.isFile()) {
            return "";
        }
        String fileContent = com.jallalor.mds.sdk.common.utils.ImportDataFile.readFromFile(path, FILE_MAPKEYSPARAM);//查找授权文件
        if (fileContent == null || fileContent.equals("") || fileContent == "")
            return "";

        String context = "";

        try {
            // A null result (bad key or failed decrypt) makes decryptMapAnalysis return null,
            // which ends in "".
            context = decryptAuthentication(fileContent, Config.DemoKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> map = decryptMapAnalysis(context);
        if (map == null)
            return "";

        String mapValue = map.get(Config.sQLiteName);
        if (mapValue == null)
            return "";

        // Example: a value "7,Q9xx" splits into two fields and returns "Q9xx"; a value without a
        // comma returns "".
        String[] str = mapValue.split(",");

        if (str.length < 2)
            return "";

        return str[1];
    }

    /**
     * 解密授权信息
     */
    private String decryptAuthentication(String content, String key) throws Exception {
        String rsp = "";
        try {
            if (key == null) {
                System.out.print("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (key.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            // Sixteen ASCII characters encode to 16 bytes, which gives an AES-128 key.
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec keyToSpec = new SecretKeySpec(raw, "AES");
            // ECB mode uses no IV, so init needs only the key.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyToSpec);
            // Malformed Base64 throws here and is caught by the outer handler, which returns null.
            byte[] encipheredData = Base64.decode(content, Base64.DEFAULT);
            try {
                // A wrong key or corrupted data fails here, usually on padding, and returns null
                // instead of garbled text.
                byte[] plaintext = cipher.doFinal(encipheredData);
                rsp = new String(plaintext, "utf-8");
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
        return rsp;
    }

    /**
     * 获取车型编号
     * @param mDiagnosisEncrypt 解码车型编号参数
     * @return
     */
    private String getDiagnosisDecrypt(String mDiagnosisEncrypt) {
        String decryptStr = "";
        try {
            decryptStr = decryptAuthentication(mDiagnosisEncrypt, VEHICLE_ENCRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptStr;
    }

    /**
     * 解析解密后得到的Map参数
     * @param note 需要解析的参数
     * @return
     */
    private Map<String, String> decryptMapAnalysis(String note) {
        if (note == null || note.equals(""))
            return null;

        Map<String, String> outMap = new HashMap<String, String>();

        // Expects the "{k1=v1, k2=v2}" form that HashMap.toString produces. Entries are separated
        // by comma-space, so a value such as "7,Q9xx" keeps its inner comma.
        String str = note.substring(note.indexOf("{") + 1,
                note.lastIndexOf("}"));
        String[] outStr = str.split(", ");

        if (outStr.length < 1 || outStr == null || outStr.equals(""))
            return null;

        for (int i = 0; i < outStr.length; i++) {
            // Splits each entry at '=' and keeps the first piece as key and the second as value.
            String[] inStr = outStr[i].split("=");
            if (inStr == null || inStr.equals("") || inStr.length < 1)
                return null;

            outMap.put(inStr[0].toString(), inStr[1].toString());
        }
        return outMap;
    }
}
