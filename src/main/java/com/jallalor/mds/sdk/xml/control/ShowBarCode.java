/*
 * Adds only a show ID string, empty until set, to the inherited CustomCtrl fields.
 */
package com.jallalor.mds.sdk.xml.control;

public class ShowBarCode extends CustomCtrl{

    private String showId = "";

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

}
