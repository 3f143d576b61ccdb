package format.epub.common.book;

import com.ixlefen.readercore.epubengine.model.IBook;

public class BookRtob extends IBook {
    public BookRtob(String bookPath, String bookName) {
        this.mBookPath = bookPath;
        this.mBookName = bookName;
    }

    /**
     * Unlike the path-and-name constructor, this one also sets mBookNetId and mBookId.
     */
    public BookRtob(long bookNetId, long bookId, String bookPath, String bookName) {
        this.mBookPath = bookPath;
        this.mBookName = bookName;
        this.mBookNetId = bookNetId;
        this.mBookId = bookId;
    }
}
