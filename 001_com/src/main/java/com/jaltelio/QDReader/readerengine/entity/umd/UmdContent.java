package com.jaltelio.QDReader.readerengine.entity.umd;

/**
 * One content block of a UMD file: where its compressed bytes start in the file buffer and how
 * many there are. UmdFile inflates the block from these when it is read.
 */
public class UmdContent {
    private final long index;
    private final long length;
    /** Title of the chapter the block belongs to; null when the file gave none for it. */
    public String chapterName;

    public UmdContent(long index, long length) {
        this.index = index;
        this.length = length;
    }

    public long getIndex() {
        return index;
    }

    public long getLength() {
        return length;
    }

    public String getChapterName() {
        return chapterName;
    }
}
