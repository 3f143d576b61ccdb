/*
 * Carries one chunk of converted audio, with the id of the sentence it belongs to and whether it
 * is the last chunk, from the TTS listener to the cache writer.
 */
package com.qq.reader.wxtts.request;

/**
 * @description 保存录音数据
 */
public class PendingSaveData {

    private int id;
    private byte[] byteData;
    private boolean isEnd;
    private String audioStreamType;

    PendingSaveData(int id, byte[] byteData, boolean isEnd, String type) {
        this.id = id;
        this.byteData = byteData;
        this.isEnd = isEnd;
        this.audioStreamType = type;
    }

    /**
     * Maps the lib's type text to the stream codes the cache uses: "mp3" gives 0, "pcm" gives 1,
     * and "skip" or any other text, null included, gives -1. The setters below never change this
     * field.
     */
    public int getAudioStreamType() {
        if ("mp3".equals(audioStreamType)) {
            return 0;
        } else if ("skip".equals(audioStreamType)) {
            return -1;
        } else if ("pcm".equals(audioStreamType)) {
            return 1;
        }
        return -1;
    }

    public byte[] getByteData() {
        return byteData;
    }

    public int getId() {
        return id;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setByteData(byte[] byteData) {
        this.byteData = byteData;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setId(int id) {
        this.id = id;
    }
}
