// Stand-in for libpag (org.libpag): the real library renders PAG animations with a native engine
// that does not load here. A PAGFile holds the bytes of a .pag file (which begins with "PAG");
// the stand-in decodes no composition, so its size is unknown and reported as 0 by 0.
package org.libpag;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile {

    private final byte[] mData;

    private PAGFile(byte[] data) {
        mData = data;
    }

    /** Returns null unless bytes is a PAG file. */
    public static PAGFile Load(byte[] bytes) {
        if (bytes == null || bytes.length < 3 || bytes[0] != 'P' || bytes[1] != 'A' || bytes[2] != 'G') {
            return null;
        }
        return new PAGFile(bytes);
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        try (InputStream in = manager.open(fileName)) {
            return Load(readAll(in));
        } catch (IOException e) {
            return null;
        }
    }

    public static PAGFile Load(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return Load(readAll(in));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public int width() {
        return 0;
    }

    public int height() {
        return 0;
    }
}
