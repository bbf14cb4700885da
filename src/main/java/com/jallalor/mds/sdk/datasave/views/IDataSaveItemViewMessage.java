/*
 * Integer codes named for handler messages of the save screens. Codes 0 to 4 run consecutively and
 * the rename-dialog code stands apart at 100, so a new code must not reuse any of them.
 */
package com.jallalor.mds.sdk.datasave.views;

public interface IDataSaveItemViewMessage {
	int DATA_SAVE_HANDLER_CUSTOM_PROGRESS_SHOW = 0;
	
	int DATA_SAVE_HANDLER_CASE_CUSTOM_PROGRESS_HIDE = 1;
	
	int DATA_SAVE_HANDLER_CREATE_PDF = 2;
	
	int DATA_SAVE_HANDLER_CREATE_TXT = 3;
	
	int DATA_SAVE_HANDLER_CREATE_TXT_FORZEN = 4;

	int DATA_SAVE_HANDLER_SHOW_DIALOG_RENAME = 100;
}
