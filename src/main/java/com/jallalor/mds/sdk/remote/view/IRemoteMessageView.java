/*
 * Adds a start callback keyed by an int id to the base remote view contract.
 */
package com.jallalor.mds.sdk.remote.view;

public interface IRemoteMessageView extends IBaseRemoteMessageView {
    void startRemoteAssistance(int id);
}
