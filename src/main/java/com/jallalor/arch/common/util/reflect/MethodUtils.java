/*
 * Invokes methods by name through reflection. find walks the class and then each superclass, and
 * takes the first declared method whose name matches and whose parameters pass fits. fits needs
 * equal counts and each non-null argument to be an instance of the parameter type, with primitive
 * types swapped for their box classes by boxed. The match is made accessible and invoked on the
 * target, or with a null receiver for static calls.
 */
package com.jallalor.arch.common.util.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methods by name, private ones included; a method matches when its name is right and the
 * arguments fit its parameter types (primitive parameters take their boxed values).
 */
public final class MethodUtils {

    private MethodUtils() {
    }

    private static Method find(Class<?> cls, String methodName, Object[] args) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // With two overloads that both fit, such as foo(Object) and foo(String) given a
                // String, the one that runs depends on getDeclaredMethods order, which reflection
                // does not specify.
                if (method.getName().equals(methodName) && fits(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            // A null argument passes for any parameter, even a primitive one. There is no widening
            // either: an Integer does not fit a long parameter, because only Long.class is
            // checked.
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == float.class) return Float.class;
        if (primitive == double.class) return Double.class;
        if (primitive == byte.class) return Byte.class;
        if (primitive == short.class) return Short.class;
        // Any primitive not matched above falls through to Character, which covers char.
        return Character.class;
    }

    public static Object invokeMethod(Object target, String methodName, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return find(target.getClass(), methodName, args).invoke(target, args);
    }

    public static Object invokeStaticMethod(Class<?> cls, String methodName, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return find(cls, methodName, args).invoke(null, args);
    }
}
