// Stand-in for the JCE (TAF) codec's helpers for generated structs.
package com.qq.taf.jce;

public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(long l, long r) {
        return l == r;
    }
}
