/*
 * Stand-in for the desugar runtime's ThrowableExtension (not served by any registry), which
 * the code calls to print a throwable's stack trace; here the JVM prints it.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void printStackTrace(Throwable throwable, java.io.PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}
