package com.jallalor.mds.sdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the vehicle-number file (Car_Type_Num.txt: "x,y,vehicleNumber,...") that comes with
 * encrypted vehicle software. getDiagnosisDecrypt finds no key for a vehicle number and gives "",
 * so such a vehicle counts as "cannot be decrypted". Vehicles without that file are not encrypted.
 */
public class MapVehicleAnalysis {
    public static final String FILE_MAPKEYSPARAM = "Authentication.txt";
    private static final String CAR_TYPE_NUM = "Car_Type_Num.txt";

    /** The file's non-empty lines. */
    public static List<String> TxtFileParse(File file) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and blank ones dropped, so index 0 is the first line with
                // content.
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file yields the lines read so far, often none, instead of an
            // error.
            e.printStackTrace();
        }
        return lines;
    }

    public static boolean isDiagnosisEncrypt(String dir) {
        return dir != null && new File(dir, CAR_TYPE_NUM).isFile();
    }

    /** The vehicle number of an encrypted vehicle, or "". */
    public static String getDiagnosisEncrypt(String dir) {
        List<String> lines = TxtFileParse(new File(dir, CAR_TYPE_NUM));
        if (lines.isEmpty()) {
            return "";
        }
        // Split on commas without trimming: "a,b,V123,c" gives "V123"; fewer than three fields
        // give "".
        String[] fields = lines.get(0).split(",");
        return fields.length > 2 ? fields[2] : "";
    }

    /**
     * Both arguments are ignored; context may be null, as FunctionCrypto passes it.
     */
    public static String getDiagnosisDecrypt(Context context, String vehicleNumber) {
        return "";
    }
}
