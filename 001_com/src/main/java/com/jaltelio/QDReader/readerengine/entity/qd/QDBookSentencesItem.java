package com.jaltelio.QDReader.readerengine.entity.qd;

/**
 * One sentence of a page that TTS speaks: its text, the page lines and paragraph it comes from,
 * and the index of its page in the chapter.
 */
public class QDBookSentencesItem {
    private String sentenceContent;
    private int beginLine;
    private int endLine;
    private boolean needTTS;
    private int paragraphIndex;
    private int pageIndex;

    public String getSentenceContent() {
        return sentenceContent;
    }

    public void setSentenceContent(String sentenceContent) {
        this.sentenceContent = sentenceContent;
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

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
