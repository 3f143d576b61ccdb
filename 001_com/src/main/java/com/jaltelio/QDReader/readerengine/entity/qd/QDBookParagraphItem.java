package com.jaltelio.QDReader.readerengine.entity.qd;

/**
 * The text of one paragraph (or of the part of it that a page holds) and the page lines it spans,
 * collected while a chapter is paged so that it can be split into sentences for TTS.
 */
public class QDBookParagraphItem {
    private String content;
    private int beginLine;
    private int endLine;
    private boolean needTTS;
    private int paragraphIndex;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBeginLine() {
        return beginLine;
    }

    public void setBeginLine(int beginLine) {
        this.beginLine = beginLine;
    }

    public int getEndLine() {
        return endLine;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    /**
     * False for lines that are not read aloud, such as images and the chapter's extra rows.
     */
    public boolean isNeedTTS() {
        return needTTS;
    }

    public void setNeedTTS(boolean needTTS) {
        this.needTTS = needTTS;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public void setParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }
}
