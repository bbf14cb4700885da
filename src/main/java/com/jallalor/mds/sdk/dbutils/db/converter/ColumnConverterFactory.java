package com.jallalor.mds.sdk.dbutils.db.converter;

import java.util.Date;

/**
 * The field types a column can hold: numbers, booleans, text, dates and blobs.
 */
public final class ColumnConverterFactory {

    /**
     * Holds static checks only and is never instantiated.
     */
    private ColumnConverterFactory() {
    }

    public static boolean isSupportColumnConverter(Class<?> type) {
        // Every primitive and every Number or Date subclass passes. Of the other boxed types, only
        // Boolean and Character pass.
        return type.isPrimitive()
                || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class
                || type == String.class
                || Date.class.isAssignableFrom(type)
                || type == byte[].class;
    }
}
