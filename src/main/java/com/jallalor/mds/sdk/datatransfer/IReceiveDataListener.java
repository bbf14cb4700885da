/*
 * Callback that receives a buffer and the count of valid leading bytes.
 */
package com.jallalor.mds.sdk.datatransfer;

public interface IReceiveDataListener {

    void receiveData( byte[] buffer, int len);

}
