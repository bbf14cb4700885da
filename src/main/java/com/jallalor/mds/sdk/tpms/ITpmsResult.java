package com.jallalor.mds.sdk.tpms;

/**
 * TPMS编程结果接口
 */
public interface ITpmsResult {
    /** 成功 */
    public static final int SUCCESS = 0;
    /** 失败 */
    public final static int FAILED = 1;

    /**
     * TPMS编程结果
     * @param state SUCCESS:0,下发成功;FAILED:1,下发失败;
     */
    void tpmsResult(int state);
}
