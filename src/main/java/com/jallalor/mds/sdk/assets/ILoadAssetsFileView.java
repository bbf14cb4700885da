/*
 * View callbacks for asset loading: one start notice, then a single success or failure result.
 */
package com.jallalor.mds.sdk.assets;

import com.jallalor.mds.sdk.base.IBaseView;

public interface ILoadAssetsFileView extends IBaseView {
    void showAssetsFileLoading();
    void loadAssetsFileResult(boolean result);
}
