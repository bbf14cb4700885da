/*
 * Declares one callback that receives a Progress snapshot.
 */
package com.jallalor.mds.sdk.download.mdsframe;

import com.jallalor.mds.sdk.okhttp.model.Progress;

public interface IDownloadMdsFrameView {
    void updateDownloadStatue(Progress progress);
}
