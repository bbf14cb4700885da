/*
 * List entry for a collected case. It adds a collection id and a collection time, held as a long,
 * to the common fields of CaseBaseFunction.
 */
package com.jallalor.mds.sdk.maintaincase.model.response;

public class CaseCollection extends CaseBaseFunction {

    private int collectionId;

    private long collectionTime;

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }
}
