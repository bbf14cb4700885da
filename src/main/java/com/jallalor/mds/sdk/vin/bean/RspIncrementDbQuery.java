/*
 * Extends BaseRsp with a single boolean flag, exposed through isNeedUpdate and setNeedUpdate.
 */
package com.jallalor.mds.sdk.vin.bean;

public class RspIncrementDbQuery extends BaseRsp {

    /** 是否需要更新增量包 */
    private boolean isNeedUpdate;

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }
}
