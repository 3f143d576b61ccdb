package com.ixlefen.readercore;

/**
 * The text highlights the core draws over a page: the paragraph-tip marks and text ranges that
 * {@link PageRenderer} holds by chapter. The reader clears one chapter's when it lays the chapter
 * out again, and all of them when it closes.
 */
public class HighlightManager {

    private static final HighlightManager instance = new HighlightManager();

    public static HighlightManager getInstance() {
        return instance;
    }

    /** Drops the highlights of one chapter. */
    public void clearChapter(long chapterId) {
        PageRenderer renderer = getRenderer();
        if (renderer != null) {
            renderer.clearMarks(chapterId);
        }
    }

    /** Drops the highlights of every chapter. */
    public void clearNormal() {
        PageRenderer renderer = getRenderer();
        if (renderer != null) {
            renderer.clearMarks();
        }
    }

    /** The core's renderer, or null when the core is not running (nothing to clear then). */
    private PageRenderer getRenderer() {
        ReaderCore core = ReaderCore.getInstance();
        return core != null ? core.pageRenderer : null;
    }
}
