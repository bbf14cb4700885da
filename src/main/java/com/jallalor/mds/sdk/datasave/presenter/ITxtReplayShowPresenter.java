/*
 * Steps through a replay file line by line, forward or back, with start, pause, resume and close
 * controls.
 */
package com.jallalor.mds.sdk.datasave.presenter;

public interface ITxtReplayShowPresenter {

    void startRead();

    void suspend();

    void resume();

    void close();

    void readNextLine();

    void readPrevLine();

    boolean setFilePath(String strFrozenfile);

}
