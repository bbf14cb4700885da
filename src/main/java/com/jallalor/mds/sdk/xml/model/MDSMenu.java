/*
 * One node in a menu tree, carrying an id, caption, function id, permission and count. Its child
 * list holds further MDSMenu nodes, so a whole hierarchy is reached from one root.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.List;

public class MDSMenu {
    private String strID;//菜单ID
    private String strFunction;//菜单Function ID
    private String strCaption;//菜单标题
    private int clearDtcNumber;
    private int nPermission;//菜单的权限
    /**
     * Null until setChildrenList stores the given list, and a node without children may keep it
     * null.
     */
    private List<MDSMenu> listChildren;//子菜单集合

    private String tpmsBinPath;

    public void setID(String strID) {
        this.strID = strID;
    }

    public String getID() {
        return strID;
    }

    public void setPermission(int permission) {
        nPermission = permission;
    }

    public int getPermission() {
        return nPermission;
    }

    public void setFunction(String strFunction) {
        this.strFunction = strFunction;
    }

    public String getFunction() {
        return strFunction;
    }

    public void setCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getCaption() {
        return strCaption;
    }

    public void setChildrenList(List<MDSMenu> children) {
        listChildren = children;
    }

    /**
     * Returns the list stored by setChildrenList; it is the same field despite the different name.
     */
    public List<MDSMenu> getVectorChildren() {
        return listChildren;
    }

    public int getClearDtcNumber() {
        return clearDtcNumber;
    }

    public void setClearDtcNumber(int clearDtcNumber) {
        this.clearDtcNumber = clearDtcNumber;
    }

    public String getTpmsBinPath() {
        return tpmsBinPath;
    }

    public void setTpmsBinPath(String tpmsBinPath) {
        this.tpmsBinPath = tpmsBinPath;
    }

    @Override
    public String toString() {
        // Printing the children calls toString on each child in turn, so the text covers the whole
        // subtree below this node; tpmsBinPath is left out.
        return "MDSMenu{" +
                "strID='" + strID + '\'' +
                ", strFunction='" + strFunction + '\'' +
                ", strCaption='" + strCaption + '\'' +
                ", clearDtcNumber=" + clearDtcNumber +
                ", nPermission=" + nPermission +
                ", listChildren=" + listChildren +
                '}';
    }
}
