package com.jallalor.mds.sdk.technicalbean;

/**
 * Answer of the technician information request (serviceno 12).
 */
public class TechInfo {
}
