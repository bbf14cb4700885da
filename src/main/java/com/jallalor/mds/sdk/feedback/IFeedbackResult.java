/*
 * Callback contract reporting an upload outcome, optionally with a status and message, tagged by
 * an integer type.
 */
package com.jallalor.mds.sdk.feedback;

public interface IFeedbackResult {
    enum RESULT{
        SUCCESS, FAIL
    }
    void resultCallFunction(int UpType);
    void resultCallFunctionInfo(RESULT result, String msg, int UpType);
    int getUpType();
}
