/*
 * Extends the base save-screen contract with one getter returning a DiagnosisHeaderBean.
 */
package com.jallalor.mds.sdk.datasave.views;

import com.jallalor.mds.sdk.datasave.model.DiagnosisHeaderBean;

/**
 * 存储界面 扩展接口
 *
 */
public interface IDataSaveItemViewPdf extends IDataSaveItemViewBase {

	DiagnosisHeaderBean getHeaderBean();

}
