package format.epub.view.style;

import java.util.HashMap;
import java.util.Map;

/**
 * The style sheet in use: the base style every stack starts from, and the entries of the style
 * ids that style tags name.
 */
public final class StyleManager {
    /**
     * The rules of one style sheet; root is the rule every other one inherits from.
     */
    public static final class Sheet {
        public final StyleEntry.Rule root;

        public Sheet(StyleEntry.Rule root) {
            this.root = root;
        }
    }

    private static StyleManager instance;

    private final StyleContainer container = new StyleContainer();
    private final Map<Byte, StyleEntry> entries = new HashMap<>();
    private Sheet currentSheet;

    private StyleManager() {
    }

    public static synchronized StyleManager getInstance() {
        if (instance == null) {
            instance = new StyleManager();
        }
        return instance;
    }

    /**
     * Drops the sheet, its entries and the base style; the next getInstance starts afresh.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public StyleContainer getContainer() {
        return container;
    }

    /**
     * The entry of a style id, or null when the sheet has none.
     */
    public synchronized StyleEntry getEntry(byte styleId) {
        return entries.get(styleId);
    }

    public synchronized void putEntry(byte styleId, StyleEntry entry) {
        entries.put(styleId, entry);
    }

    public synchronized Sheet getCurrentSheet() {
        return currentSheet;
    }

    public synchronized void setCurrentSheet(Sheet sheet) {
        currentSheet = sheet;
    }
}
