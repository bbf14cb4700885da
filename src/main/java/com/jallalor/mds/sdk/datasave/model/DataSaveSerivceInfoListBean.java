package com.jallalor.mds.sdk.datasave.model;

/**
 * A saved-data file on the server: name, folder path and download url. Files sort by folder
 * path, then by name, so each folder's files are together.
 */
public class DataSaveSerivceInfoListBean implements Comparable<DataSaveSerivceInfoListBean> {
    private String filename;
    private String pathname;
    private String url;

    public String getFilename() {
        return filename;
    }

    public String getPathname() {
        return pathname;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int compareTo(DataSaveSerivceInfoListBean other) {
        // Null path or name compares as "", so it sorts first instead of throwing.
        int byPath = nonNull(pathname).compareTo(nonNull(other.pathname));
        // String.compareTo is case-sensitive, so "B" sorts before "a".
        return byPath != 0 ? byPath : nonNull(filename).compareTo(nonNull(other.filename));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
