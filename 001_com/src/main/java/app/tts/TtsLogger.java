/*
 * Implements the SDK's ILogger by forwarding to android.util.Log, with every level gated by one
 * static flag.
 */
package app.tts;

import android.util.Log;

import com.qq.reader.wxtts.log.ILogger;

public class TtsLogger implements ILogger {

    /**
     * Shared by all instances; while it is false every method drops its message.
     */
    private static boolean debugEnabled = false;

    @Override
    public void d(String tag, String s) {
        if (debugEnabled) {
            Log.d(tag, s);
        }
    }

    @Override
    public void e(String tag, String s) {
        if (debugEnabled) {
            Log.e(tag, s);
        }
    }

    @Override
    public void i(String tag, String s) {
        if (debugEnabled) {
            // Info messages are written with Log.d.
            Log.d(tag, s);
        }
    }

    @Override
    public void v(String tag, String s) {
        if (debugEnabled) {
            Log.v(tag, s);
        }
    }

    @Override
    public void w(String tag, String s) {
        if (debugEnabled) {
            Log.w(tag, s);
        }
    }
}
