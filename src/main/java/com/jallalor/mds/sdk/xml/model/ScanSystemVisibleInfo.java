/*
 * Holds visibility values for three state views plus a list column count. Each visibility field
 * takes an android.view.View visibility constant and starts at View.GONE, while the column count
 * starts at 0. No setter checks its argument, so any int is stored as given.
 */
package com.jallalor.mds.sdk.xml.model;

import android.view.View;

public class ScanSystemVisibleInfo {
    private int systemStateVisibility = View.GONE;
    private int codedStateVisibility = View.GONE;
    private int eventStateVisibility = View.GONE;
    private int showListColumnCount = 0;

    public int getSystemStateVisibility() {
        return systemStateVisibility;
    }

    public void setSystemStateVisibility(int systemStateVisibility) {
        this.systemStateVisibility = systemStateVisibility;
    }

    public int getCodedStateVisibility() {
        return codedStateVisibility;
    }

    public void setCodedStateVisibility(int codedStateVisibility) {
        this.codedStateVisibility = codedStateVisibility;
    }

    public int getEventStateVisibility() {
        return eventStateVisibility;
    }

    public void setEventStateVisibility(int eventStateVisibility) {
        this.eventStateVisibility = eventStateVisibility;
    }

    public int getShowListColumnCount() {
        return showListColumnCount;
    }

    public void setShowListColumnCount(int showListColumnCount) {
        this.showListColumnCount = showListColumnCount;
    }
}
