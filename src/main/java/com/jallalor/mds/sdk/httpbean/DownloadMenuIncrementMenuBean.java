/*
 * One incremental menu entry from DownloadMenuBean.menu, holding menu XML content, string table
 * content, an image URL and two paths, all plain strings with no checks.
 */
package com.jallalor.mds.sdk.httpbean;

public class DownloadMenuIncrementMenuBean {

    private String menuxmlcontent;
    private String imgurl;
    /**
     * filepath and imgpath are stored separately; neither accessor derives one from the other.
     */
    private String filepath;
    private String imgpath;
    private String strtablecontent;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getStrtablecontent() {
        return strtablecontent;
    }

    public void setStrtablecontent(String strtablecontent) {
        this.strtablecontent = strtablecontent;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getMenuxmlcontent() {
        return menuxmlcontent;
    }

    public void setMenuxmlcontent(String menuxmlcontent) {
        this.menuxmlcontent = menuxmlcontent;
    }
}
