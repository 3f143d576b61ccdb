/*
 * Adds speaker and pitch strings to the SDK init parameters; BaiduTtsEngine.initTts reads both.
 */
package tts.api;

import com.qq.reader.wxtts.sdk.InitParams;

public class TtsParams extends InitParams {
    public String speaker;
    public String pitch;
}
