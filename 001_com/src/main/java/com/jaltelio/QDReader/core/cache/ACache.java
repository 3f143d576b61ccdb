package com.jaltelio.QDReader.core.cache;

import android.content.Context;

import com.jaltelio.QDReader.core.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * A small key-value cache on disk: one file per key (named by the key's hash) in the app's cache
 * folder "ACache". Values are strings or bytes; a missing or unreadable key reads as null.
 */
public class ACache {

    private static final HashMap<String, ACache> instances = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        synchronized (instances) {
            ACache cache = instances.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                instances.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        put(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void put(String key, byte[] value) {
        if (value == null) {
            remove(key);
            return;
        }
        File file = fileOf(key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value);
            out.flush();
        } catch (Exception e) {
            Logger.exception(e);
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void putBinary(String key, byte[] value) {
        put(key, value);
    }

    public String getAsString(String key) {
        byte[] bytes = getAsBinary(key);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public synchronized byte[] getAsBinary(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public byte[] getBinary(String key) {
        return getAsBinary(key);
    }

    public byte[] getAsBytes(String key) {
        return getAsBinary(key);
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }
}
