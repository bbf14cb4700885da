package com.jallalor.mds.sdk.datasave.model;

/**
 * An entry of the saved-data browser: a folder or file, its path, parent, type and file count.
 */
public class DataSaveMenu {
    private String menuName;

    private String menuPath;

    private String menuParentPath;

    private int menuType;

    /**
     * True for a file entry, false for a folder.
     */
    private boolean file;

    private int fileNums;

    /**
     * Read through getHasParent(), not the usual isHasParent().
     */
    private boolean hasParent;

    /**
     * Has only a setter, so nothing here reads this value back.
     */
    private String fileType;

    /**
     * Also set-only. It holds the parent object, so a child entry keeps its whole ancestor chain
     * in memory.
     */
    private DataSaveMenu menuParent;

    private String url;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuPath() {
        return menuPath;
    }

    public void setMenuPath(String menuPath) {
        this.menuPath = menuPath;
    }

    public String getMenuParentPath() {
        return menuParentPath;
    }

    public void setMenuParentPath(String menuParentPath) {
        this.menuParentPath = menuParentPath;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public int getFileNums() {
        return fileNums;
    }

    public void setFileNums(int fileNums) {
        this.fileNums = fileNums;
    }

    /**
     * The boolean getter is named get..., unlike isFile().
     */
    public boolean getHasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setMenuParent(DataSaveMenu menuParent) {
        this.menuParent = menuParent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
