/*
 * Wraps the functions of the native "fock" library, which is loaded when the class initializes.
 * setup and addKeys hold the write lock, while addedKeyVersions and unlock hold the read lock.
 * Reads can therefore run together but never overlap a config or key change. Base64 decoding
 * happens before any lock is taken.
 */
package com.ixlefen.fock;

import android.util.Base64;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Fock {

    private static native int init(byte[] config, int configLength);

    private static native void addKeys(byte[] keys, int keysLength, byte[] bytes);

    private static native String fockAddedKeyVersions();

    private static native FockResult unlock(byte[] data, int dataLength, byte[] userKey, int userKeyLength);

    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static void setup(String privateKey) {

        lock.writeLock().lock();
        try {
            // getBytes uses the platform default charset, so the bytes passed to init depend on
            // it.
            byte[] configBytes = privateKey.getBytes();
            init(configBytes, configBytes.length);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static void addKeys(String keyPool, String version) {
        // If the Base64 is malformed, decoding throws before the lock is taken, and the native key
        // store is left untouched.
        byte[] keysData = Base64.decode(keyPool, Base64.DEFAULT);
        lock.writeLock().lock();
        try {
            addKeys(keysData, keysData.length, version.getBytes());
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static String[] addedKeyVersions() {
        lock.readLock().lock();
        String[] vs;
        try {
            // The native side returns one comma-joined string. An empty string splits to a single
            // "" element, not an empty array.
            vs = fockAddedKeyVersions().split(",");
        } finally {
            lock.readLock().unlock();
        }
        return vs;
    }

    public static FockResult unlock(String encryptData, String userKey) {
        byte[] encryptBytes = Base64.decode(encryptData, Base64.DEFAULT);
        lock.readLock().lock();
        FockResult result;
        try {
            byte[] userKeyBytes = userKey.getBytes();
            result = unlock(encryptBytes, encryptBytes.length, userKeyBytes, userKeyBytes.length);
        } finally {
            lock.readLock().unlock();
        }
        return result;
    }

    static {
        // A load failure surfaces as an error on first use of the class.
        System.loadLibrary("fock");
    }

    /**
     * Holds the native unlock outcome: status is 0 or one of the negative codes below, and data
     * carries the bytes.
     */
    public static class FockResult {
        public static final int STATUS_BAD_DATA = -1;
        public static final int STATUS_MISSING_KEY_POOL = -2;
        public static final int STATUS_EMPTY_USER_KEY = -3;
        public static final int STATUS_SUCCESS = 0;
        public int status;
        public byte[] data;

        public FockResult(int status, byte[] data) {
            this.status = status;
            this.data = data;
        }
    }
}
