// Stand-in for the start/stop broadcast names of the outside text-to-speech app
// (com.quararex.tts.service; see ITtsService and TtsConstants): the stand-in's own strings, which
// nothing broadcasts here.
package com.quararex.tts.service;

public final class TtsActions {

    public static final String ACTION_STARTED = "com.quararex.tts.service.ACTION_STARTED";
    public static final String ACTION_STOPPED = "com.quararex.tts.service.ACTION_STOPPED";

    private TtsActions() {
    }
}
