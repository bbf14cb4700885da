package com.jallalor.mds.sdk.xml.model;

/**
 * An ECU flashing entry of the VCI configuration (VCICfg.xml); it has the fields of an
 * application BIN entry.
 */
public class BrushAndWriteEcuInfo extends AppDemoBin {
}
