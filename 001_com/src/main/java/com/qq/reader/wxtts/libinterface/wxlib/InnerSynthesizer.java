/*
 * Unpacks the bundled offline-synthesizer assets (the "prosody", "voices" and "root" asset trees)
 * into a "synthesizer" folder under the given cache path and returns that folder's path.
 * initOfflineResource drives the work: copyAssets walks each asset tree recursively and hands each
 * leaf file to copy. copy streams one asset to disk but skips any target that already exists with
 * non-zero length, so repeated runs only fill in missing files. mIsInit is set only when all three
 * trees copied without a reported failure; after any failure the next call tries again.
 */
package com.qq.reader.wxtts.libinterface.wxlib;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class InnerSynthesizer {

    private boolean mIsInit = false;
    private String mResourcePath = "";


    /**
     * Copies one asset file to toPath and returns true only when the file is fully written. A
     * non-empty existing target counts as already copied and is returned as true without being
     * opened. On an IOException it deletes the partial file and returns false. Any other Throwable
     * closes the streams and is rethrown. The result after a normal copy depends on the output
     * stream closing cleanly.
     */
    private boolean copy(AssetManager assets, String fromPath, String toPath) {
        AppMethodBeat.i(92578);

        if(TextUtils.isEmpty(fromPath) || TextUtils.isEmpty(toPath)) {
            AppMethodBeat.o(92578);
            return false;
        }

        File toFile = new File(toPath);
        if (toFile.exists() && toFile.length() > 0) {
            AppMethodBeat.o(92578);
            return true;
        }

        // The result of mkdirs is ignored here; if the directory cannot be made, opening the
        // FileOutputStream throws an IOException and the catch below handles it.
        toFile.getParentFile().mkdirs();

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(assets.open(fromPath));
            outputStream = new BufferedOutputStream(new FileOutputStream(toFile));

            byte[] bytes = new byte[2048];

            int length;
            while ((length = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (outputStream != null) {
                    outputStream.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ioE) {
                ioE.printStackTrace();
            }
            // A truncated file left here would pass the exists-and-non-empty check on the next
            // call and never be recopied, so it is removed.
            toFile.delete();

            AppMethodBeat.o(92578);

            return false;
        } catch (Throwable t) {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            AppMethodBeat.o(92578);
            throw t;
        }

        // Closing the BufferedOutputStream flushes its last buffered bytes. If that close fails,
        // the file may be incomplete, so it is deleted and false is returned.
        boolean closed = true;
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            closed = false;
            toFile.delete();
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(92578);
        return closed;
    }

    /**
     * Treats fromPath as an asset directory when AssetManager.list returns entries, and as a
     * single file otherwise. For example, "voices" listing [a, b] recurses into "voices/a" ->
     * toPath/a and "voices/b" -> toPath/b. The &= keeps copying the remaining entries after a
     * failure but makes the overall result false. An exception thrown from list is logged, and the
     * flag as it stood is returned.
     */
    private boolean copyAssets(AssetManager assets, String fromPath, String toPath) {
        AppMethodBeat.i(92533);

        boolean flag = true;

        if(TextUtils.isEmpty(fromPath) || TextUtils.isEmpty(toPath)) {
            AppMethodBeat.o(92533);
            return false;
        }

        String fileSeparator = File.separator;

        try {
            String[] subArr = assets.list(fromPath);
            if (subArr != null && subArr.length > 0) {
                File toFile = new File(toPath);
                if((!toFile.exists() && !toFile.mkdirs())) {
                    AppMethodBeat.o(92533);
                    return false;
                }

                for (String item : subArr) {
                    flag &= copyAssets(assets, fromPath + fileSeparator + item, toPath + fileSeparator + item);
                }
            } else {
                flag = copy(assets, fromPath, toPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(92533);

        return flag;
    }

    /**
     * Repeated calls after a successful init return the cached path without touching the disk. The
     * non-short-circuit & makes all three trees copy even if an earlier one fails. "root" is
     * copied straight into the resource directory, so its entries land at the top level beside
     * prosody and voices.
     */
    String initOfflineResource(Context context, String cachePath) {
        AppMethodBeat.i(92495);

        if (mIsInit) {
            String resourcePath = mResourcePath;
            AppMethodBeat.o(92495);
            return resourcePath;
        }

        mResourcePath = cachePath + "/" + "synthesizer" + "/";

        AssetManager assets = context.getAssets();
        boolean flag = true;

        flag = flag & copyAssets(assets, "prosody", mResourcePath + "/" + "prosody");
        flag = flag & copyAssets(assets, "voices", mResourcePath + "/" + "voices");
        flag = flag & copyAssets(assets, "root", mResourcePath);

        if (flag) {
            mIsInit = true;
        }

        String resourcePath = mResourcePath;
        AppMethodBeat.o(92495);
        return resourcePath;
    }
}
