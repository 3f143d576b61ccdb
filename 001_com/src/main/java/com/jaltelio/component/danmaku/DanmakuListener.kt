/*
 * Callbacks YWDanmakuView raises when its drawing is prepared and when playback ends.
 */
package com.jaltelio.component.danmaku

interface DanmakuListener {
    fun onPlayEnd()
    fun onPrepared()
}
