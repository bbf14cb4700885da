/*
 * An empty subclass of BaseRsp, so this reply has a distinct type.
 */
package com.jallalor.mds.sdk.vin.bean;

public class RspStatUpload extends BaseRsp {
}
