/*
 * Bundles names, a manual flag, program and action paths, an IntentTitleLeader, a label and a scan
 * branch, each stored exactly as its setter receives it. Nothing is validated or derived here, and
 * the class is not Parcelable.
 */
package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.model.IntentTitleLeader;

public class ScanDiagnosisResultBean {
    private String activeName;
    private String quitFuntion;
    private boolean isManual;
    private String diagnosisProgramPath;
    private String actionPath;
    /**
     * The field is held by reference, so later changes to the object passed to setTitleLeader show
     * through getTitleLeader.
     */
    private IntentTitleLeader titleLeader;
    private String label;
    private String scanBranch;

    /**
     * The boolean field isManual is exposed as isManual() and setManual(...), which follows bean
     * naming for booleans.
     */
    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getQuitFuntion() {
        return quitFuntion;
    }

    public void setQuitFuntion(String quitFuntion) {
        this.quitFuntion = quitFuntion;
    }

    public String getDiagnosisProgramPath() {
        return diagnosisProgramPath;
    }

    public void setDiagnosisProgramPath(String diagnosisProgramPath) {
        this.diagnosisProgramPath = diagnosisProgramPath;
    }

    public String getActionPath() {
        return actionPath;
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    public IntentTitleLeader getTitleLeader() {
        return titleLeader;
    }

    public void setTitleLeader(IntentTitleLeader titleLeader) {
        this.titleLeader = titleLeader;
    }

    public String getScanBranch() {
        return scanBranch;
    }

    public void setScanBranch(String scanBranch) {
        this.scanBranch = scanBranch;
    }
}
