package com.jallalor.mds.sdk.remote.model;

public class RemoteDiagnosisMessageBean {
}
