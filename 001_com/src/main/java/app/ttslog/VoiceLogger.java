package app.ttslog;

import com.qq.reader.wxtts.log.Log;

/**
 * The speech engine's trace log, written through the engine's log facade under one tag.
 */
public class VoiceLogger {
    private static final String TAG = "VoiceLogger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
