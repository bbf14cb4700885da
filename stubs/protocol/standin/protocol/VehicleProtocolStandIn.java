/*
 * Stand-in for the maker's native protocol library (libmain_new_20180210, reached through
 * com.jallalor.mds.sdk.protocol.ProtocolJNI) and for the vehicle behind the VCI. It is not the
 * maker's protocol: it keeps one vehicle's VIN, menus, stored fault codes, identification and live
 * values, and
 * answers the protocol functions named by the menus made for the tests (active_ecu, read_dtc,
 * clear_dtc, read_ecu_info, read_data_stream) in the reply layout the SDK's own parsers read: success, jump and tip
 * bytes, a 4-byte big-endian total length, an empty jump block, an empty tip block, then the
 * parts, each with a 2-byte big-endian length (one text part for active_ecu, id/state pairs for
 * the DTCs, id/value pairs for the ECU information and for the data streams asked for). It does not
 * evaluate the program's data-stream formulas: a live value is given by its id. An unknown
 * function gets success 0.
 */
package standin.protocol;

import com.jallalor.mds.sdk.model.ByteArray;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VehicleProtocolStandIn {
    public static final String ACTIVE_ECU = "active_ecu";
    public static final String READ_DTC = "read_dtc";
    public static final String CLEAR_DTC = "clear_dtc";
    public static final String READ_ECU_INFO = "read_ecu_info";
    public static final String READ_DATA_STREAM = "read_data_stream";
    /** fields the SDK sends after each data-stream id: command, offset, length, type, formula, format */
    private static final int FORMAT_FIELDS = 6;
    /** state byte of a DTC that is stored (confirmed) in the ECU */
    private static final byte STORED = 0x08;

    private static final List<String> storedDtcs = new ArrayList<>();
    private static final Map<String, String> ecuInfo = new LinkedHashMap<>();
    private static final Map<String, String> liveValues = new LinkedHashMap<>();
    private static String vin = "";
    private static String menus = "";
    private static final List<String> calls = new ArrayList<>();

    private VehicleProtocolStandIn() {
    }

    /** The vehicle sets a fault: its DTC id as hex text, e.g. "0100". */
    public static synchronized void storeDtc(String hexId) {
        storedDtcs.add(hexId);
    }

    /** The vehicle's VIN and the ids of the menus its ECUs answer to, told on activation. */
    public static synchronized void setVehicle(String vehicleVin, String... menuIds) {
        vin = vehicleVin;
        menus = String.join(",", menuIds);
    }

    /** An item of the ECU's identification (e.g. its software number) under its numeric id. */
    public static synchronized void setEcuInfo(String id, String value) {
        ecuInfo.put(id, value);
    }

    /** A live value of the vehicle under its data-stream id, e.g. "0001" (engine speed). */
    public static synchronized void setLiveValue(String id, String value) {
        liveValues.put(id, value);
    }

    /** The protocol functions called so far, in order. */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized void reset() {
        storedDtcs.clear();
        calls.clear();
        ecuInfo.clear();
        liveValues.clear();
        vin = "";
        menus = "";
    }

    /** The library keeps the configuration it is given; nothing here depends on it. */
    public static int initProtocolConfig(String function, int destination, byte[] config) {
        return 0;
    }

    public static synchronized int callInterface(String function, byte[] params, ByteArray out) {
        calls.add(function);
        List<byte[]> parts = new ArrayList<>();
        int success = 1;
        if (ACTIVE_ECU.equals(function)) {
            // "<VIN>@MAIN_MENU:<ids>;VIN:<VIN>"
            parts.add((vin + "@MAIN_MENU:" + menus + ";VIN:" + vin).getBytes(StandardCharsets.US_ASCII));
        } else if (READ_DTC.equals(function) || CLEAR_DTC.equals(function)) {
            if (CLEAR_DTC.equals(function)) {
                storedDtcs.clear();
            }
            for (String id : storedDtcs) {
                parts.add(id.getBytes(StandardCharsets.US_ASCII));
                parts.add(new byte[]{STORED});
            }
        } else if (READ_ECU_INFO.equals(function)) {
            for (Map.Entry<String, String> item : ecuInfo.entrySet()) {
                parts.add(item.getKey().getBytes(StandardCharsets.US_ASCII));
                parts.add(item.getValue().getBytes(StandardCharsets.US_ASCII));
            }
        } else if (READ_DATA_STREAM.equals(function)) {
            for (String id : dataStreamIds(firstParam(params))) {
                String value = liveValues.get(id);
                parts.add(id.getBytes(StandardCharsets.US_ASCII));
                parts.add((value != null ? value : "N/A").getBytes(StandardCharsets.US_ASCII));
            }
        } else {
            success = 0;
        }
        byte[] reply = reply(success, parts);
        try {
            Field field = ByteArray.class.getDeclaredField("byteArray");
            field.setAccessible(true);
            field.set(out, reply);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    /** The text of the first parameter: a 4-byte little-endian count, then length (with its 0) and bytes. */
    private static String firstParam(byte[] params) {
        int len = (params[4] & 0xFF) | (params[5] & 0xFF) << 8 | (params[6] & 0xFF) << 16 | (params[7] & 0xFF) << 24;
        return new String(params, 8, Math.max(0, len - 1), StandardCharsets.US_ASCII);
    }

    /** Fields of 4 hex digits of length and the text: the id count, then each id and its format fields. */
    private static List<String> dataStreamIds(String text) {
        List<String> fields = new ArrayList<>();
        for (int at = 0; at + 4 <= text.length(); ) {
            int len = Integer.parseInt(text.substring(at, at + 4), 16);
            fields.add(text.substring(at + 4, at + 4 + len));
            at += 4 + len;
        }
        List<String> ids = new ArrayList<>();
        int count = fields.isEmpty() ? 0 : Integer.decode(fields.get(0));
        for (int i = 0; i < count; i++) {
            ids.add(fields.get(1 + i * (1 + FORMAT_FIELDS)));
        }
        return ids;
    }

    private static byte[] reply(int success, List<byte[]> parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        part(body, new byte[0]); // jump block
        part(body, new byte[0]); // tip block
        for (byte[] data : parts) {
            part(body, data);
        }
        int total = 7 + body.size();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(success);
        reply.write(0);
        reply.write(0);
        reply.write(total >>> 24);
        reply.write(total >>> 16);
        reply.write(total >>> 8);
        reply.write(total);
        reply.write(body.toByteArray(), 0, body.size());
        return reply.toByteArray();
    }

    private static void part(ByteArrayOutputStream out, byte[] data) {
        out.write(data.length >>> 8);
        out.write(data.length);
        out.write(data, 0, data.length);
    }
}
