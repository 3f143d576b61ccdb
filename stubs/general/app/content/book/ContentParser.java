// Stands in for the outside content parser (package general.app.content.book), which no registry serves: gives the text of content bytes.
package general.app.content.book;

import java.nio.charset.StandardCharsets;

public final class ContentParser {
    private ContentParser() {
    }

    /** The bytes as text; html and plain text are read as UTF-8. Null bytes give null. */
    public static String parse(byte[] content, String type) {
        return content == null ? null : new String(content, StandardCharsets.UTF_8);
    }
}
