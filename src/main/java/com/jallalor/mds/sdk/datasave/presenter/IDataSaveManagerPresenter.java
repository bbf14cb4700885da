/*
 * Builds the data-save manager's first-step title menu from a flag and its second-step menu.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;

import java.util.List;

public interface IDataSaveManagerPresenter {


    List<DataSaveMenu> parseStepFirstTitle(String flag);

    List<DataSaveMenu> parseStepSecondTitle();

}
