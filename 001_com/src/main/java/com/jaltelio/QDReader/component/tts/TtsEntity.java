package com.jaltelio.QDReader.component.tts;

/**
 * What the TTS player shows of the book being read: cover, book name and the current chapter.
 */
public class TtsEntity {
    public String coverUrl;
    public String bookName;
    public long chapterId;
    public String chapterName;
}
