package com.jallalor.mds.sdk.datasave.model;

/**
 * A saved-data file to download; like an upload it has a name and a path.
 */
public class FileDownLoadInfo extends FileUpLoadInfo {
}
