/*
 * Reports the chosen and total entry counts from the title adapter to its host.
 */
package com.jallalor.mds.sdk.datasave.presenter;

public interface IDataSaveShowTitleAdapterCallback {
    void updateChooseAllNums(int choosNum, int allNum);
    void updateAllNums(int allNum);
}
