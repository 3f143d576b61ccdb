/*
 * Converts chapter HTML into plain text. htmlToPlainText only delegates to
 * QDContentLoader.buildChapterText. htmlToPlainTextTrimmed drops leading space characters, passes
 * the rest through EpubContentLoader.buildChapterText, and parses the result with TagSoup through
 * HtmlTextHandler. The handler appends character data as it arrives and, from element start and
 * end callbacks, adds line breaks for block tags, a bullet for list items and a placeholder
 * character for images, ignoring inline formatting tags. All parsers share one HTMLSchema created
 * on first use.
 */
package com.jaltelio.QDReader.readerengine.loader;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.StringReader;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class HtmlTextExtractor {
    /**
     * Holder class: the JVM builds the schema once, on first access to this class, and class
     * initialization makes that one-time creation thread-safe.
     */
    private static class SchemaHolder {
        private static final HTMLSchema schema;

        static {
            AppMethodBeat.i(83072);
            schema = new HTMLSchema();
            AppMethodBeat.o(83072);
        }
    }

    /**
     * SAX handler that accumulates text in its builder and never resets it, so each handler serves
     * a single extraction.
     */
    private static class HtmlTextHandler implements ContentHandler {
        private final String html;
        private StringBuilder text;

        HtmlTextHandler(@NonNull String html) {
            AppMethodBeat.i(83710);
            this.html = html;
            this.text = new StringBuilder();
            AppMethodBeat.o(83710);
        }

        @Override
        public void endDocument() throws SAXException {
        }

        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
        }

        @Override
        public void setDocumentLocator(Locator locator) {
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
        }

        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
        }

        /**
         * Parses the stored HTML with this handler attached and returns the collected text; every
         * checked parser error is rethrown unchecked.
         */
        private String extractText() {
            AppMethodBeat.i(83719);
            Parser parser = new Parser();
            try {
                // TagSoup schema property; giving the shared schema here spares each parser from
                // creating its own.
                parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
            } catch (SAXNotRecognizedException e) {
                RuntimeException runtimeException = new RuntimeException(e);
                AppMethodBeat.o(83719);
                throw runtimeException;
            } catch (SAXNotSupportedException e) {
                RuntimeException runtimeException = new RuntimeException(e);
                AppMethodBeat.o(83719);
                throw runtimeException;
            }
            // Must come before parse so the element and character callbacks reach this handler.
            parser.setContentHandler(this);
            try {
                parser.parse(new InputSource(new StringReader(this.html)));
            } catch (IOException e) {
                RuntimeException runtimeException = new RuntimeException(e);
                AppMethodBeat.o(83719);
                throw runtimeException;
            } catch (SAXException e) {
                RuntimeException runtimeException = new RuntimeException(e);
                AppMethodBeat.o(83719);
                throw runtimeException;
            }
            String result = this.text.toString();
            AppMethodBeat.o(83719);
            return result;
        }

        private void appendBlockStart(String tag, Attributes attributes) {
            AppMethodBeat.i(83765);
            // Line breaks for br and p are added only when the element ends.
            if (tag.equalsIgnoreCase("br")) {
                // handled when the element ends
            } else if (tag.equalsIgnoreCase("p")) {
                // handled when the element ends
            } else if (tag.equalsIgnoreCase("ul")) {
                appendNewlines(this.text, 1);
            } else if (tag.equalsIgnoreCase("li")) {
                // Each list item starts on its own line with a middle-dot bullet.
                appendNewlines(this.text, 1);
                this.text.append("·");
            } else if (tag.equalsIgnoreCase("div")) {
                appendNewlines(this.text, 1);
            } else if (!tag.equalsIgnoreCase("span") && !tag.equalsIgnoreCase("strong") && !tag.equalsIgnoreCase("b")
                    && !tag.equalsIgnoreCase("em") && !tag.equalsIgnoreCase("cite") && !tag.equalsIgnoreCase("dfn")
                    && !tag.equalsIgnoreCase("i") && !tag.equalsIgnoreCase("big") && !tag.equalsIgnoreCase("small")
                    && !tag.equalsIgnoreCase("font") && !tag.equalsIgnoreCase("blockquote") && !tag.equalsIgnoreCase("tt")
                    && !tag.equalsIgnoreCase("a") && !tag.equalsIgnoreCase("u") && !tag.equalsIgnoreCase("del")
                    && !tag.equalsIgnoreCase("s") && !tag.equalsIgnoreCase("strike") && !tag.equalsIgnoreCase("sup")
                    && !tag.equalsIgnoreCase("sub")) {
                // Matches h1 to h6 in either letter case.
                if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
                    appendNewlines(this.text, 1);
                } else if (tag.equalsIgnoreCase("img")) {
                    // object replacement character stands in for the image
                    this.text.append('\ufffc');
                }
            }
            AppMethodBeat.o(83765);
        }

        private void appendBlockEnd(String tag) {
            AppMethodBeat.i(83788);
            // br adds a newline every time, so consecutive breaks give blank lines, while block
            // ends add one only if none is already there.
            if (tag.equalsIgnoreCase("br")) {
                this.text.append('\n');
            } else if (tag.equalsIgnoreCase("p")) {
                // Example: "<p>a</p><p>b</p>" yields "a\nb\n", one newline after each paragraph.
                appendNewlines(this.text, 1);
            } else if (tag.equalsIgnoreCase("ul")) {
                appendNewlines(this.text, 1);
            } else if (tag.equalsIgnoreCase("li")) {
                appendNewlines(this.text, 1);
            } else if (tag.equalsIgnoreCase("div")) {
                appendNewlines(this.text, 1);
            } else if (!tag.equalsIgnoreCase("span") && !tag.equalsIgnoreCase("strong") && !tag.equalsIgnoreCase("b")
                    && !tag.equalsIgnoreCase("em") && !tag.equalsIgnoreCase("cite") && !tag.equalsIgnoreCase("dfn")
                    && !tag.equalsIgnoreCase("i") && !tag.equalsIgnoreCase("big") && !tag.equalsIgnoreCase("small")
                    && !tag.equalsIgnoreCase("font") && !tag.equalsIgnoreCase("blockquote") && !tag.equalsIgnoreCase("tt")
                    && !tag.equalsIgnoreCase("a") && !tag.equalsIgnoreCase("u") && !tag.equalsIgnoreCase("del")
                    && !tag.equalsIgnoreCase("s") && !tag.equalsIgnoreCase("strike") && !tag.equalsIgnoreCase("sup")
                    && !tag.equalsIgnoreCase("sub")) {
                if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
                    appendNewlines(this.text, 1);
                }
            }
            AppMethodBeat.o(83788);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            AppMethodBeat.i(83739);
            // Text is copied as the parser delivers it, whitespace included.
            this.text.append(ch, start, length);
            AppMethodBeat.o(83739);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            AppMethodBeat.i(83732);
            // Both callbacks go by localName; uri and qName are not consulted.
            appendBlockEnd(localName);
            AppMethodBeat.o(83732);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            AppMethodBeat.i(83727);
            appendBlockStart(localName, attributes);
            AppMethodBeat.o(83727);
        }

        /**
         * Appends line breaks until the builder ends with at least {@code minNewlines} of them;
         * an empty builder is left as it is.
         */
        private static void appendNewlines(StringBuilder builder, int minNewlines) {
            AppMethodBeat.i(83796);
            int length = builder.length();
            if (length == 0) {
                AppMethodBeat.o(83796);
                return;
            }
            int newlineCount = 0;
            // Counts the newline characters (code 10) already at the end. Example: "ab\n" with a
            // minimum of 1 adds nothing, "ab" becomes "ab\n".
            for (int index = length - 1; index >= 0 && builder.charAt(index) == 10; index--) {
                newlineCount++;
            }
            while (newlineCount < minNewlines) {
                builder.append('\n');
                newlineCount++;
            }
            AppMethodBeat.o(83796);
        }
    }

    /**
     * Hands source first and content second to QDContentLoader and returns its result unchanged;
     * HtmlTextHandler is not used here.
     */
    public static String htmlToPlainText(String content, String source) {
        AppMethodBeat.i(74277);
        content = QDContentLoader.buildChapterText(source, content);
        AppMethodBeat.o(74277);
        return content;
    }

    public static String htmlToPlainTextTrimmed(String content, String source) {
        AppMethodBeat.i(74287);
        int length = content.length();
        int start = 0;
        // isSpaceChar accepts Unicode space separators only, so leading tabs and newlines are
        // kept; content must not be null.
        while (start < length && Character.isSpaceChar(content.charAt(start))) {
            start++;
        }
        // The content is prepared by EpubContentLoader.buildChapterText before its tags are turned
        // into text.
        String extractText = new HtmlTextHandler(EpubContentLoader.buildChapterText(source, content.substring(start))).extractText();
        AppMethodBeat.o(74287);
        return extractText;
    }
}
