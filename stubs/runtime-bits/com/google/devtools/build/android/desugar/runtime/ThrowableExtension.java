/*
 * Stand-in for the D8/desugar runtime's ThrowableExtension (a decompilation trace; no Maven
 * artifact), handing on to the JDK.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
