package com.jallalor.mds.sdk.okhttp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON in and out through one Gson. fromJson gives null for null or unparsable text.
 */
public class GsonUtils {
    /**
     * Gson instances are thread-safe, so one serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static String toJsonStr(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
