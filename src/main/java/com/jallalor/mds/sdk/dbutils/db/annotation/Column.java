package com.jallalor.mds.sdk.dbutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to the column of that name; isId marks the key, autoGen a key SQLite numbers.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean isId() default false;

    /**
     * Defaults to true, but ColumnEntity keeps it only for int or long fields. It has effect only
     * together with isId.
     */
    boolean autoGen() default true;
}
