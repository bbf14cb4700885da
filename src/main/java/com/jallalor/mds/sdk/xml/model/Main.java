/*
 * Groups a list of strings, the root MDSMenu of a menu tree and two call-function strings. Every
 * field is null until its setter runs, and the getters return the stored references.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.List;

public class Main {
    private List<String> listIncludeFile;
    /**
     * Root node; the rest of the tree is reached through its getVectorChildren.
     */
    private MDSMenu mainMenu;
    private String mCallFunctionId;
    private String mCallFunction;

    public List<String> getListIncludeFile() {
        return listIncludeFile;
    }

    public void setListIncludeFile(List<String> listIncludeFile) {
        this.listIncludeFile = listIncludeFile;
    }

    public MDSMenu getMainMenu() {
        return mainMenu;
    }

    public void setMainMenu(MDSMenu mainMenu) {
        this.mainMenu = mainMenu;
    }

    public String getCallFunctionId() {
        return mCallFunctionId;
    }

    public void setCallFunctionId(String mCallFunctionId) {
        this.mCallFunctionId = mCallFunctionId;
    }

    public String getCallFunction() {
        return mCallFunction;
    }

    public void setCallFunction(String mCallFunction) {
        this.mCallFunction = mCallFunction;
    }
}
