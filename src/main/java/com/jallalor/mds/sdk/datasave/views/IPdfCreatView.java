/*
 * Contract for the PDF creation screen: it supplies the mark bitmap and a header view, and can
 * finish.
 */
package com.jallalor.mds.sdk.datasave.views;

import android.graphics.Bitmap;
import android.view.View;

/**
 * pdf创建界面接口
 * 
 */
public interface IPdfCreatView {

	Bitmap getPdfMark();

	void finish();

	View addHeaderView();

}
