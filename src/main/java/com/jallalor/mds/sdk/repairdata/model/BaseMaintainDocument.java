package com.jallalor.mds.sdk.repairdata.model;

/**
 * A document of the repair-document library.
 */
public class BaseMaintainDocument {
}
