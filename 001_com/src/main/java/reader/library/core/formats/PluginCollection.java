package reader.library.core.formats;

import library.core.io.file.ZLFile;

/**
 * Finds the reader for a book file by its extension.
 */
public final class PluginCollection {
    private static final PluginCollection INSTANCE = new PluginCollection();

    private final FormatPlugin epubPlugin = new FormatPlugin();

    private PluginCollection() {
    }

    public static PluginCollection getInstance() {
        return INSTANCE;
    }

    /**
     * The reader for an EPUB file, or null for any other file.
     */
    public FormatPlugin getPlugin(ZLFile file) {
        if (file != null && "epub".equals(file.getExtension())) {
            return epubPlugin;
        }
        return null;
    }
}
