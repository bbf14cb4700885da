/*
 * Mutable holder for one problem report's vehicle, VIN, numeric problem type and free-text
 * description, with clear restoring the starting values.
 */
package com.jallalor.mds.sdk.feedback.model;

public class DiagLogProblemInfo {

    private String problemVehilce="";
    private String problemVin="";
    /**
     * -1 is both the initial value and the one clear restores; all the strings likewise start and
     * reset as empty.
     */
    private int  problemType=-1; // 问题类型
    private String problemDescribe= ""; // 问题描述

    public String getProblemVehilce() {
        return problemVehilce;
    }

    public void setProblemVehilce(String problemVehilce) {
        this.problemVehilce = problemVehilce;
    }

    public String getProblemVin() {
        return problemVin;
    }

    public void setProblemVin(String problemVin) {
        this.problemVin = problemVin;
    }

    public int getProblemType() {
        return problemType;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public String getProblemDescribe() {
        return problemDescribe;
    }

    public void setProblemDescribe(String problemDescribe) {
        this.problemDescribe = problemDescribe;
    }

    //清空问题类型、问题描述、车型和VIN
    public void clear(){
        problemType=-1;
        problemDescribe = "";
        problemVehilce="";
        problemVin="";
    }
}
