package com.jallalor.mds.sdk.anche;

/**
 * One check item result sent to the AnChe inspection station.
 */
public class AnCheResult {
}
