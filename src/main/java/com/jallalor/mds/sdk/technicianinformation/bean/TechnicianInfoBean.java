package com.jallalor.mds.sdk.technicianinformation.bean;

/**
 * A technician's information.
 */
public class TechnicianInfoBean {
}
