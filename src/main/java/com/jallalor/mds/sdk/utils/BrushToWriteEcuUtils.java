/*
 * Reads image files for ECU writing, in several text and binary formats, into byte arrays.
 * parseEcuFile picks a reader by file extension (BIN, HEX, FP) or, for any other file, by
 * GloParam. The S19 readers take data from S1–S3 records. The BIN, NOTSUM and HALFDATA readers can
 * put a big-endian header in front of the data: a 4-byte region count, then a 4-byte start address
 * and a 4-byte length for each region. FP files are decrypted in 8-byte blocks and then parsed as
 * HEX text. Most readers return null for a missing file or a malformed line; the BIN reader throws
 * instead. The remaining helpers copy, join and convert byte arrays and ints.
 */
package com.jallalor.mds.sdk.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ecu刷写工具类
 */
public class BrushToWriteEcuUtils {

    /**
     * The extension checks come first and ignore GloParam. They compare only the trailing letters
     * of the upper-cased path, so "a.hex" and "A.HEX" both go to the HEX reader. Only when none of
     * them match does GloParam choose the S19 variant: empty or "0" selects the plain reader, then
     * NOTSUM, HALFDATA and ASCII are compared without case, and any other value is taken as a
     * region list.
     */
    public static byte[] parseEcuFile(String FileFullPath, String GloParam) throws IOException {
        if (FileFullPath.toUpperCase().endsWith("BIN")) {
            return readAndParseBinFile(FileFullPath);
        } else if (FileFullPath.toUpperCase().endsWith("HEX")) {
            return readAndParseHexFile(FileFullPath, null);
        } else if (FileFullPath.toUpperCase().endsWith("FP")) {
            return readAndParseFpFile(FileFullPath);
        } else if (GloParam.equals("") || GloParam.equals("0")) {
            return readAndParseS19File(FileFullPath);
        } else if ("NOTSUM".equalsIgnoreCase(GloParam)) {
            return readAndParseSpecialS19File(FileFullPath);
        } else if ("HALFDATA".equalsIgnoreCase(GloParam)) {
            return readAndParseHalfS19File(FileFullPath);
        } else if ("ASCII".equalsIgnoreCase(GloParam)) {
            return readAndParseCompleteS19File(FileFullPath);
        } else {
            return readAndParseGloFile(FileFullPath, GloParam);
        }
    }

    /**
     * Bin文件读取
     */
    private static byte[] readAndParseBinFile(String FileFullPath) throws IOException {
        // The output is a single-region header followed by the whole file: count 1, start 0, then
        // the file length. For a 300-byte file that is 00000001 00000000 0000012C and then the 300
        // bytes.
        List<byte[]> mapkeyList = new ArrayList<>();
        FileInputStream fis1 = new FileInputStream(FileFullPath);

        ByteArrayOutputStream bArrayStream = new ByteArrayOutputStream();
        byte[] byteArray1 = null;//总字节数据
        byte[] buffer = new byte[1024];
        int len = 0;
        // Reads in 1024-byte chunks until read returns -1. Only len bytes of each chunk are
        // copied, because the last read usually fills the buffer only partly.
        while ((len = fis1.read(buffer)) != -1) {
            bArrayStream.write(buffer, 0, len);
        }
        byteArray1 = bArrayStream.toByteArray();
        fis1.close();
        bArrayStream.close();
        byte[] xxx = null;
        mapkeyList.add(intToByteArray(0));
        mapkeyList.add(intToByteArray(byteArray1.length));


        // Joins the address and length words into one array. xxx starts as null, so the first
        // mergerArray call returns the first word itself.
        for (int i = 0; i < mapkeyList.size(); i++) {
            xxx = mergerArray(xxx, mapkeyList.get(i));
        }
        // mapkeyList holds two words per region, so size/2 is the region count placed at the
        // front.
        byte[] xxxx = mergerArray(intToByteArray(mapkeyList.size() / 2), xxx);
        xxxx = mergerArray(xxxx, byteArray1);
        return xxxx;

    }

