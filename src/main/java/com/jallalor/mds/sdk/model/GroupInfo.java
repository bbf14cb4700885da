/*
 * Serializable group with a checked flag, an id, a caption and three lists: ChildInfo children,
 * plain strings and DataStreamInfo entries. Only the data-stream list is created on demand; the
 * other two stay null until set.
 */
package com.jallalor.mds.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfo implements Serializable{
    
    private static final long serialVersionUID = 1L;

    private boolean bChecked;
    
    private String strID =  "";
    
    private String strCaption =  "";
    
    private List<ChildInfo> listChildren;

    private List<String> listString;

    /**
     * Package-private, so other classes in this package can reach it directly and bypass the lazy
     * creation in getListDataStream.
     */
    List<DataStreamInfo> listDataStream;

    public GroupInfo() {
    }

    public boolean isbChecked() {
        return bChecked;
    }

    public void setbChecked(boolean bChecked) {
        this.bChecked = bChecked;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public List<ChildInfo> getListChildren() {
        return listChildren;
    }

    public void setListChildren(List<ChildInfo> listChildren) {
        this.listChildren = listChildren;
    }

    public void setListString(List<String> listString) {
        this.listString = listString;
    }

    public List<String> getListString() {
        return listString;
    }

    public void setListDataStreamInfo(List<DataStreamInfo> listDataStreamInfo) {
        this.listDataStream = listDataStreamInfo;
    }

    /**
     * Creates and stores an empty list on first call, so items added to the returned list stay
     * with this group; setting null brings back the lazy path.
     */
    public List<DataStreamInfo> getListDataStream() {
        if (listDataStream == null)
            listDataStream = new ArrayList<DataStreamInfo>();
        return listDataStream;
    }
}
