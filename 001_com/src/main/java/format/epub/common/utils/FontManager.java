package format.epub.common.utils;

import android.graphics.Typeface;

import com.jaltelio.QDReader.core.config.PathConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The font files in the reader's font folder, by family. A file "Name-Bold.ttf" is the bold face
 * of family "name"; faces are kept in the order regular, bold, italic, bold italic.
 */
public final class FontManager {
    private static Map<String, File[]> fontIndex;

    private FontManager() {
    }

    /**
     * A family name as the index keys it: without quotes and surrounding spaces, in lower case.
     */
    public static String normalize(String family) {
        if (family == null) {
            return "";
        }
        String name = family.trim();
        if (name.length() >= 2 && (name.charAt(0) == '"' || name.charAt(0) == '\'')
                && name.charAt(name.length() - 1) == name.charAt(0)) {
            name = name.substring(1, name.length() - 1).trim();
        }
        return name.toLowerCase(Locale.US);
    }

    /**
     * Family name to its four face files (null where a face is missing). The folder is read once;
     * rescan reads it again.
     */
    public static synchronized Map<String, File[]> getFontIndex(boolean rescan) {
        if (fontIndex == null || rescan) {
            Map<String, File[]> index = new HashMap<>();
            File[] files = new File(PathConfig.getFontPath()).listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    String lower = name.toLowerCase(Locale.US);
                    if (!file.isFile() || !(lower.endsWith(".ttf") || lower.endsWith(".otf"))) {
                        continue;
                    }
                    String base = name.substring(0, name.length() - 4);
                    int face = 0;
                    String lowerBase = base.toLowerCase(Locale.US);
                    if (lowerBase.endsWith("-bolditalic")) {
                        face = 3;
                        base = base.substring(0, base.length() - "-bolditalic".length());
                    } else if (lowerBase.endsWith("-bold")) {
                        face = 1;
                        base = base.substring(0, base.length() - "-bold".length());
                    } else if (lowerBase.endsWith("-italic")) {
                        face = 2;
                        base = base.substring(0, base.length() - "-italic".length());
                    } else if (lowerBase.endsWith("-regular")) {
                        base = base.substring(0, base.length() - "-regular".length());
                    }
                    String family = normalize(base);
                    File[] faces = index.get(family);
                    if (faces == null) {
                        faces = new File[4];
                        index.put(family, faces);
                    }
                    faces[face] = file;
                }
            }
            fontIndex = index;
        }
        return fontIndex;
    }

    public static Typeface loadTypeface(File file) {
        return Typeface.createFromFile(file);
    }
}
