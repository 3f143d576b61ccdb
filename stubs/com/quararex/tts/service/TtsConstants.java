// Stand-in for the broadcast names of the outside text-to-speech app (com.quararex.tts.service; see
// ITtsService). The app's own strings are shown by no caller; these are the stand-in's own, and as no
// service binds, nothing broadcasts them.
package com.quararex.tts.service;

public final class TtsConstants {

    public static final String ACTION_SERVICE_READY = "com.quararex.tts.service.ACTION_SERVICE_READY";
    public static final String ACTION_SDCARD_ERROR = "com.quararex.tts.service.ACTION_SDCARD_ERROR";

    public static final String STATE_STARTED = "started";
    public static final String STATE_STOPPED = "stopped";
    public static final String STATE_COMPLETED = "completed";
    public static final String STATE_ERROR = "error";

    private TtsConstants() {
    }
}
