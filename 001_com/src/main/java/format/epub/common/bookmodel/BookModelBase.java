/*
 * Holds the state of a loaded EPUB book: the source book, a key derived from it, chapter
 * references by key, the table of contents tree, the text model and images by key. Package-level
 * put methods fill the maps, and public getters read them.
 */
package format.epub.common.bookmodel;

import com.jaltelio.QDReader.core.config.PathConfig;
import format.epub.common.book.BookEPub;
import format.epub.common.image.ZLImage;
import format.epub.common.image.ZLImageMap;
import format.epub.common.text.model.ZLTextModel;

import java.util.HashMap;

public abstract class BookModelBase {
    public final BookEPub book;
    protected String bookKey;
    protected HashMap<String, ChapterRef> chapterRefs = new HashMap<>();
    public final TOCTree tocTree = new TOCTree();
    public ZLTextModel textModel;
    protected final ZLImageMap images = new ZLImageMap();

    static {
        String path = PathConfig.getRootPath() + "epub/";
    }

    public static final class ChapterRef {
        public final int chapterIndex;

        public ChapterRef(String modelId, int chapterIndex) {
            this.chapterIndex = chapterIndex;
        }
    }

    protected BookModelBase(BookEPub book) {
        new HashMap();
        this.book = book;
        // This is string concatenation, not addition: a source hash of 123 and a suffix "_a" give
        // "123_a".
        this.bookKey = book.getSource().hashCode() + book.getKeySuffix();
    }

    void putChapterRef(String key, ZLTextModel model, int chapterIndex) {
        // A second reference stored under the same key replaces the first.
        this.chapterRefs.put(key, new ChapterRef(model.getId(), chapterIndex));
    }

    void putImage(String key, ZLImage image) {
        this.images.put(key, image);
    }

    public BookEPub getBook() {
        return this.book;
    }

    public ChapterRef getChapterRef(String key) {
        // Returns null when no reference was stored for the key.
        return this.chapterRefs.get(key);
    }

    public static void prepare(BookEPub book) {
    }
}
