package com.jaltelio.QDReader.core.hash;

/**
 * Turns a cache key into the number FileCache names its file after (64-bit FNV-1a over the
 * key's UTF-16 chars; may be negative).
 */
public final class KeyHasher {

    private static final long FNV_OFFSET = 0xcbf29ce484222325L;
    private static final long FNV_PRIME = 0x100000001b3L;

    private KeyHasher() {
    }

    public static long hash(String key) {
        long hash = FNV_OFFSET;
        if (key != null) {
            for (int i = 0; i < key.length(); i++) {
                hash ^= key.charAt(i);
                hash *= FNV_PRIME;
            }
        }
        return hash;
    }
}
