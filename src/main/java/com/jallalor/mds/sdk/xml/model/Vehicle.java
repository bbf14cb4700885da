package com.jallalor.mds.sdk.xml.model;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;

/**
 * A vehicle menu entry: name, folder path, icon, caption (plain or from the string table) and
 * its "special" marker.
 */
public class Vehicle {
    @Column(name = "name")
    private String name;
    @Column(name = "path")
    private String path;
    @Column(name = "icon")
    private String icon;
    @Column(name = "special")
    private String special;
    private String caption;
    private StrTable captionStrTable;

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setspecial(String special) {
        this.special = special;
    }

    public StrTable getCaptionStrTable() {
        return captionStrTable;
    }

    public void setCaptionStrTable(StrTable captionStrTable) {
        this.captionStrTable = captionStrTable;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * The string-table caption in the current language ("en_US" English, otherwise Chinese), or
     * the plain caption when there is no string-table entry.
     */
    public String getCaption() {
        if (captionStrTable != null) {
            // Any language other than exactly "en_US" gets the Chinese text. A string-table entry
            // wins even when its text is null.
            return "en_US".equals(StrTableParse.strLanguage)
                    ? captionStrTable.getStrEnglish() : captionStrTable.getStrChinese();
        }
        return caption;
    }

    /**
     * The flag changes nothing; both overloads return the same caption.
     */
    public String getCaption(boolean isFunction) {
        return getCaption();
    }
}
