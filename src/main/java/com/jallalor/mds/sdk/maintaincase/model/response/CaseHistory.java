/*
 * History list entry that stores a history id and time, read and written through accessors named
 * getCollectionId and getCollectionTime, as in CaseCollection.
 */
package com.jallalor.mds.sdk.maintaincase.model.response;

public class CaseHistory extends CaseBaseFunction {

    private int historyId;

    private long historyTime;

    public int getCollectionId() { return historyId; }

    public void setCollectionId(int historyId) { this.historyId = historyId; }

    public long getCollectionTime() { return historyTime; }

    public void setCollectionTime(long historyTime) { this.historyTime = historyTime; }
}
