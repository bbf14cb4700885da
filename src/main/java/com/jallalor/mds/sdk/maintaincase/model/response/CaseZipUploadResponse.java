package com.jallalor.mds.sdk.maintaincase.model.response;

public class CaseZipUploadResponse {
}
