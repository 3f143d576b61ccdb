package com.jaltelio.QDReader.repository.entity.chaptercomment;

/**
 * The parts of a voice comment that a share of it needs.
 */
public class VoiceSimpleInfoBean {

    private long id;
    private long bookId;
    private long chapterId;
    private String audioUrl;
    /** Length of the recording, as the comment gives it. */
    private int duration;
    private String refferContent;
    private String bookName;
    private String chapterName;

    public VoiceSimpleInfoBean(long id, long bookId, long chapterId, String audioUrl, int duration,
                               String refferContent, String bookName, String chapterName) {
        this.id = id;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.audioUrl = audioUrl;
        this.duration = duration;
        this.refferContent = refferContent;
        this.bookName = bookName;
        this.chapterName = chapterName;
    }

    public long getId() {
        return id;
    }

    public long getBookId() {
        return bookId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getRefferContent() {
        return refferContent;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
