/*
 * Serializable holder of a title string and a map from integer to string, which its own
 * description says is passed through an Intent. Java serialization of it succeeds only if the
 * stored map and its contents are serializable, as a HashMap of Integer to String is.
 */
package com.jallalor.mds.sdk.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Description Intent传递爷爷标题和map的参数
 */

public class IntentTitleLeader implements Serializable {
    private String titleString;
    private Map<Integer, String> mapLeader;

    public IntentTitleLeader() {
    }

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public Map<Integer, String> getMapLeader() {
        return mapLeader;
    }

    public void setMapLeader(Map<Integer, String> mapLeader) {
        this.mapLeader = mapLeader;
    }

    @Override
    public String toString() {
        return "IntentTitleLeader{" +
            "titleString='" + titleString + '\'' +
            ", mapLeader=" + mapLeader +
            '}';
    }
}
