package com.jallalor.mds.sdk.maintaincase.model.response;

/**
 * Answer of ims.repair.uploadZip (a case attachment archive).
 */
public class CaseZipUploadResponse {
}
