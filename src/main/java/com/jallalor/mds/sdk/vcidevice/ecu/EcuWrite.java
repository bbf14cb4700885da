/*
 * Writes a file into one of four flash sections on the device, as a state machine driven by device
 * replies. startEcuWrite makes this object the transfer's receive listener and sends the first
 * request. Each later request is sent from receiveData, which reads ecuWriteCommond to know which
 * reply it is handling. The path runs flash info, then section headers one by one, then either a
 * CRC check of a section that already matches, or wipe, wipe count, size, content chunks, CRC32
 * and check; ECU_WRITE_EXE adds an install step. Finishing paths put back the listener that was
 * there before.
 */
package com.jallalor.mds.sdk.vcidevice.ecu;

import com.jallalor.mds.sdk.datatransfer.IDataTransfer;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;

import java.util.Arrays;

/**
 * ecu写功能封装
 *
 * @classname EcuWrite
 */
public class EcuWrite implements IReceiveDataListener {

    /**
     * Ecu 写数据类型
     */
    private EcuWriteType writeType;

    /**
     * Ecu 数据传输接口
     */
    private IDataTransfer dataTransfer;
    /**
     * Ecu 写数据指令
     */
    private EcuWriteCommond ecuWriteCommond;


    /**
     * Created by getInstance and then returned to every caller, so the progress fields below are
     * shared by all of them.
     */
    private static EcuWrite instance = null;

    /**
     * 需要写入的文件数据
     */
    private byte[] fileContent;
    /**
     * 要写入数据的文件crc32校验
     */
    private byte[] fileCRC32 = new byte[4];
    /**
     * 要写入数据的文件大小
     */
    private int fileSize = 0;
    /**
     * 已经写入的数据长度
     */
    private int writedLength = 0;

    /**
     * flash信息对象
     */
    private FlashInfo flashInfo;

    /**
     * section块数,默认只读取4块
     */
    private FlashSectionInfo[] sectionInfos = new FlashSectionInfo[4];
    /**
     * 读取FlashSection索引值
     */
    private int getFlashSectionInfoIndex = 0;
    /**
     * 准备好写入数据的数据块
     */
    private FlashSectionInfo writeSection;

    /**
     * 备份接收数据监听
     */
    private IReceiveDataListener mOldReceiveDataListener;

    public static EcuWrite getInstance() {
        if (null == instance) {
            synchronized (EcuWrite.class) {
                instance = new EcuWrite();
            }
        }
        return instance;
    }


    /**
     * 备份原有的数据接收监听,此方法不可外部调用，内部保持监听统一
     */
    private void backupReceiveDataListener() {
        // Saves the current listener first so that restoreReceiveDataListener can put it back;
        // dataTransfer must be set before this runs.
        mOldReceiveDataListener = dataTransfer.getReceiveDataListener();
        dataTransfer.setReceiveDataListener(this);
    }

    /**
     * 写入结束或出错时恢复原有的数据接收监听
     */
    private void restoreReceiveDataListener() {
        dataTransfer.setReceiveDataListener(mOldReceiveDataListener);
    }

    /**
     * 开始ECU写功能
     */
    public void startEcuWrite() {
        // The listener is swapped before the first request, so that request's reply cannot reach
        // the old listener.
        backupReceiveDataListener();
        getFlashInfo();
    }

    /**
     * 获取Flash区信息
     */
    private void getFlashInfo() {
        // Each send step sets ecuWriteCommond before sending, as here, so that receiveData treats
        // the next reply as the answer to this request.
        ecuWriteCommond = EcuWriteCommond.GET_FLASH_INFO;
        sendDataToDevice(EcuWriteUtils.getFlashInfoSenderCmdData());
    }

    /**
     * 获取某个分块的信息
     *
     * @param sectionIndex 分块的索引
     */
    private void getFlashSectionInfo(int sectionIndex) {
        ecuWriteCommond = EcuWriteCommond.GET_SECTION_INFO;
        // Reads 0xC bytes from the start of the section; for example, section 2 starts at 2 *
        // ONE_SECTION_SIZE.
        sendDataToDevice(EcuWriteUtils.getReadDataFromFlashCmdData(sectionIndex * FlashInfo.ONE_SECTION_SIZE, 0xC));
    }

