/*
 * Holds the operation codes shared by the data-save show operations and declares automatic upload
 * of a list of file paths; because it extends Runnable, an implementation can run on its own
 * thread.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import java.util.List;

public interface IDataSaveShowOperateAuto extends Runnable {

    public static final int DATA_SAVE_SHOW_OPERATE_DEL_LOCAL_DATA = 0;
    public static final int DATA_SAVE_SHOW_OPERATE_DEL_SERVER_DATA = 1;
    public static final int DATA_SAVE_SHOW_OPERATE_UPLOAD = 2;
    public static final int DATA_SAVE_SHOW_OPERATE_DOWNLOAD_INFO = 3;
    public static final int DATA_SAVE_SHOW_OPERATE_DOWNLOAD_INFO_ADD = 4;
    public static final int DATA_SAVE_SHOW_OPERATE_DOWNLOAD_INFO_REFRESH = 5;
    public static final int DATA_SAVE_SHOW_OPERATE_DOWNLOAD_FILE = 6;
    public static final int DATA_SAVE_SHOW_OPERATE_UPLOAD_AUTO = 7;

    /**
     * NO_MORE and DEFAULT share the value -1, so the two cannot be told apart by value.
     */
    public static final int NO_MORE = -1;
    public static final int DEFAULT = -1;

    public void upLoadAuto(List<String> filePathList);

}
