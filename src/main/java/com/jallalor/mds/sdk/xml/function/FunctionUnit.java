/*
 * Holds one function: its id, its steps keyed by integer in a TreeMap, a cursor into them, a wait
 * time, ECU activation settings and typed parameters. A caller starts with getFirstStep, then
 * advances with getNextStep, which reads the key one past the cursor and moves the cursor.
 * setNextStep turns a label into a jump by placing the cursor one key before the labelled step.
 * Parameters are declared by FormatParam and looked up by name.
 */
package com.jallalor.mds.sdk.xml.function;

import com.jallalor.mds.sdk.utils.FunctionParamType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FunctionUnit {
    private String strId = "";
    private int nCurrentStep;
    private TreeMap<Integer, FunctionStep> mapSteps;
    private int waitSeconds;
    private ECUActivate ecuActivate;
    /**指令参数*/
    private List<FunctionParam> arrayFunctionParam;

    public FunctionUnit() {

    }

    /**
     * Parses a declaration such as "INT speed,STRING mode" into two parameters (type INT named
     * speed, type STRING named mode). Each comma-separated entry must have at least a type and a
     * name split by single spaces. Values are not set here. A null or empty input keeps any
     * existing list.
     */
    public void FormatParam(String strInputParam) {
        if (strInputParam == null || "".equals(strInputParam)) {
            return;
        }
        arrayFunctionParam = new ArrayList<>();
        String[] arrayTemp = strInputParam.split(",");
        for (int i = 0; i < arrayTemp.length; i++) {
            String[] arrayParam = arrayTemp[i].split(" ");
            FunctionParam item = new FunctionParam();
            item.setnType(getFunctionParamType(arrayParam[0]));
            item.setStrName(arrayParam[1]);
            arrayFunctionParam.add(item);
        }
    }

    /**
     * Scans the list in order for a case-insensitive name match and returns the first match's
     * value, or "" when none matches. The list must already be set by FormatParam or
     * setArrayFunctionParam.
     */
    public String GetParamValueByName(String strParaName) {
        String strParamValue = "";
        for (int i = 0; i < arrayFunctionParam.size(); i++) {
            FunctionParam item = arrayFunctionParam.get(i);
            if (item.getStrName().equalsIgnoreCase(strParaName)) {
                strParamValue = item.getStrValue();
                break;
            }
        }

        return strParamValue;
    }

    public int getCurrentStep() {
        return nCurrentStep;
    }

    public void setCurrentStep(int nCurrentStep) {
        this.nCurrentStep = nCurrentStep;
    }

    public Map<Integer, FunctionStep> getMapSteps() {
        return mapSteps;
    }

    public void setMapSteps(TreeMap<Integer, FunctionStep> mapSteps) {
        this.mapSteps = mapSteps;
    }

    /**
     * TreeMap keys iterate in ascending order, so this returns the step with the smallest key, or
     * null when there are no steps.
     */
    public FunctionStep getFirstStep() {
        FunctionStep step = null;

        if (this.mapSteps != null) {
            Iterator iter = mapSteps.keySet().iterator();

            if (iter.hasNext()) {
                Integer key = (Integer) iter.next();
                step = mapSteps.get(key);
            }
        }

        return step;
    }

    /**
     * With three steps and the cursor at 1, this returns key 2 and moves the cursor to 2. The
     * lookup assumes the keys are consecutive integers: at a gap it returns null but still
     * advances the cursor.
     */
    public FunctionStep getNextStep() {
        FunctionStep step = null;

        if (mapSteps != null) {
            int nSize = mapSteps.size();

            // Once the cursor exceeds size minus 1 it stops advancing and returns null.
            if (this.nCurrentStep > (nSize - 1)) {
                return null;
            }

            step = mapSteps.get(this.nCurrentStep + 1);
            this.nCurrentStep++;
        }

        return step;
    }

    /**
     * Every step must extend StepInfo, or the cast below fails. If no label matches, the cursor is
     * left unchanged.
     */
    public void setNextStep(String strLabel) {
        if (mapSteps != null) {
            Iterator iter = mapSteps.keySet().iterator();
            while (iter.hasNext()) {
                Integer tempInt = (Integer) iter.next();
                FunctionStep tempStep = mapSteps.get(tempInt);

                if (strLabel.equals(((StepInfo) tempStep).getStepLabel())) {
                    // Sets the cursor one below the match, so the next getNextStep call returns
                    // the labelled step itself.
                    nCurrentStep = (tempInt.intValue() - 1);
                    break;
                }
            }
        }
    }

    public String getStrId() {
        return strId;
    }

    /**
     * Trims surrounding whitespace. A null id is stored as null rather than replaced with "".
     */
    public void setStrId(String strId) {
        if (strId != null) {
            this.strId = strId.trim();
        } else {
            this.strId = strId;
        }
    }

    public int getWaitSeconds() {
        return this.waitSeconds;
    }

    public void setWaitSeconds(int nTime) {
        this.waitSeconds = nTime;
    }

    public ECUActivate getEcuActivate() {
        return this.ecuActivate;
    }

    public void setEcuActivate(ECUActivate ecuActivate) {
        this.ecuActivate = ecuActivate;
    }

    /**
     * Reads and writes the same cursor as getCurrentStep and setCurrentStep.
     */
    public int getnCurrentStep() {
        return nCurrentStep;
    }

    public void setnCurrentStep(int nCurrentStep) {
        this.nCurrentStep = nCurrentStep;
    }

    public List<FunctionParam> getArrayFunctionParam() {
        return arrayFunctionParam;
    }

    public void setArrayFunctionParam(List<FunctionParam> arrayFunctionParam) {
        this.arrayFunctionParam = arrayFunctionParam;
    }

    /**
     * Matches case-insensitively, so "int" and "INT" both give FPT_INT. Null or any other word
     * gives -1.
     */
    public int getFunctionParamType(String type) {
        int ret = -1;
        if (type == null) {
            return ret;
        }

        if (type.equalsIgnoreCase("INT")) {
            ret = FunctionParamType.FPT_INT;
        } else if (type.equalsIgnoreCase("STRING")) {
            ret = FunctionParamType.FPT_STRING;
        } else if (type.equalsIgnoreCase("COMMAND")) {
            ret = FunctionParamType.FPT_COMMAND;
        }

        return ret;
    }
}
