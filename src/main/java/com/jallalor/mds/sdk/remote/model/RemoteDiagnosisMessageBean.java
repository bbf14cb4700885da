package com.jallalor.mds.sdk.remote.model;

/**
 * A message of a remote diagnosis.
 */
public class RemoteDiagnosisMessageBean {
}
