/*
 * Gives display presenters a helper that returns a file name's extension when it is .png, .pdf or
 * .txt, and an empty string otherwise.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.datasave.DataSaveType;

public  abstract  class DataSaveShowBasePresenter extends BasePresenter implements DataSaveType {

    //这个方法获取文件名称扩展名
    protected String parseFileSuffix(String fileName) {
        if (TextUtils.isEmpty(fileName)){
            return "";
        }
        String fileSuffix = "";
        // endsWith is case-sensitive, so "A.PNG" yields an empty string.
        if (fileName.endsWith(".png")){
            fileSuffix=".png";
        }else if (fileName.endsWith(".pdf")){
            fileSuffix=".pdf";
        }else if (fileName.endsWith(".txt")){
            fileSuffix=".txt";
        }
        return fileSuffix;
    }
}