    /**
     * 处理获取分块信息的返回
     *
     * @param value Flash信息
     * @param len   数据长度
     */
    private void handleGetFlashSectionInfoData(byte[] value, int len) {
        // getFlashSectionInfoIndex tells which section this reply belongs to, so replies must
        // arrive in request order.
        sectionInfos[getFlashSectionInfoIndex] = new FlashSectionInfo();
        sectionInfos[getFlashSectionInfoIndex].sectionIndex = getFlashSectionInfoIndex;
        // The wipe count comes from bytes 3-6, the CRC32 from 7-10 and the size from 11-14. The
        // counts are read big-endian by byteArrayToInt, and the CRC32 is compared as raw bytes.
        System.arraycopy(value, 3, sectionInfos[getFlashSectionInfoIndex].wipeTimes, 0, 4);
        System.arraycopy(value, 7, sectionInfos[getFlashSectionInfoIndex].crc32Data, 0, 4);
        System.arraycopy(value, 11, sectionInfos[getFlashSectionInfoIndex].fileSizeData, 0, 4);
        int fileSizeData = EcuWriteUtils.byteArrayToInt(sectionInfos[getFlashSectionInfoIndex].fileSizeData);
        //判断是否已经写入过了
        if (!Arrays.equals(sectionInfos[getFlashSectionInfoIndex].crc32Data, fileCRC32) || fileSizeData != fileSize) {
            // 判断是否是最后一块分区了
            if (getFlashSectionInfoIndex < sectionInfos.length - 1) {
                // There is no match yet and sections remain, so the next section is requested; its
                // reply comes back to this method.
                getFlashSectionInfoIndex++;
                getFlashSectionInfo(getFlashSectionInfoIndex);
            } else {
                //是最后一个分区了，选择擦除次数最少的分区进行擦除
                int min = EcuWriteUtils.byteArrayToInt(sectionInfos[0].wipeTimes);
                // All four sections were read without a match, so the least-wiped one is picked.
                // On a tie the lower index wins, because only a strictly smaller count replaces
                // min. Example: counts 5, 2, 2, 7 pick section 1.
                int index = 0;
                for (int i = 1; i < sectionInfos.length; i++) {
                    if (min > EcuWriteUtils.byteArrayToInt(sectionInfos[i].wipeTimes)) {
                        min = EcuWriteUtils.byteArrayToInt(sectionInfos[i].wipeTimes);
                        index = sectionInfos[i].sectionIndex;
                    }
                }
                // The chosen header is kept so that writeWipeTimes can add one to its old count.
                writeSection = sectionInfos[index];
                wipeWriteSection(writeSection.sectionIndex);
            }
        } else {
            // Already written here: the CRC32 of this section is checked, as after a write.
            writeSection = sectionInfos[getFlashSectionInfoIndex];
            // Skips wipe and write and goes straight to the CRC check of the matching section.
            checkFileCRC32();
        }
    }

    /**
     * 选择某个分块擦除
     *
     * @param sectionIndex 分块索引
     */
    private void wipeWriteSection(int sectionIndex) {
        ecuWriteCommond = EcuWriteCommond.WIPE_SECTION;
        sendDataToDevice(EcuWriteUtils.getWipeFlashSectionCmdData(sectionIndex * FlashInfo.ONE_SECTION_SIZE, FlashInfo.ONE_SECTION_SIZE));
    }

    /**
     * 写入擦除次数
     */
    private void writeWipeTimes() {
        ecuWriteCommond = EcuWriteCommond.WRITE_WIPE_TIMES;

        // The old count plus one, written at the section start; for example, 7 becomes bytes 00 00
        // 00 08.
        byte[] wipeTimesData = EcuWriteUtils.intToByteArray(EcuWriteUtils.byteArrayToInt(writeSection.wipeTimes) + 1);

        sendDataToDevice(EcuWriteUtils.getWriteToFlashCmdData(writeSection.sectionIndex * FlashInfo.ONE_SECTION_SIZE, wipeTimesData));
    }

