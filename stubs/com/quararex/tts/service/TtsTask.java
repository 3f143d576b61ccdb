// Stand-in for the outside text-to-speech app's request (com.quararex.tts.service; see ITtsService):
// the text to speak and the package that asks.
package com.quararex.tts.service;

public class TtsTask {

    public String text;

    public String packageName;
}
