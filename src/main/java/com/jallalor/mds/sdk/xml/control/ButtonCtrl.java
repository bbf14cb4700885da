/*
 * Holds a button control's caption, function ID, font and ForceClose value as strings on top of
 * the shared CustomCtrl fields. All four start as empty strings, and each setter stores whatever
 * it is given, null included.
 */
package com.jallalor.mds.sdk.xml.control;

/**
 *
 * Button Control
 *Caption
 *FunctionID
 *
 */
public class ButtonCtrl extends CustomCtrl {

    // Caption
    private String strCaption = "";
    // FunctionID
    private String strFunctionID = "";

    private String strFont = "";

    /**
     * Kept as a string and not parsed here, so any meaning is left to whoever reads it.
     */
    private String ForceClose = "";

    public void setCaption(String strCaption) {
        this.strCaption = strCaption;
    }
    /**
     *
     * @return
     *	Caption
     */
    public String getCaption() {
        return strCaption;
    }

    public void setFunctionID(String strFunctionID) {
        this.strFunctionID = strFunctionID;
    }
    /**
     *
     * @return
     *	FunctionID
     */
    public String getFunctionID() {
        return strFunctionID;
    }

    public String getFont() {
        return strFont;
    }

    public void setFont(String strFont) {
        this.strFont = strFont;
    }

    public String getForceClose() {
        return ForceClose;
    }

    public void setForceClose(String forceClose) {
        ForceClose = forceClose;
    }

}
