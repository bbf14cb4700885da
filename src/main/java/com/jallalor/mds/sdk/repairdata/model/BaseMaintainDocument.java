package com.jallalor.mds.sdk.repairdata.model;

public class BaseMaintainDocument {
}
