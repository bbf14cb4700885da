/*
 * View callbacks reporting whether an upload succeeded and when it finished.
 */
package com.jallalor.mds.sdk.feedback;

public interface IFeedbackView {
    void uploadResult(boolean success);
    void uploadFinish();
}
