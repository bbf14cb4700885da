package com.jallalor.mds.sdk.repairdata.model;

/**
 * A brand of the repair-document library, sorted by its letter.
 */
public class BaseBrand extends TypeBaseBrand {
}
