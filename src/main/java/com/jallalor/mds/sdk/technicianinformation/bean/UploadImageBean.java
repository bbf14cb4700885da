package com.jallalor.mds.sdk.technicianinformation.bean;

/**
 * Answer of an image upload.
 */
public class UploadImageBean extends com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond {

}
