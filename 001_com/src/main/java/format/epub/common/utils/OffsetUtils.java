package format.epub.common.utils;

import android.graphics.Paint;

import com.ixlefen.readercore.ReaderSettingsHolder;
import com.jaltelio.QDReader.core.config.PathConfig;

import java.io.File;

/**
 * Packs a text position (chapter, paragraph, element and character index) into one long, and
 * finds the reader's font files.
 */
public final class OffsetUtils {
    private static final int CHAR_BITS = 18;
    private static final int ELEMENT_BITS = 14;
    private static final int PARAGRAPH_BITS = 18;
    private static final int CHAPTER_BITS = 13;

    private static final int ELEMENT_SHIFT = CHAR_BITS;
    private static final int PARAGRAPH_SHIFT = ELEMENT_SHIFT + ELEMENT_BITS;
    private static final int CHAPTER_SHIFT = PARAGRAPH_SHIFT + PARAGRAPH_BITS;

    private OffsetUtils() {
    }

    /**
     * One long for a position; each part keeps its low bits (chapter 13, paragraph 18, element
     * 14, character 18), so positions order as their parts do.
     */
    public static long compose(int chapterIndex, int paragraphIndex, int elementIndex, int charIndex) {
        return ((long) (chapterIndex & mask(CHAPTER_BITS)) << CHAPTER_SHIFT)
                | ((long) (paragraphIndex & mask(PARAGRAPH_BITS)) << PARAGRAPH_SHIFT)
                | ((long) (elementIndex & mask(ELEMENT_BITS)) << ELEMENT_SHIFT)
                | (charIndex & mask(CHAR_BITS));
    }

    public static int getChapterIndex(long offset) {
        return (int) ((offset >>> CHAPTER_SHIFT) & mask(CHAPTER_BITS));
    }

    public static int getParagraphIndex(long offset) {
        return (int) ((offset >>> PARAGRAPH_SHIFT) & mask(PARAGRAPH_BITS));
    }

    public static int getElementIndex(long offset) {
        return (int) ((offset >>> ELEMENT_SHIFT) & mask(ELEMENT_BITS));
    }

    public static int getCharIndex(long offset) {
        return (int) (offset & mask(CHAR_BITS));
    }

    private static int mask(int bits) {
        return (1 << bits) - 1;
    }

    /**
     * Width of one character in the given paint.
     */
    public static float measureCharWidth(char c, Paint paint) {
        return paint.measureText(String.valueOf(c));
    }

    /**
     * Where the font file of a family would be: the font folder, the family name and ".ttf".
     */
    public static String getFontFilePath(String family) {
        return new File(PathConfig.getFontPath(), family + ".ttf").getPath();
    }

    /**
     * The font file the reader is set to, or null when none is set.
     */
    public static File getDefaultFontFile() {
        String name = ReaderSettingsHolder.getInstance().getFontName();
        if (name == null || name.length() == 0) {
            return null;
        }
        return new File(PathConfig.getFontPath(), name);
    }

    /**
     * 0 when full-screen images fit the width first (portrait), 1 when they fit the height first
     * (landscape).
     */
    public static int getFitOrientation() {
        return ReaderSettingsHolder.getInstance().isLandscape() ? 1 : 0;
    }
}
