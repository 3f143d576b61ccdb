package format.epub.common.book;

import com.ixlefen.readercore.epubengine.model.IBook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import library.core.io.file.ZLFile;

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

    /**
     * The text of the chapter file at the book's path (a file, or an entry of an archive written as
     * "archive:entry"), read as UTF-8; null when it cannot be read.
     */
    public String getContent() {
        if (mBookPath == null) {
            return null;
        }
        try (InputStream in = ZLFile.createFileByPath(mBookPath).getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
