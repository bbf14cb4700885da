package com.jallalor.mds.sdk.technicalbean;

public class TechInfo {
}
