package com.jallalor.mds.sdk.diagnosis.choosefunction;

/**
 * A row of the function tree: the menu id and caption, whether it has a parent and children,
 * the parent's id, its depth and whether it is expanded, plus the function it runs and the TPMS
 * file it uses.
 */
public class MyTreeElement {
    private String strID;
    private String outlineTitle;
    private boolean mhasParent;
    private boolean mhasChild;
    /**
     * The parent's strID, not a reference to the parent row.
     */
    private String parent;
    /**
     * Depth in the tree.
     */
    private int level;
    private boolean expanded;
    private String strData;
    private String tpmsBinPath;

    /**
     * strData and tpmsBinPath stay null until their setters are called.
     */
    public MyTreeElement(String id, String outlineTitle, boolean mhasParent, boolean mhasChild,
                         String parent, int level, boolean expanded) {
        this.strID = id;
        this.outlineTitle = outlineTitle;
        this.mhasParent = mhasParent;
        this.mhasChild = mhasChild;
        this.parent = parent;
        this.level = level;
        this.expanded = expanded;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public boolean isMhasChild() {
        return mhasChild;
    }

    public String getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Only expanded and the ids can change after construction. Parent, level and child flags are
     * fixed.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public void setTpmsBinPath(String tpmsBinPath) {
        this.tpmsBinPath = tpmsBinPath;
    }
}
