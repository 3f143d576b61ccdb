package com.qq.reader.qrvideoplaylib.commondata;

/**
 * What a video controller is given to play: the video's path or url.
 */
public interface IVideoData {
    String getVideoPath();
}
