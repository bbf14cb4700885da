package com.jallalor.mds.sdk.jobs;

import com.jallalor.mds.sdk.bluetooth.BluetoothService;
import com.jallalor.mds.sdk.model.ByteArray;
import com.jallalor.mds.sdk.protocol.ProtocolJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;

import standin.protocol.VehicleProtocolStandIn;

/**
 * Puts the protocol stand-in (stubs/protocol) in place of the native library behind ProtocolJNI:
 * its static block, which loads the library, is skipped and its native calls go to the stand-in.
 */
@Implements(ProtocolJNI.class)
public class ShadowProtocolJNI {

    /**
     * The empty body replaces the static block, so the native library is never loaded when
     * ProtocolJNI is first used.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static FileDescriptor open(String path, int baudrate, int inputData) {
        // No serial port is opened; callers get a null descriptor.
        return null;
    }

    @Implementation
    protected static int initProtocolConfig(String configPath, int configLen, byte[] buff) {
        return VehicleProtocolStandIn.initProtocolConfig(configPath, configLen, buff);
    }

    @Implementation
    protected static int registerCallBack(BluetoothService bluetoothService, String soPath) {
        // Nothing is registered, so the BluetoothService is never called back.
        return 0;
    }

    @Implementation
    protected static void unRegister() {
    }

    @Implementation
    protected static void close() {
    }

    @Implementation
    protected static int callInterface(String functionName, byte[] data, ByteArray strShowData) {
        return VehicleProtocolStandIn.callInterface(functionName, data, strShowData);
    }

    @Implementation
    protected static void destroyCallBack() {
    }
}