    /**
     * 写入程序大小
     */
    private void writeFileSize() {
        ecuWriteCommond = EcuWriteCommond.WRITE_FILE_SIZE;

        byte[] fileSizeData = EcuWriteUtils.intToByteArray(fileSize);
        sendDataToDevice(EcuWriteUtils.getWriteToFlashCmdData(writeSection.sectionIndex * FlashInfo.ONE_SECTION_SIZE + FlashInfo.WIPE_TIMES_SPACE_LEN, fileSizeData));
    }

    /**
     * 写入文件数据，每次最多1024字节
     */
    private void writeFileContent() {
        ecuWriteCommond = EcuWriteCommond.WRITE_FILE_CONTENT;
        // Chunks are at most 1024 bytes; for example, a 2500-byte file goes out as 1024, 1024 and
        // 452.
        int contentLen = 1024;
        if (fileSize - writedLength < 1024) {
            contentLen = fileSize - writedLength;
        }
        byte[] writeDataSouce = new byte[contentLen];
        System.arraycopy(fileContent, writedLength, writeDataSouce, 0, contentLen);
        // writedLength moves forward before the address is built, so the address subtracts
        // contentLen to reach the chunk start. For the second chunk that is the data start plus
        // 1024.
        writedLength += contentLen;
        // Content begins after the section's wipe-count, size and CRC fields.
        sendDataToDevice(EcuWriteUtils.getWriteToFlashCmdData(
                writeSection.sectionIndex * FlashInfo.ONE_SECTION_SIZE
                        + FlashInfo.WIPE_TIMES_SPACE_LEN
                        + FlashInfo.FILE_SIZE_SPACE_LEN
                        + FlashInfo.FILE_SRC_SPACE_LEN
                        + writedLength - contentLen
                , writeDataSouce));
    }


    /***
     * 将文件的crc32写入指定地址
     *
     */
    private void writeFileCRC32() {
        ecuWriteCommond = EcuWriteCommond.WRITE_FILE_SRC32;

        sendDataToDevice(EcuWriteUtils.getWriteToFlashCmdData(
                writeSection.sectionIndex * FlashInfo.ONE_SECTION_SIZE
                        + FlashInfo.WIPE_TIMES_SPACE_LEN
                        + FlashInfo.FILE_SIZE_SPACE_LEN
                , fileCRC32));
    }


    /**
     * 校验写入文件的CRC32
     */
    private void checkFileCRC32() {
        ecuWriteCommond = EcuWriteCommond.CHECK_FILE_CRC32;
        // The check address is the section start plus the wipe-count field.
        sendDataToDevice(EcuWriteUtils.getCheckFileCRC32CmdData(
                writeSection.sectionIndex * FlashInfo.ONE_SECTION_SIZE
                        + FlashInfo.WIPE_TIMES_SPACE_LEN));
    }

    /**
     * CRC32校验成功之后的处理
     */
    private void checkCRC32Success() {
        // ECU_WRITE_COMMAND and ECU_WRITE_FILE end here by restoring the listener; ECU_WRITE_EXE
        // keeps it so the install reply still arrives here.
        switch (writeType) {
            case ECU_WRITE_COMMAND:
                restoreReceiveDataListener();
                break;
            case ECU_WRITE_EXE:
                // 运行刷写程序
                installWriteBin();
                break;
            case ECU_WRITE_FILE:
                restoreReceiveDataListener();
                break;
            default:
                break;
        }
    }


    /**
     * 执行安装刷写程序
     */
    private void installWriteBin() {
        ecuWriteCommond = EcuWriteCommond.INSTALL_WRITE_BIN;
        // Uses the same address as the CRC check: section start plus WIPE_TIMES_SPACE_LEN.
        sendDataToDevice(EcuWriteUtils.getInstallAppCmdData(
                writeSection.sectionIndex * FlashInfo.ONE_SECTION_SIZE
                        + FlashInfo.WIPE_TIMES_SPACE_LEN
        ));

    }

    /**
     * 将数据发送给设备
     *
     * @param data 数据
     */
    private void sendDataToDevice(byte[] data) {
        dataTransfer.sendDataToDevice(data, data.length);
    }


