package com.jallalor.utils.reflect;

/**
 * Reads and writes fields by name, private and inherited ones included.
 */
public final class FieldUtils {

    private FieldUtils() {
    }

    public static Object readField(Object target, String fieldName) throws IllegalAccessException {
        return com.jallalor.arch.common.util.reflect.FieldUtils.readField(target, fieldName);
    }

    public static void writeField(Object target, String fieldName, Object value) throws IllegalAccessException {
        com.jallalor.arch.common.util.reflect.FieldUtils.writeField(target, fieldName, value);
    }
}
