/*
 * Declares the single call that begins loading the bundled asset files.
 */
package com.jallalor.mds.sdk.assets;

public interface ILoadAssetsFilePresenter {
    void startLoading();
}
