package format.epub.common.book;

import com.ixlefen.readercore.epubengine.model.IBook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import library.core.io.file.ZLFile;
import reader.library.LibraryPaths;
import reader.library.core.formats.FormatPlugin;
import reader.library.core.formats.PluginCollection;

/**
 * A book file: an EPUB archive, or an HTML document. Its title and language come from the
 * book's metadata once loadMetadata has read them.
 */
public final class BookEPub extends IBook {
    public final ZLFile file;
    /**
     * Switches of this book, turned on when one of its chapters is opened.
     */
    public final Options options = new Options();
    private String title;
    private String language;
    private long startOffset;
    private long endOffset;
    private int version;

    private BookEPub(ZLFile file, String path) {
        this.file = file;
        this.mBookPath = path;
        this.mBookName = stripExtension(new File(path).getName());
    }

    /**
     * The book in the file at path, starting startOffset bytes in; null for an empty path.
     */
    public static BookEPub createBook(String path, long startOffset) {
        ZLFile file = ZLFile.createFileByPath(path);
        if (file == null) {
            return null;
        }
        BookEPub book = new BookEPub(file, path);
        book.startOffset = startOffset;
        return book;
    }

    /**
     * A book over the given bytes, kept as the file id.type in the reader's cache folder; null
     * when the file cannot be written.
     */
    public static BookEPub createFromBytes(byte[] bytes, long id, String type) {
        if (bytes == null) {
            return null;
        }
        File folder = new File(LibraryPaths.rootPath);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File target = new File(folder, id + "." + type);
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return createBook(target.getPath(), 0L);
    }

    /**
     * A book over an HTML document.
     */
    public static BookEPub createFromContent(String content, long id) {
        if (content == null) {
            return null;
        }
        return createFromBytes(content.getBytes(StandardCharsets.UTF_8), id, "html");
    }

    /**
     * What the book is read from: the file's path.
     */
    public String getSource() {
        return file.getPath();
    }

    /**
     * The file's name without its extension, which together with the source's hash names the
     * book's cache folder.
     */
    public String getKeySuffix() {
        return mBookName;
    }

    /**
     * Reads the title and language from the book's metadata.
     */
    public void loadMetadata() {
        FormatPlugin plugin = PluginCollection.getInstance().getPlugin(file);
        if (plugin != null) {
            plugin.readMetadata(this);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The book's language, "zh" until the metadata names another.
     */
    public String getLanguage() {
        return language != null && language.length() > 0 ? language : "zh";
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * A switch of the book that a chapter builder turns on.
     */
    public static final class Options {
        private volatile boolean enabled;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
