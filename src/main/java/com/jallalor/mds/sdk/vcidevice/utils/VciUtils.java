/*
 * Helpers for a device link: they decode the device's length-prefixed info reply, format bytes as
 * hex, read and write whole files, AES-decrypt strings, and prepare firmware. Firmware preparation
 * chains readFromFileByte, the XOR routine and writeToFile into a .tmp copy. Update selection
 * filters candidate firmwares against the device's reported versions, using compareVersion to pick
 * the newest. All methods are static and stateless apart from the shared XOR key.
 */
package com.jallalor.mds.sdk.vcidevice.utils;

import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class VciUtils {

    // XOR key for firmware files (placeholder), 50 bytes
    private static final byte[] mSecretKey = new byte[50];

    /**
     * Reads five fields in order (PCB version, SN, SDK version, app version, chip id), each a
     * length byte followed by that many ISO-8859-1 bytes, the first length byte being at index 3.
     * At the first length byte or body that would run past data.length it returns early, so the
     * VciInfo holds only the fields read so far.
     */
    public static VciInfo parseReadVciInfoData(byte[] data, int len) {
        VciInfo vci_info = new VciInfo();
        String str01 = "";

        if (data == null) {
            return vci_info;
        }
        int limit = data.length;

        try {
            // 读取硬件信息
            if (!isFieldInRange(3, limit)) return vci_info;
            // & 0xff reads the length byte as 0..255 instead of a negative Java byte.
            int len_01 = data[3] & 0xff;
            if (!isFieldInRange(3, len_01, limit)) return vci_info;
            str01 = new String(data, 4, len_01, "ISO-8859-1");
            vci_info.setPcbVersion(str01);
            // 读取SN
            int index = 3 + len_01 + 1;
            if (!isFieldInRange(index, limit)) return vci_info;
            int len_02 = data[index] & 0xff;
            if (!isFieldInRange(index, len_02, limit)) return vci_info;
            String sn = new String(data, index + 1, len_02, "ISO-8859-1");
            vci_info.setSnName(sn);
            // 读取SDK信息
            index = index + len_02 + 1;
            if (!isFieldInRange(index, limit)) return vci_info;
            int len_03 = data[index] & 0xff;
            if (!isFieldInRange(index, len_03, limit)) return vci_info;
            String str = new String(data, index + 1, len_03, "ISO-8859-1");
            vci_info.setSdkVersion(str);
            // 读取APP信息
            index = index + len_03 + 1;
            if (!isFieldInRange(index, limit)) return vci_info;
            int len_04 = data[index] & 0xff;
            if (!isFieldInRange(index, len_04, limit)) return vci_info;
            str = new String(data, index + 1, len_04, "ISO-8859-1");
            vci_info.setAppVersion(str);
            // 读取芯片Id
            index = index + len_04 + 1;
            if (!isFieldInRange(index, limit)) return vci_info;
            int len_05 = data[index] & 0xff;
            if (!isFieldInRange(index, len_05, limit)) return vci_info;
            str = new String(data, index + 1, len_05, "ISO-8859-1");
            vci_info.setChipId(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return vci_info;
    }

    /**
     * True when lenIndex lies inside an array of length limit, so the length byte itself can be
     * read.
     */
    private static boolean isFieldInRange(int lenIndex, int limit) {
        return lenIndex >= 0 && lenIndex < limit;
    }

    /**
     * True when the body that follows the length byte ends within limit; the sum is taken as long
     * so a large index plus length cannot wrap to a passing value. Example: lenIndex 3, fieldLen
     * 4, limit 8 gives 8 <= 8, true.
     */
    private static boolean isFieldInRange(int lenIndex, int fieldLen, int limit) {
        return lenIndex >= 0 && fieldLen >= 0 && (long) lenIndex + 1 + fieldLen <= limit;
    }

    /**
     * Renders at most showlen leading bytes as two-digit uppercase hex, each followed by a space,
     * so {0x0A, 0xFF} gives "0A FF "; null, empty input or showlen <= 0 gives an empty string.
     */
    public static String bytesToHexString(byte[] src, int showlen) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0 || showlen <= 0) {
            return "";
        }
        for (int i = 0; i < src.length && i < showlen; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            hv = hv.toUpperCase();
            // Integer.toHexString drops leading zeros, so values below 0x10 get a '0' prefix.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }

    /**
     * Writes the XOR-transformed firmware to path + ".tmp" on every call, replacing any .tmp left
     * from an earlier one. Returns a copy pointing at the .tmp path, or null if reading or writing
     * fails.
     */
    public static VciFirmware getSdkBinFile(VciFirmware firmware) {
        VciFirmware tmp_vci_bin = new VciFirmware();
        byte[] buff = null;
        try {
            // A missing or unreadable file yields null, and buff.length then throws, which the
            // catch turns into a null result.
            buff = readFromFileByte(firmware.getFilePath(), "");
            // The XOR works in place, so buff then holds the transformed bytes that are written
            // out.
            encryption(buff, buff.length);
            writeToFile(buff, firmware.getFilePath()+".tmp");
        } catch (Exception e) {
            System.out.println("StrTable.txt 文件解密失败");
            e.printStackTrace();
            return null;
        }
        // The copy keeps the source's version, base version and type; only the path changes.
        tmp_vci_bin.setFileVersion(firmware.getFileVersion());
        tmp_vci_bin.setBaseVersion(firmware.getBaseVersion());
        tmp_vci_bin.setFileType(firmware.getFileType());
        tmp_vci_bin.setFilePath(firmware.getFilePath() + ".tmp");
        return tmp_vci_bin;
    }

    /**
     * Writes the whole array over fileName, replacing any existing content; a failure is rethrown
     * wrapped, so the method either returns true or throws.
     */
    public static boolean writeToFile(byte[] context, String fileName) throws Exception {
        try {
            FileOutputStream outputStream = new FileOutputStream(fileName);
            outputStream.write(context, 0, context.length);
            outputStream.close();
            return true;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * Encodes context with the platform default charset, creates filePath and its parents if they
     * are missing, and writes to filePath/fileName. Returns false without writing when filePath is
     * not a directory or cannot be created.
     */
    public static boolean writeToFile(String context, String fileName, String filePath)
            throws Exception {
        boolean flag = false;
        try {
            byte[] buff = new byte[context.getBytes().length];
            buff = context.getBytes();

            File writer_fle = new File(filePath);
            boolean exists = writer_fle.exists();
            if (!exists) {
                writer_fle.mkdirs();
            }

            if (writer_fle.exists() && writer_fle.isDirectory()) {
                writer_fle = new File(writer_fle.getPath() + "/" + fileName);
                FileOutputStream outputStream = new FileOutputStream(writer_fle.getPath());
                outputStream.write(buff, 0, context.getBytes().length);
                outputStream.close();
                flag = true;
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
        return flag;
    }

    /**
     * 读取指定文件的内容
     *
     * @param filePath 文件路径
     * @param fileName 文件名称
     * @return byte[] : 返回读取到的内容
     */
    public static byte[] readFromFileByte(String filePath, String fileName) {
        StringBuffer rataBuffer = new StringBuffer("");
        File read_file = null;
        try {
            if (fileName != null && !fileName.equals(""))
                read_file = new File(filePath + "/" + fileName);
            else
                read_file = new File(filePath);

            // Directories and missing paths give null instead of an exception; every failure below
            // also ends in null, so callers must check for it.
            if (read_file == null || !read_file.isFile() || !read_file.exists()) {
                System.out.println("找不到指定的文件");
                return null;
            }

            byte[] buff = null;
            try {
                FileInputStream stream = new FileInputStream(read_file);
                // available() is taken as the whole file length; readFully fails rather than
                // leave part of the buffer unread.
                buff = new byte[stream.available()];
                new DataInputStream(stream).readFully(buff);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return buff;
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES解密
     *
     * @param content 待解密内容
     * @param keys    解密密钥
     * @return 解密之后
     */
    public static String Decrypt(byte[] content, String keys) throws Exception {
        try {
            if (keys == null) {
                System.out.print("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (keys.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            // keys.length() counts chars, not bytes, so non-ASCII characters give more than 16
            // UTF-8 bytes; cipher.init rejects lengths other than 16, 24 or 32, and the outer
            // catch returns null.
            byte[] raw = keys.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            try {
                // A wrong key, or content whose length is not a multiple of 16, makes doFinal
                // throw; the inner catch then returns null.
                byte[] original = cipher.doFinal(content);
                String originalString = new String(original, "utf-8");
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }

    }
    private static final int SECRET_KEY_LEN = 50;
    /**
     * XORs each of the first len bytes in place with key byte j % 50, cycling the key, so byte 53
     * uses key byte 3. XOR applied twice restores the input, so one routine both encodes and
     * decodes; len must not exceed data.length.
     */
    private static void encryption(byte[] data, int len) {
        for(int j=0; j<len; j++) {
            data[j] ^= mSecretKey[j%SECRET_KEY_LEN];
        }
    }

    private static final String VCI_FIRMWARE_ERROR = "Not Available Must Be Upgraded";
    /**
     * Picks the newest firmware whose type equals file_type, whose version is above the device's
     * current SDK or APP version, and whose file exists; for "SDK" the base version must also
     * equal the PCB version. Returns null when none qualify. Example: device APP 1.2 with
     * candidates 1.10 and 1.3 gives 1.10, since 10 > 3.
     */
    public static VciFirmware getUpdateFirmware(List<VciFirmware> firmwares, VciInfo vciInfo, String file_type) {
		String new_version = "";
		if(file_type.equals("SDK")) {
			new_version = vciInfo.getSdkVersion();
		}else if(file_type.equals("APP")) {
			new_version = vciInfo.getAppVersion();
		}

        VciFirmware max_vci_bin = null;
        for (VciFirmware vci_bin : firmwares) {
            boolean flg_vci_bin = true;
            if(file_type.equals("SDK"))
                flg_vci_bin = vci_bin.getBaseVersion().equals(vciInfo.getPcbVersion());

            if (vci_bin.getFileType().equals(file_type) && flg_vci_bin) {
                // A device version containing the error marker accepts any candidate.
                if(new_version.contains(VCI_FIRMWARE_ERROR) || compareVersion(vci_bin.getFileVersion(), new_version) > 0) {
                    File update_file = new File(vci_bin.getFilePath());
                    if(update_file != null && update_file.exists() && update_file.isFile()) {
                        // The first qualifying candidate seeds the maximum, and later ones replace
                        // it only when strictly newer, so among equal versions the earliest in the
                        // list wins.
                        if(max_vci_bin == null)
                            max_vci_bin = vci_bin;
                        else if(compareVersion(vci_bin.getFileVersion(), max_vci_bin.getFileVersion()) > 0) {
                            max_vci_bin = vci_bin;
                        }
                    }
                }
            }
        }
        return max_vci_bin;
    }

    /**
     * Compares dotted versions part by part, as numbers where both parts are digits ("10" is
     * above "9") and as strings otherwise; with equal leading parts the longer version is above.
     */
    private static int compareVersion(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            // The 1-to-9 digit limit keeps parseInt within int range; a longer numeric part falls
            // back to string order.
            int c = a[i].matches("\\d{1,9}") && b[i].matches("\\d{1,9}")
                    ? Integer.compare(Integer.parseInt(a[i]), Integer.parseInt(b[i])) : a[i].compareTo(b[i]);
            if (c != 0) {
                return c;
            }
        }
        // Example: "1.2" against "1.2.0" returns 2 - 3 = -1, so a trailing ".0" still counts as
        // newer.
        return a.length - b.length;
    }
}
