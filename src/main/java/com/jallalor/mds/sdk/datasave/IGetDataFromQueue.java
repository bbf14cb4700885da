/*
 * Contract for a source that hands out one DataQueue on each request.
 */
package com.jallalor.mds.sdk.datasave;

import com.jallalor.mds.sdk.datasave.model.DataQueue;

public interface IGetDataFromQueue {
    public DataQueue getQueue();
}