    /**
     * 按Glo参数指定的区域读取S19格式文件
     *
     * @param GloParam 十六进制的区域个数,其后为各区域的起始地址,长度
     * @return 文件不存在或格式错误时返回null
     */
    public static byte[] readAndParseGloFile(String FileFullPath, String GloParam) throws IOException {
        // Whitespace is stripped first, so a list such as "2, 8000, 100,\n9000, 40" splits cleanly
        // into a count followed by address/length pairs, all parsed as hex.
        GloParam = replaceBlank(GloParam);
        String strBuf = "";
        String tmpStr2 = "";
        byte[] strBuf2 = null;
        String[] str = GloParam.split(",");
        File file = new File(FileFullPath);
        // A missing file gives null rather than an exception.
        if (!file.exists()) {
            return null;
        }
        //线程安全的缓冲字符输入流
        BufferedReader bft = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        ByteArrayOutputStream bArrayStream = new ByteArrayOutputStream();
        boolean allowFlagSend = true;
        int xxxint = 0;
        int xxxx = 0;//已累计的数据字节数
        // Set for record types outside S0–S3, S5 and S7–S9, such as S4 or S6; those records are
        // skipped without being parsed.
        boolean xxxb = false;
        while ((strBuf = bft.readLine()) != null) {
            if (strBuf.equals("") || strBuf.length() < 2) {
                continue;
            }
            tmpStr2 = strBuf.substring(0, 1).toUpperCase();
            // Any line of two or more characters that does not start with S (case ignored) makes
            // the whole result null, even after all regions have been read.
            if (!tmpStr2.equals("S")) {
                return null;
            }
            tmpStr2 = strBuf.substring(0, 2).toUpperCase();
            if (tmpStr2.equals("S0") || tmpStr2.equals("S5") || tmpStr2.equals("S7") || tmpStr2.equals("S8") || tmpStr2.equals("S9")) {
                continue;
            } else if (tmpStr2.equals("S1")) {
                xxxb = false;
                // xxxint is the width of the address field in hex digits: 4, 6 or 8 for S1, S2 or
                // S3, which is 2, 3 or 4 bytes.
                xxxint = 4;
            } else if (tmpStr2.equals("S2")) {
                xxxb = false;
                xxxint = 6;
            } else if (tmpStr2.equals("S3")) {
                xxxb = false;
                xxxint = 8;
            } else {
                xxxb = true;
            }
            if (xxxb == true) {
                continue;
            }
            // The count byte covers address, data and checksum, so data bytes = count - address
            // bytes - 1. For "S113..." that is 0x13 - 2 - 1 = 16.
            int sendhexlen = Integer.parseInt(strBuf.substring(2, 4), 16) - xxxint / 2 - 1;
            int xxx = Integer.parseInt(strBuf.substring(4, 4 + xxxint), 16);
            xxxx = xxxx + sendhexlen;

            // Region extraction runs once, triggered by the first data record. After that
            // allowFlagSend stays false and the outer loop only reads on to the end of the file.
            if (allowFlagSend == true) {
                allowFlagSend = false;
                int nRegion = 0;
                // str[0] is the region count in hex; str[2k+1] and str[2k+2] are the start address
                // and byte length of the k-th region. Fewer entries than the count announces
                // throws ArrayIndexOutOfBoundsException.
                nRegion = Integer.parseInt(str[0], 16);
                int MultiSendCount = 0;
                MultiSendCount = nRegion;
                for (int jjj = 0; jjj < MultiSendCount; jjj++) {
                    int Addr = Integer.parseInt(str[jjj * 2 + 1], 16);
                    int ByteLen = Integer.parseInt(str[jjj * 2 + 2], 16);
                    // A region must begin exactly at a record's address. Records are skipped until
                    // one whose address equals Addr appears; a record whose data merely spans Addr
                    // does not count.
                    if (xxx != Addr) {
                        for (; ; ) {
                            if ((strBuf = bft.readLine()) != null) {
                                if (strBuf.equals("")) {
                                    continue;
                                }
                                tmpStr2 = strBuf.substring(0, 2).toUpperCase();
                                if (tmpStr2.equals("S0") || tmpStr2.equals("S5") || tmpStr2.equals("S7") || tmpStr2.equals("S8") || tmpStr2.equals("S9")) {
                                    continue;
                                } else if (tmpStr2.equals("S1")) {
                                    xxxint = 4;
                                } else if (tmpStr2.equals("S2")) {
                                    xxxint = 6;
                                } else if (tmpStr2.equals("S3")) {
                                    xxxint = 8;
                                }
                                sendhexlen = Integer.parseInt(strBuf.substring(2, 4), 16) - xxxint / 2 - 1;
                                xxx = Integer.parseInt(strBuf.substring(4, 4 + xxxint), 16);
                                if (xxx == Addr) {
                                    // The running byte count restarts at the data length of the
                                    // record where the region begins.
                                    xxxx = sendhexlen;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // If end of file came before Addr was found, the whole result is null, even
                    // when earlier regions were already collected.
                    if (xxx != Addr) {
                        return null;
                    }
                    for (; ; ) {
                        // While the region is not yet filled, the whole current record is written,
                        // the next one is read and its length is added to xxxx. Once xxxx reaches
                        // ByteLen, the current record is cut to what remains.
                        if (xxxx < ByteLen) {
                            // Returns null for a record whose text is shorter than the count,
                            // address and data its count byte declares.
                            if (strBuf.length() < ((sendhexlen * 2) + 2 + 2 + xxxint)) {
                                return null;
                            }
                            strBuf2 = Function.hexStringToBytes(strBuf.substring((4 + xxxint), ((sendhexlen * 2) + 2 + 2 + xxxint)));
                            bArrayStream.write(strBuf2);
                            strBuf = bft.readLine();
                            // End of file inside a region stops filling it early and keeps the
                            // bytes written so far.
                            if (strBuf == null) {
                                break;
                            }
                            if (strBuf.equals("")) {
                                continue;
                            }
                            tmpStr2 = strBuf.substring(0, 2).toUpperCase();
                            if (tmpStr2.equals("S0") || tmpStr2.equals("S5") || tmpStr2.equals("S7") || tmpStr2.equals("S8") || tmpStr2.equals("S9")) {
                                continue;
                            } else if (tmpStr2.equals("S1")) {
                                xxxint = 4;
                            } else if (tmpStr2.equals("S2")) {
                                xxxint = 6;
                            } else if (tmpStr2.equals("S3")) {
                                xxxint = 8;
                            }
                            sendhexlen = Integer.parseInt(strBuf.substring(2, 4), 16) - xxxint / 2 - 1;
                            xxx = Integer.parseInt(strBuf.substring(4, 4 + xxxint), 16);
                            xxxx = xxxx + sendhexlen;
                        } else {
                            // 区域的最后一行只取到区域长度为止
                            strBuf2 = Function.hexStringToBytes(strBuf.substring((4 + xxxint), (((sendhexlen - (xxxx - ByteLen)) * 2) + 2 + 2 + xxxint)));
                            // xxxx restarts for the next region. Example with 32-byte records and
                            // ByteLen 0x50 (80): after two full records xxxx is 96, so 32 - (96 -
                            // 80) = 16 bytes of the third record are taken, 80 bytes in all.
                            xxxx = 0;
                            bArrayStream.write(strBuf2);
                            break;
                        }
                    }
                }
            }
        }
        byte[] resultBytes = bArrayStream.toByteArray();
        bArrayStream.close();
        return resultBytes;
    }

    /**
     * 去除空格和换行
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // All whitespace, including tabs and line breaks, is removed wherever it appears; null
            // input gives an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * S19文件读取
     */
    public static byte[] readAndParseS19File(String FileFullPath) throws IOException {
        String tmpStr1 = "";
        byte[] strBuf2 = null;
        File file = new File(FileFullPath);
        if (!file.exists()) {
            return null;
        }
        //线程安全的缓冲字符输入流
        BufferedReader bft = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        ByteArrayOutputStream bArrayStream = new ByteArrayOutputStream();
        boolean xxxb = false;
        int xxxint = 0;
        String strBuf = "";
        // The data of each S1–S3 record is appended in file order. The record address (xxx) is not
        // used, so gaps between addresses are not filled and records out of order stay out of
        // order. Header, count and termination records are skipped, as are other types.
        while ((strBuf = bft.readLine()) != null) {
            if (strBuf.equals("") || strBuf.length() < 2) {
                continue;
            }
            tmpStr1 = strBuf.substring(0, 1).toUpperCase();
            // A line of two or more characters that does not start with S, anywhere in the file,
            // gives null.
            if (!tmpStr1.equals("S")) {
                return null;
            }
            tmpStr1 = strBuf.substring(0, 2).toUpperCase();
            if (tmpStr1.equals("S0") || tmpStr1.equals("S5") || tmpStr1.equals("S7") || tmpStr1.equals("S8") || tmpStr1.equals("S9")) {
                continue;
            } else if (tmpStr1.equals("S1")) {
                xxxb = false;
                xxxint = 4;
            } else if (tmpStr1.equals("S2")) {
                xxxb = false;
                xxxint = 6;
            } else if (tmpStr1.equals("S3")) {
                xxxb = false;
                xxxint = 8;
            } else {
                xxxb = true;
            }

            if (xxxb == true) {
                continue;
            }
            int sendhexlen = Integer.parseInt(strBuf.substring(2, 4), 16) - xxxint / 2 - 1;
            int xxx = Integer.parseInt(strBuf.substring(4, 4 + xxxint), 16);
            // Data starts after 'S', the type digit, 2 count digits and xxxint address digits,
            // which is index 4 + xxxint. It takes sendhexlen*2 digits and leaves out the checksum;
            // for an S1 line with count 0x13 that is characters 8 to 40.
            strBuf2 = Function.hexStringToBytes(strBuf.substring((4 + xxxint), (sendhexlen * 2) + 2 + 2 + xxxint));
            bArrayStream.write(strBuf2);
        }
        byte[] resultBytes = bArrayStream.toByteArray();
        bArrayStream.close();
        return resultBytes;
    }

    /**
     * 比较特殊，允许空间不连续
     */
    public static byte[] readAndParseSpecialS19File(String FileFullPath) throws IOException {
        // Per contiguous region, mapkeyList collects the region's start address word, then its
        // byte-length word.
        List<byte[]> mapkeyList = new ArrayList<>();
        Map<String, String> map = new HashMap<String, String>();
        String tmpStr1 = "";
        byte[] strBuf2 = null;
        File file = new File(FileFullPath);
        if (!file.exists()) {
            return null;
        }
        //线程安全的缓冲字符输入流
        BufferedReader bft = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        ByteArrayOutputStream bArrayStream = new ByteArrayOutputStream();
        boolean xxxb = false;
        int endAddress = 0;//当前空间的结束地址
        int startAddress = 0;//当前空间已累计的字节数
        int xxxint = 0;
        int xxxc = 0;
        int xxxd = 0;
        String strBuf = "";

        while ((strBuf = bft.readLine()) != null) {
            if (strBuf.equals("") || strBuf.length() < 2) {
                continue;
            }
            tmpStr1 = strBuf.substring(0, 1).toUpperCase();
            if (!tmpStr1.equals("S")) {
                return null;
            }
            tmpStr1 = strBuf.substring(0, 2).toUpperCase();
            // Only S0 is skipped. Every record type other than S1–S3 counts as the end record: it
            // sets xxxb and leaves xxxint at 0.
            if (tmpStr1.equals("S0")) {
                continue;
            } else if (tmpStr1.equals("S1")) {
                xxxb = false;
                xxxint = 4;
            } else if (tmpStr1.equals("S2")) {
                xxxb = false;
                xxxint = 6;
            } else if (tmpStr1.equals("S3")) {
                xxxb = false;
                xxxint = 8;
            } else {
                xxxb = true;
                xxxint = 0;
            }

            // For the end record, xxxc and xxxd keep the previous data record's address and
            // length. That older address differs from endAddress, so the check below closes the
            // last region before the loop breaks.
            if (xxxint != 0) {
                xxxd = Integer.parseInt(strBuf.substring(2, 4), 16) - xxxint / 2 - 1;
                xxxc = Integer.parseInt(strBuf.substring(4, 4 + xxxint), 16);
            }
            // An endAddress of 0 means no data record has been seen yet. A record whose address is
            // not where the previous one ended closes the current region. endAddress minus the
            // accumulated count is the region's first address, so tempByteLength actually holds
            // the start address and startAddress holds the length.
            if (endAddress != 0 && endAddress != xxxc) {
                int tempByteLength = endAddress - startAddress;
                map.put(tempByteLength + "", startAddress + "");
                mapkeyList.add(intToByteArray(tempByteLength));
                mapkeyList.add(intToByteArray(startAddress));
                startAddress = 0;
            }

            // Example: 16-byte records at 0x1000 and 0x1010, then 8 bytes at 0x2000, then S9. The
            // third record closes region (0x1000, 32). S9 still sees address 0x2000 against end
            // 0x2008, so it closes (0x2000, 8).
            startAddress += xxxd;
            endAddress = xxxd + xxxc;

            if (tmpStr1.equals("S1") || tmpStr1.equals("S2") || tmpStr1.equals("S3")) {
                strBuf2 = Function.hexStringToBytes(strBuf.substring((4 + xxxint), (xxxd * 2) + 2 + 2 + xxxint));
                bArrayStream.write(strBuf2);
            } else {
                break;
            }
        }
        byte[] resultBytes = bArrayStream.toByteArray();
        bArrayStream.close();
        // Null when no region was closed.
        if (mapkeyList.size() == 0) {
            resultBytes = null;
        } else {
            byte[] xxx = null;

            for (int i = 0; i < mapkeyList.size(); i++) {
                xxx = mergerArray(xxx, mapkeyList.get(i));
            }
            // The layout is the region count, then the address/length pairs, then the data of all
            // regions joined.
            xxx = mergerArray(intToByteArray(mapkeyList.size() / 2), xxx);
            resultBytes = mergerArray(xxx, resultBytes);
        }

        // xxxb is true only if the loop broke on an end record; reaching end of file just after a
        // data record leaves it false.
        if (xxxb) {    //以结束记录结束才算读取完整
            return resultBytes;
        }
        return null;
    }

    /**
     * 特殊情况，数据减半，读一半处理，去掉一半丢弃
     */
    public static byte[] readAndParseHalfS19File(String FileFullPath) throws IOException {
        // Uses the same region tracking as readAndParseSpecialS19File, but addresses advance by
        // half of each record's data length and each region's length word is doubled back.
        List<byte[]> mapkeyList = new ArrayList<>();
        Map<String, String> map = new HashMap<String, String>();
        String tmpStr1 = "";
        byte[] strBuf2 = null;
        File file = new File(FileFullPath);
        if (!file.exists()) {
            return null;
        }
        //线程安全的缓冲字符输入流
        BufferedReader bft = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        ByteArrayOutputStream bArrayStream = new ByteArrayOutputStream();
        boolean xxxb = false;
        int endAddress = 0;//当前空间的结束地址
        int startAddress = 0;//当前空间已累计的字节数
        int xxxint = 0;
        int xxxc = 0;
        int xxxd = 0;
        String strBuf = "";

        while ((strBuf = bft.readLine()) != null) {
            if (strBuf.equals("") || strBuf.length() < 2) {
                continue;
            }
            tmpStr1 = strBuf.substring(0, 1).toUpperCase();
            if (!tmpStr1.equals("S")) {
                return null;
            }
            tmpStr1 = strBuf.substring(0, 2).toUpperCase();
            if (tmpStr1.equals("S0")) {
                continue;
            } else if (tmpStr1.equals("S1")) {
                xxxb = false;
                xxxint = 4;
            } else if (tmpStr1.equals("S2")) {
                xxxb = false;
                xxxint = 6;
            } else if (tmpStr1.equals("S3")) {
                xxxb = false;
                xxxint = 8;
            } else {
                xxxb = true;
                xxxint = 0;
            }
            if (xxxint != 0) {
                xxxd = Integer.parseInt(strBuf.substring(2, 4), 16) - xxxint / 2 - 1;
                xxxc = Integer.parseInt(strBuf.substring(4, 4 + xxxint), 16);
            }
            // Closing a region stores (end - accumulated halves, accumulated halves × 2), which is
            // the start address and the number of bytes actually written.
            if (endAddress != 0 && endAddress != xxxc) {
                int tempByteLength = endAddress - startAddress;
                map.put(tempByteLength + "", (startAddress * 2) + "");
                mapkeyList.add(intToByteArray(tempByteLength));
                mapkeyList.add(intToByteArray((startAddress * 2)));
                startAddress = 0;
            }

            // Example: 16-byte records at 0x1000 and 0x1008 count as contiguous here, because each
            // one advances the address by 8; S9 then closes region (0x1000, 32). The full 16 data
            // bytes of each record are still written below.
            int xxxd1 = xxxd / 2;
            startAddress += xxxd1;
            endAddress = xxxd1 + xxxc;
            if (tmpStr1.equals("S1") || tmpStr1.equals("S2") || tmpStr1.equals("S3")) {
                strBuf2 = Function.hexStringToBytes(strBuf.substring((4 + xxxint), (xxxd * 2) + 2 + 2 + xxxint));
                bArrayStream.write(strBuf2);
            } else {
                break;
            }
        }
        byte[] resultBytes = bArrayStream.toByteArray();
        bArrayStream.close();
        // Unlike the NOTSUM reader, no end record is required. When no region was closed, the bare
        // data is returned without a header.
        if (mapkeyList.size() != 0) {
            byte[] xxx = null;
            for (int i = 0; i < mapkeyList.size(); i++) {
                xxx = mergerArray(xxx, mapkeyList.get(i));
            }
            xxx = mergerArray(intToByteArray(mapkeyList.size() / 2), xxx);
            resultBytes = mergerArray(xxx, resultBytes);
        }
        return resultBytes;
    }

    /**
     * 完整文本读取
     */
    public static byte[] readAndParseCompleteS19File(String FileFullPath) throws IOException {
        // Returns the file's bytes unchanged as raw text. Only the file's existence is checked and
        // nothing is parsed.
        File file = new File(FileFullPath);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis1 = new FileInputStream(FileFullPath);
        ByteArrayOutputStream bArrayStream = new ByteArrayOutputStream();
        byte[] byteArray1 = null;//总字节数据
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = fis1.read(buffer)) != -1) {
            bArrayStream.write(buffer, 0, len);
        }
        byteArray1 = bArrayStream.toByteArray();
        fis1.close();
        bArrayStream.close();
        return byteArray1;
    }

    /**
     * Parses Intel HEX text from path, or from dataBuffer when path is null. Returns null when the
     * file is missing or both inputs are absent. Only type 00 data records contribute, appended in
     * file order; the address field, the extended address records (02, 04) and the checksums are
     * ignored.
     */
    public static byte[] readAndParseHexFile(String path, byte[] dataBuffer) throws IOException {
        BufferedReader bft;
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            //线程安全的缓冲字符输入流
            bft = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        } else {
            if (dataBuffer == null) {
                return null;
            }
            ByteArrayInputStream srcStream = new ByteArrayInputStream(dataBuffer);
            bft = new BufferedReader(new InputStreamReader(srcStream));
        }
        ByteArrayOutputStream bArrayStream = new ByteArrayOutputStream();
        String strBuf;
        while ((strBuf = bft.readLine()) != null) {
            // Lines under 9 characters cannot hold ':', count, address and type, so they are
            // skipped. Longer lines must start with ':' or the result is null.
            if (strBuf.length() < 9 || strBuf.equals("")) {
                continue;
            }
            String val = strBuf.substring(0, 1);
            if (!val.toUpperCase().equals(":")) {
                return null;
            }
            // The count sits at characters 1–2, the type at 7–8, and the data begins at 9. For
            // ":10010000..." the count 0x10 selects characters 9 to 41.
            int sendhexlen = Integer.parseInt(strBuf.substring(1, 3), 16);
            val = strBuf.substring(7, 9);
            // Types 01–05 and any unlisted type add nothing to the output.
            if (val.equals("01")) {
                continue;
            } else if (val.equals("02")) {
                continue;
            } else if (val.equals("03")) {
                continue;
            } else if (val.equals("04")) {
                continue;
            } else if (val.equals("05")) {
                continue;
            } else if (val.equals("00")) {
                byte[] strBuf2 = Function.hexStringToBytes(strBuf.substring(9, (sendhexlen * 2) + 9));
                bArrayStream.write(strBuf2);
            }
        }
        byte[] resultBytes = bArrayStream.toByteArray();
        bArrayStream.close();
        return resultBytes;
    }

    /**
     * Decrypts the file in 8-byte blocks with DecryptFpFile, then parses the plaintext as HEX text
     * through readAndParseHexFile(null, ...). Returns null for a missing file.
     */
    public static byte[] readAndParseFpFile(String FileFullPath) throws IOException {
        File file = new File(FileFullPath);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis1 = new FileInputStream(FileFullPath);
        ByteArrayOutputStream bArrayStream = new ByteArrayOutputStream();
        byte[] byteArray1 = null;//总字节数据
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = fis1.read(buffer)) != -1) {
            bArrayStream.write(buffer, 0, len);
        }
        byteArray1 = bArrayStream.toByteArray();
        fis1.close();
        // reset empties the stream so that it can be reused for the decrypted output.
        bArrayStream.reset();
        //读取内容
        byte[] desBuffer = new byte[8];
        int index = 0;
        // copyByte returns null once fewer than 8 bytes remain, which ends the loop; trailing
        // bytes that do not fill a block are dropped. A 20-byte file decrypts only the blocks at 0
        // and 8.
        while ((desBuffer = copyByte(byteArray1, index * 8, 8)) != null) {
            bArrayStream.write(DecryptFpFile(desBuffer), 0, 8);
            index++;
        }
        byte[] resultBytes = bArrayStream.toByteArray();
        bArrayStream.close();
        return readAndParseHexFile(null, resultBytes);
    }

    /**
     * 每次处理8个字节,返回的也是8个字节
     */
    private static byte[] DecryptFpFile(byte[] desByte) {
        int k0 = 0x94DA7521;
        int k1 = 0xDB22DBB3;
        int k2 = 0x11B44904;
        int k3 = 0xA5C6EAD4;
        int l = 0;
        int r = 0;
        // The block is read as two big-endian 32-bit halves: l from bytes 0–3 and r from bytes
        // 4–7.
        l = bytesToInt(copyByte(desByte, 0, 4), 0);
        r = bytesToInt(copyByte(desByte, 4, 4), 0);
        int sum = 0xc6ef3720;
        int loop = 32;
        // The do-while runs 32 times, because --loop reaches 0 after the 32nd pass. Each round
        // first subtracts from r a mix of l, then from l a mix of r; each mix combines shifts,
        // adds and XORs with the key words and sum. sum then drops by a fixed step. >>> keeps the
        // right shift unsigned, and int overflow wraps, which this arithmetic relies on.
        do {
            r = r - (((l << 4) + k2) ^ (l + sum) ^ ((l >>> 5) + k3));
            l = l - (((r << 4) + k0) ^ (r + sum) ^ ((r >>> 5) + k1));
            sum = sum - 0x9E3779B9;
        } while (--loop > 0);
        //然后在32位处理
        byte[] keyData = new byte[8];
        // The halves are written back big-endian, l first, to give the 8 output bytes.
        byte[] zByte = intToByteArray(l);
        byte[] yByte = intToByteArray(r);
        System.arraycopy(zByte, 0, keyData, 0, 4);
        System.arraycopy(yByte, 0, keyData, 4, 4);
        String xxx = new String(keyData);
        return keyData;
    }

    /**
     * Copies bytelen bytes from start into a new array. Returns null for a null source, a negative
     * start, a non-positive length or a range past the end. Example: for a 20-byte source, start
     * 16 and length 8 give 24 > 20, so null.
     */
    public static byte[] copyByte(byte[] source, int start, int bytelen) {
        if (source == null) {
            return null;
        }
        if (start > source.length) {
            return null;
        }
        if ((start + bytelen) > source.length) {
            return null;
        }
        if (start < 0) {
            return null;
        }
        if (bytelen <= 0) {
            return null;
        }
        byte[] zByte = new byte[bytelen];
        for (int i = 0; i < bytelen; i++) {
            zByte[i] = source[i + start];
        }
        return zByte;
    }


    /**
     * Reads four bytes at index as a big-endian int: {0x12, 0x34, 0x56, 0x78} gives 0x12345678.
     * index + 3 must lie inside the array, or ArrayIndexOutOfBoundsException is thrown.
     */
    public static int bytesToInt(byte[] bytes, int index) {
        int addr = bytes[index + 3] & 0xFF |
                (bytes[index + 2] & 0xFF) << 8 |
                ((bytes[index + 1] & 0xFF) << 16) |
                ((bytes[index] & 0xFF) << 24);
        return addr;
    }

    /**
     * The inverse of bytesToInt, high byte first: 300 becomes 00 00 01 2C and -1 becomes FF FF FF
     * FF.
     */
    public static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }

    /**
     * 将two拼接到one后
     */
    public static byte[] mergerArray(byte[] one, byte[] two) {
        //如果第一个为空,则直接返回第二个
        if (one == null) {
            // Returns two itself, not a copy, so callers that start from null get the first piece
            // as it is. two must be non-null.
            return two;
        }
        byte[] byte3 = new byte[one.length + two.length];
        System.arraycopy(one, 0, byte3, 0, one.length);
        System.arraycopy(two, 0, byte3, one.length, two.length);
        return byte3;
    }

    /**
     * Gives upper-case hex, two digits per byte with no separator: {0x0A, 0xFF} gives "0AFF". Null
     * or empty input gives an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return "";
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            // Values below 0x10 get a leading 0.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append("");
        }
        return stringBuilder.toString();
    }
}
