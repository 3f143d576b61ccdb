package com.baidu.tts.engines.player.impl.audiotrack;

import com.baidu.tts.param.ConnectParams;

/**
 * The offline engine's player settings: the timeout and retry count of ConnectParams
 * (OfflineParams.setValue sets the retry count).
 */
public class PlayerParams extends ConnectParams<PlayerParams> {
}
