/*
 * Gives reflective access to fields by name. getField walks from the given class up through each
 * superclass, makes the first field of that name accessible and returns it. The four public
 * methods run that lookup and then get or set the value: instance access uses the target's runtime
 * class, and static access uses the given class with a null receiver.
 */
package com.jallalor.arch.common.util.reflect;

import java.lang.reflect.Field;

/**
 * Reads and writes fields by name, private ones included; the field is looked up in the class and
 * then in its superclasses.
 */
public final class FieldUtils {

    private FieldUtils() {
    }

    static Field getField(Class<?> cls, String fieldName) throws IllegalAccessException {
        // The nearest declaration wins, so a subclass field hides a superclass field of the same
        // name; interfaces are not searched.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // keep looking in the superclass
            }
        }
        // A missing field comes out as IllegalAccessException, the same type as a failed access.
        throw new IllegalAccessException("No field " + fieldName + " in " + cls.getName());
    }

    public static Object readField(Object target, String fieldName) throws IllegalAccessException {
        return getField(target.getClass(), fieldName).get(target);
    }

    public static void writeField(Object target, String fieldName, Object value) throws IllegalAccessException {
        getField(target.getClass(), fieldName).set(target, value);
    }

    public static Object readStaticField(Class<?> cls, String fieldName) throws IllegalAccessException {
        return getField(cls, fieldName).get(null);
    }

    public static void writeStaticField(Class<?> cls, String fieldName, Object value) throws IllegalAccessException {
        getField(cls, fieldName).set(null, value);
    }
}
