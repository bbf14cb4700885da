package com.jallalor.mds.sdk.anche.bean;

public class AnCheResponseBean {
}
