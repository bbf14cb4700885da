/*
 * Receives the built tree of selectable streams along with the function ID, label and read rate.
 */
package com.jallalor.mds.sdk.diagnosis.datastream;

import com.jallalor.mds.sdk.model.TreeNode;

import java.util.ArrayList;

public interface ISelectDataStreamView
{
    void showDataStreamList(ArrayList<TreeNode> treeNodes, String functionID, String functionLabel, String readRate);
}
