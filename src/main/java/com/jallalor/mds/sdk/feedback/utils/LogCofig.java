package com.jallalor.mds.sdk.feedback.utils;

/**
 * Description <文件保存操作日志配置类>
 */
public interface LogCofig {

    //默认日志
    int DEFAULT_LOG = 0x000;
    //文件-app运行日志
    int FILEAPPLOG = 0x001;
    //文件-debug日志
    int FILEDEBUGLOG = 0x002;
    //文件-诊断日志
    int FILEDIAGLOG = 0x003;
    //文件-诊断操作日志
    int FILEDIAGOPERALOG = 0x004;

    //----------ApiLog--------------------
    //默认日志
    int DEFAULT_LOG_VERBOSE = 0x001;
    //默认日志
    int DEFAULT_LOG_DEBUG = 0x002;
    //默认日志
    int DEFAULT_LOG_INFO = 0x003;
    //默认日志
    int DEFAULT_LOG_WARN = 0x004;
    //默认日志
    int DEFAULT_LOG_ERROR = 0x005;
}
