/*
 * Base for book models. It holds the IBook that subclasses create and offers a helper for file
 * names.
 */
package com.ixlefen.readercore.epubengine.model;

public abstract class BookModelBase {
    protected IBook book;

    /**
     * 去掉文件名的扩展名
     *
     * @param relativeFileName 文件名，可为 null
     */
    public String stripExtension(String relativeFileName) {
        if (relativeFileName != null) {
            // Cuts at the last dot, so "a.b.epub" becomes "a.b". A name without a dot comes back
            // unchanged.
            int index = relativeFileName.lastIndexOf(".");
            if (index != -1) {
                relativeFileName = relativeFileName.substring(0, index);
            }
        }
        return relativeFileName;
    }

    /**
     * @return 获取 {@link #book}
     */
    public IBook getBook() {
        return book;
    }
}
