/*
 * Static helpers for Bluetooth pairing and address handling. The pairing helpers look up
 * BluetoothDevice methods by name through reflection and call them on the given device. Any
 * failure is printed and turned into false. The address helpers convert between a bare
 * 12-character form and the colon-separated form, and matchVciDevice uses that conversion to find
 * a scanned device whose address equals a stored one.
 */
package com.jallalor.mds.sdk.bluetooth.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;
import java.util.Collection;

public class BluetoothUtils {

    /**
     * getMethod finds only public methods, inherited ones included. If the lookup or the call
     * throws, the finally block still returns the initial false.
     */
    public static boolean createBond(Class btClass, BluetoothDevice btDevice) {
        Boolean returnValue = false;
        try {
            Method createBondMethod = btClass.getMethod("createBond");
            createBondMethod.setAccessible(true);
            returnValue = (Boolean) createBondMethod.invoke(btDevice);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return returnValue.booleanValue();
        }
    }

    /**
     * getDeclaredMethod finds only a method declared on btClass itself, so btClass must be the
     * class that declares setPin. The PIN is encoded with the platform default charset, and a null
     * pin fails inside the try and yields false.
     */
    public static boolean setPin(Class btClass, BluetoothDevice btDevice, String pin) {
        Boolean returnValue = false;
        try {
            Method removeBondMethod = btClass.getDeclaredMethod("setPin",
                    byte[].class);
            removeBondMethod.setAccessible(true);
            returnValue = (Boolean) removeBondMethod.invoke(btDevice, pin.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return returnValue.booleanValue();
        }
    }

    // 确认配对
    public static boolean setPairingConfirmation(Class btClass, BluetoothDevice device) {
        Boolean returnValue = false;
        try {
            Method setPairingConfirmationMethod = btClass.getDeclaredMethod("setPairingConfirmation",
                    boolean.class);
            setPairingConfirmationMethod.setAccessible(true);
            // Always passes true, so this accepts the pairing request and never declines it.
            returnValue = (Boolean) setPairingConfirmationMethod.invoke(device, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return returnValue.booleanValue();
        }

    }

    // 取消用户输入
    public static boolean canclePairingUserInput(Class btClass, BluetoothDevice device) {
        Boolean returnValue = false;
        try {
            Method cancelPairingUserInputMethod = btClass.getMethod("cancelPairingUserInput");
            cancelPairingUserInputMethod.setAccessible(true);
            returnValue = (Boolean) cancelPairingUserInputMethod.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return returnValue.booleanValue();
        }
    }

    /**
     * Same pattern without a finally block: the result of removeBond is returned directly, and
     * false is returned on any exception.
     */
    public static boolean removeBand(Class btClass, BluetoothDevice btDevice) {
        try {
            Method removeBondMethod = btClass.getDeclaredMethod("removeBond");
            removeBondMethod.setAccessible(true);
            return (Boolean) removeBondMethod.invoke(btDevice);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the address in colon form. Null or empty input gives "", and input that already
     * splits into six colon parts comes back unchanged. Any other input is converted only if it is
     * exactly 12 characters; otherwise "" is returned. Letter case is left as given.
     */
    public static String strToBluetoothAddr(String strAddr) {
        StringBuffer strBluetoothAddr = new StringBuffer();
        if (strAddr == null || strAddr.equals("")) {
            return strBluetoothAddr.toString();
        }

        String addr[] = strAddr.split(":");
        if (addr != null && addr.length == 6) {
            return strAddr;
        }

        if (strAddr.length() == 12) {
            int i = 0;
            // Worked case: for "001122AABBCC", i=2 appends "00" and then ":" because 2 is below
            // 12. Each later pair does the same until i reaches 12, and the last pair "CC" gets no
            // colon, giving "00:11:22:AA:BB:CC".
            while (i < 12) {
                i += 2;
                strBluetoothAddr.append(strAddr.substring(i - 2, i));
                if (i < 12 && strAddr.charAt(i) != ':') {
                    strBluetoothAddr.append(":");
                }
            }
        }

        return strBluetoothAddr.toString();
    }

    public static String bluetoothAddrToStr(String bluetoothAddr) {
        if (bluetoothAddr == null) {
            return "";
        }

        return bluetoothAddr.replaceAll(":", "");
    }

    public static BluetoothDevice matchVciDevice(Collection<BluetoothDevice> deviceList,
                                                 String bluetoothAddr) {
        if (bluetoothAddr == null) {
            return null;
        }
        // Only an exact string match against getAddress counts, and the first matching device
        // wins. The result is null when nothing matches.
        bluetoothAddr = strToBluetoothAddr(bluetoothAddr);
        for (BluetoothDevice device : deviceList) {
            if (device.getAddress().equals(bluetoothAddr)) {
                return device;
            }
        }

        return null;
    }
}
