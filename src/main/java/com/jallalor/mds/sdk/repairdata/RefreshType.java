/*
 * Constants REFRESH 0 and LOADMORE 1, inherited by IOperativeSkillView.
 */
package com.jallalor.mds.sdk.repairdata;

public interface RefreshType {
    int REFRESH = 0;
    int LOADMORE = 1;
}
