/*
 * Adds no members; it only gives the base remote view contract a distinct type.
 */
package com.jallalor.mds.sdk.remote.view;

public interface IRemoteRequestView extends IBaseRemoteMessageView {

}
