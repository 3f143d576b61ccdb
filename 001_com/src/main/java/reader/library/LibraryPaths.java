package reader.library;

import com.jaltelio.QDReader.core.config.PathConfig;

/**
 * Where the reader keeps what it works out from books (per-book caches such as page counts).
 */
public final class LibraryPaths {
    /** The folder of the per-book caches, ending with a separator. */
    public static final String rootPath = PathConfig.getRootPath() + "epub/";

    private LibraryPaths() {
    }
}
