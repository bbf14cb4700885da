/*
 * Holds a string id with Chinese and English text and is Serializable; the id and both texts start
 * as empty strings.
 */
package com.jallalor.mds.sdk.xml.model;

import java.io.Serializable;

public class StrTable implements Serializable {
    private String strId;
    private String strChinese = "";
    private String strEnglish = "";

    public StrTable() {
        this.strId = "";
    }

    public String getStrChinese() {
        // Converts each two-character backslash-n into a real newline on read, so a stored "a\\nb"
        // comes back as two lines; the field itself stays unchanged.
        return strChinese.replace("\\n", "\n");
    }

    public void setStrChinese(String strChinese) {
        this.strChinese = strChinese;
    }

    public String getStrEnglish() {
        return strEnglish.replace("\\n", "\n");
    }

    public void setStrEnglish(String strEnglish) {
        this.strEnglish = strEnglish;
    }

    public String getId() {
        return strId;
    }

    public void setId(String strId) {
        this.strId = strId;
    }
}
