/*
 * Holds constants shared by the text-to-speech code: the project name and version, three offline
 * strings assembled from helper calls, the voice format tags, and integer result codes for offline
 * and online requests.
 */
package com.qq.reader.wxtts;

import com.qq.reader.wxtts.util.key.FinalId;
import com.qq.reader.wxtts.util.key.FinalKey;
import com.qq.reader.wxtts.util.key.FinalSn;

public class Constant {
    public final static String PROJECT_NAME = "tcloudtts_android";//工程名称
    public final static String PROJECT_VERSION = "v1.1.14";

    /**
     * Built once at class load by joining the strings returned by these calls in the order
     * written. QTTCTTS_Offline_SecretId and QTTCTTS_Offline_Sn below are assembled the same way,
     * so changing the order of the calls changes the resulting value.
     */
    public final static String QTTCTTS_Offline_SecretKey = FinalKey.c() + FinalKey.n() + FinalKey.d() + FinalKey.y();
    public final static String QTTCTTS_Offline_SecretId = FinalId.d() + FinalId.s() + FinalId.b();
    public final static String QTTCTTS_Offline_Sn = FinalSn.q() + FinalSn.n() + FinalSn.m() + FinalSn.d();

    public final static String TTS_VOICE_TYPE_MP3 = "mp3";
    public final static String TTS_VOICE_TYPE_PCM = "pcm";
    public final static String TTS_VOICE_TYPE_SKIP = "skip";

    public static final int SIMPLE_RATE = 10;
    public static final int OFFLINE_REQUEST_SUCCESS = 0;

    public static final int VOICE_REQ_OFFLINE_AUTHOR_ERROR=-8782104;
    public static final int VOICE_REQ_OFFLINE_TX_TTS_NO_RESPONSE=100;

    public static final int VOICE_REQ_ONLINE_NET_ERROR=1;
    public static final int VOICE_REQ_ONLINE_NET_INPUT_UN_SUPPORT=500;
    public static final int VOICE_REQ_ONLINE_NET_INPUT_ERROR=501;
    public static final int VOICE_REQ_ONLINE_NET_TOKEN_ERROR=502;
    public static final int VOICE_REQ_ONLINE_NET_PARSE_ERROR=503;
}
