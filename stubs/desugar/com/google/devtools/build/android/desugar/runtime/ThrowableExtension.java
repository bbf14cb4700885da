/*
 * Stand-in for the D8/desugar runtime's ThrowableExtension (a trace of decompiled code, no Maven
 * artifact): prints the stack trace as Throwable.printStackTrace does.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
