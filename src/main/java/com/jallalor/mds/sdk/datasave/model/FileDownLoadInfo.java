package com.jallalor.mds.sdk.datasave.model;

import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

/**
 * A saved-data file to download; like an upload it has a name and a path (a row of the
 * data-save DB's "download" table).
 */
@Table(name = "download")
public class FileDownLoadInfo extends FileUpLoadInfo {
}
