package com.jallalor.mds.sdk.anche;

public class AnCheResult {
}
