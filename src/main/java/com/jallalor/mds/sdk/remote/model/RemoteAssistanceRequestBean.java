package com.jallalor.mds.sdk.remote.model;

/**
 * A remote-assistance request.
 */
public class RemoteAssistanceRequestBean {
}
