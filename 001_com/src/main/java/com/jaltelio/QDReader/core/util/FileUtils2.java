/*
 * Static helpers that read text and bytes from files on disk and from the app's assets, check
 * whether a path exists, and report free space on external storage. The methods share no state and
 * can be called in any order. Most failures turn into a fallback value instead of an exception:
 * false, null, partial or empty text, or -1. Only readFileBytes rethrows, and only throwables that
 * are not IOExceptions. Each method wraps its body in AppMethodBeat.i and AppMethodBeat.o calls
 * that carry one id per method.
 */
package com.jaltelio.QDReader.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils2 {
    public static boolean fileExists(String sFileName) {
        AppMethodBeat.i(52453);
        // A null name or one of only white space returns false before any File is built.
        if (sFileName == null || sFileName.trim().length() <= 0) {
            AppMethodBeat.o(52453);
            return false;
        }
        try {
            if (new File(sFileName).exists()) {
                AppMethodBeat.o(52453);
                return true;
            }
            AppMethodBeat.o(52453);
            return false;
        } catch (Exception e) {
            AppMethodBeat.o(52453);
            return false;
        }
    }

    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AppMethodBeat.i(52570);
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap image = null;
        try {
            InputStream istr = assetManager.open(fileName);
            // Returns null when the asset cannot be opened, and also when decodeStream cannot
            // decode the data as an image.
            image = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(52570);
        return image;
    }

    public static String readAssetText(String fileName, Context context) {
        AppMethodBeat.i(52560);
        StringBuilder buf = new StringBuilder();
        // readLine strips line terminators, and lines are appended with no separator, so an asset
        // holding "a\nb" yields "ab". After an IOException the text read so far is returned, which
        // may be empty.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            while (true) {
                String readLine = in.readLine();
                String line = readLine;
                if (readLine != null) {
                    buf.append(line);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String text = buf.toString();
        AppMethodBeat.o(52560);
        return text;
    }

    public static long getAvailableExternalBytes() {
        AppMethodBeat.i(52627);
        String state = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED. Any other state returns -1, so
        // callers must treat a negative result as no storage.
        if (!state.equals("mounted")) {
            AppMethodBeat.o(52627);
            return -1;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Free bytes are block size times available blocks, for example 4096 × 1000 = 4,096,000.
        long available = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        AppMethodBeat.o(52627);
        return available;
    }

    public static String readFileText(String filePathAndName) {
        AppMethodBeat.i(52597);
        String str = "";
        try (FileInputStream fs = new FileInputStream(filePathAndName);
             BufferedReader br = new BufferedReader(new InputStreamReader(fs))) {
            while (true) {
                String readLine = br.readLine();
                String line = readLine;
                if (readLine == null) {
                    break;
                }
                // Lines are joined with no separator, as in readAssetText. Any exception returns
                // whatever text was gathered so far.
                str = str + line;
            }
            fs.close();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(52597);
        return str;
    }

    public static byte[] readFileBytes(File file) {
        AppMethodBeat.i(52619);
        // A missing file returns null rather than an empty array.
        if (!file.exists()) {
            AppMethodBeat.o(52619);
            return null;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            long length = file.length();
            // A Java array holds at most Integer.MAX_VALUE elements, so a larger file cannot be
            // read whole and null is returned.
            if (length > 2147483647L) {
                Log.e("CORE_FileUtils", "File is too large");
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(52619);
                return null;
            }
            byte[] buf = new byte[((int) length)];
            int offset = 0;
            while (true) {
                if (offset < buf.length) {
                    // read may return fewer bytes than requested, so the loop keeps reading until
                    // the buffer is full or read returns -1 at end of stream.
                    int bytesRead = is.read(buf, offset, buf.length - offset);
                    if (bytesRead >= 0) {
                        offset += bytesRead;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            // If the stream ends early, for example because the file shrank, the unread tail stays
            // zero but the full-length buffer is still returned.
            if (offset < buf.length) {
                String message = "Could not completely read file " + file;
                Log.d("CORE_FileUtils", message);
            }
            try {
                is.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            AppMethodBeat.o(52619);
            return buf;
        } catch (IOException e3) {
            String message2 = "Failed to read file " + file;
            Log.d("CORE_FileUtils", message2);
            // is stays null when the FileInputStream constructor itself threw, so there is nothing
            // to close.
            if (is == null) {
                AppMethodBeat.o(52619);
                return null;
            }
            try {
                is.close();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            AppMethodBeat.o(52619);
            return null;
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            AppMethodBeat.o(52619);
            throw th;
        }
    }
}
