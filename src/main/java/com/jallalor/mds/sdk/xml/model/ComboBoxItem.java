/*
 * Holds one option of a drop-down list: the caption to show, its value, and whether it is
 * selected. Each field is set and read through plain accessors with no checks. The class is
 * Serializable, so all three fields go into its serialized form.
 */
package com.jallalor.mds.sdk.xml.model;

import java.io.Serializable;

//-------------------------------------------------------------------------------------------------
/// <summary>
///     下拉表选项
/// </summary>
//-------------------------------------------------------------------------------------------------
public class ComboBoxItem implements Serializable {
    private static final long serialVersionUID = 5207682665809226958L;
    private String strCaption;
    private String strValue;
    /**
     * Defaults to false until setSelected is called, and is read through getSelected rather than
     * an is-prefixed getter.
     */
    private boolean bSelected;

    public void setCaption(String strCaptionIn) {
        strCaption = strCaptionIn;
    }

    public String getCaption() {
        return strCaption;
    }

    public void setValue(String strValueIn) {
        strValue = strValueIn;
    }

    public String getValue() {
        return strValue;
    }

    public void setSelected(boolean bSelectedIn) {
        bSelected = bSelectedIn;
    }

    public boolean getSelected() {
        return bSelected;
    }
}