    @Override
    public void receiveData(byte[] value, int len) {
        // ecuWriteCommond holds the last request sent, so this switch decides what each reply
        // means.
        switch (ecuWriteCommond) {
            case GET_FLASH_INFO:
                // The reply is accepted only with the flash-info header byte and 0xC at index 2.
                // Any other reply is ignored and the state is left as it was, so the sequence
                // keeps waiting.
                if (value[0] == -57// 判断是不是设备端返回的正常数据
                        && 0xC == value[2]) {
                    flashInfo = EcuWriteUtils.parseFlashInfo(value, len);
                    getFlashSectionInfoIndex = 0;
                    getFlashSectionInfo(getFlashSectionInfoIndex);
                }
                break;
            case GET_SECTION_INFO:
                if (value[0] == -54) {// 判断是不是设备端返回的正常数据
                    handleGetFlashSectionInfoData(value, len);
                }
                break;
            case WIPE_SECTION:
                // The wipe succeeds when the reply has the wipe header and a zero at index 3;
                // anything else restores the listener and ends the sequence.
                if (-56 == value[0] && value[3] == 0X00) {
                    writeWipeTimes();
                } else {
                    //TODO : 处理错误信息
                    restoreReceiveDataListener();
                }
                break;
            case WRITE_WIPE_TIMES:
                // Write replies carry the write header and a status at index 7, where zero means
                // go on. A nonzero status restores the listener; at this step a reply with another
                // header is ignored.
                if (-55 == value[0] && value[7] == 0X00) {
                    writeFileSize();
                } else if (-55 == value[0]) {
                    //TODO : 出错
                    int code = value[7];
                    restoreReceiveDataListener();
                }
                break;
            case WRITE_FILE_SIZE:
                if (-55 == value[0] && value[7] == 0X00) {
                    // Reset before the first chunk so the content starts from offset 0.
                    writedLength = 0;
                    writeFileContent();
                } else if (-55 == value[0]) {
                    //TODO : 出错
                    int code = value[7];
                    restoreReceiveDataListener();
                } else {
                    //TODO : 出错
                    restoreReceiveDataListener();
                }
                break;
            case WRITE_FILE_CONTENT:
                if (-55 == value[0] && value[7] == 0X00) {
                    // While bytes remain, the next chunk is sent; once writedLength reaches
                    // fileSize, the CRC32 goes next.
                    if (fileSize - writedLength > 0) {
                        writeFileContent();
                    } else {
                        writeFileCRC32();
                    }
                } else if (-55 == value[0]) {
                    //TODO : 出错
                    int code = value[7];
                    restoreReceiveDataListener();
                } else {
                    //TODO : 出错
                    restoreReceiveDataListener();
                }
                break;
            case WRITE_FILE_SRC32:
                if (-55 == value[0] && value[7] == 0X00) {
                    checkFileCRC32();
                } else if (-55 == value[0]) {
                    //TODO : 出错
                    int code = value[7];
                    restoreReceiveDataListener();
                } else {
                    //TODO : 出错
                    restoreReceiveDataListener();
                }
                break;
            case CHECK_FILE_CRC32:
                if (-53 == value[0] && value[7] == 0X00) {
                    checkCRC32Success();
                } else if (-53 == value[0]) {
                    //TODO : 出错
                    int code = value[7];
                    restoreReceiveDataListener();
                } else {
                    //TODO : 出错
                    restoreReceiveDataListener();
                }
                break;
            case INSTALL_WRITE_BIN:
                if (-52 == value[0] && value[3] == 0X00) {
                    // 成功写入，下载完毕
                } else if (-52 == value[0] && 0x01 == value[3]) {
                    //TODO : 出错
                } else if (-52 == value[0] && 0x02 == value[3]) {
                    //TODO :
                } else if (-52 != value[0]) {
                    //TODO :出错
                } else {
                    int code = value[3];
                }
                // Whatever the install reply says, the sequence ends here and the saved listener
                // is put back.
                restoreReceiveDataListener();
                break;
            default:
                break;
        }
    }
}
