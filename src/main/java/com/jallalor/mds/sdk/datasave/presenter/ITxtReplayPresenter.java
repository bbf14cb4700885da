/*
 * Replays a saved text file given its path, frozen-frame name and data type, and closes it all on
 * exit.
 */
package com.jallalor.mds.sdk.datasave.presenter;

public interface ITxtReplayPresenter {

    void deal(String filePath, String frozenName, int dataType);

    void closeAll();

    String getForzenFileName();

}
