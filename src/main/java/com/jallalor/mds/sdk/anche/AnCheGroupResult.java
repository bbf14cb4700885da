/*
 * Holds one named group of data-stream results, pairing a group name with its list of AnCheResult
 * items.
 */
package com.jallalor.mds.sdk.anche;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据流分组结果
 */
public class AnCheGroupResult {
    /**
     * 分组名称
     */
    private String groupName;

    /**
     * 分组下的数据流
     */
    private List<AnCheResult> resultItems;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<AnCheResult> getResultItems() {
        // Creates an empty list on first access, so callers can add items without a null check and
        // additions stay in this object.
        if (null == resultItems) {
            resultItems = new ArrayList<>();
        }
        return resultItems;
    }

    public void setResultItems(List<AnCheResult> resultItems) {
        this.resultItems = resultItems;
    }

}
