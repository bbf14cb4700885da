/*
 * Declares the native entry points: open a port, load config, register or drop a callback bound to
 * a BluetoothService, call a named function with input bytes and an output ByteArray, and tear
 * down.
 */
package com.jallalor.mds.sdk.protocol;

import com.jallalor.mds.sdk.bluetooth.BluetoothService;
import com.jallalor.mds.sdk.model.ByteArray;

import java.io.FileDescriptor;

public class ProtocolJNI {

	static {
		// Runs at class initialization, so the first call to any method here loads the library.
		System.loadLibrary("main_new_20180210");
	}

	public native static FileDescriptor open(String path, int baudrate, int inputData);

	public native static int initProtocolConfig(String configPath, int configLen, byte[] buff);

	public native static int registerCallBack(BluetoothService bluetoothService, String soPath);
	
	public native static void unRegister();
	
	public native static void close();

	public native static int callInterface(String functionName, byte[] data, ByteArray strShowData);

	public native static void destroyCallBack();
	
	
}
