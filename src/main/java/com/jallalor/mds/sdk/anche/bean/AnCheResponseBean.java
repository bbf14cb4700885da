package com.jallalor.mds.sdk.anche.bean;

/**
 * A message from the AnChe inspection station.
 */
public class AnCheResponseBean {
}
