package format.epub.common.core.xhtml;

import android.util.Xml;

import format.epub.common.bookmodel.ChapterModelBuilder2;
import format.epub.common.image.ZLFileImage;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import library.core.io.file.ZLFile;

/**
 * Reads an XHTML (or HTML) document into a chapter model: block elements become paragraphs,
 * text goes into the open paragraph, br breaks the line, img adds the image, a opens a link and
 * id attributes become references. Head, style and script content is skipped.
 */
public final class XhtmlParser {
    /** Link kinds: 37 a link opened directly (an address), 15 a link inside the book. */
    private static final byte EXTERNAL_LINK = 37;
    private static final byte INTERNAL_LINK = 15;

    private static final Set<String> BLOCKS = new HashSet<>();
    private static final Set<String> SKIPPED = new HashSet<>();
    /** Images already made, by their path, so chapters that share an image share one. */
    private static final Map<String, ZLFileImage> IMAGES = new HashMap<>();

    static {
        String[] blocks = {"p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "li", "blockquote", "pre",
                "dt", "dd", "tr", "caption", "figcaption", "section", "article", "header", "footer",
                "center", "address", "aside", "nav"};
        for (String tag : blocks) {
            BLOCKS.add(tag);
        }
        SKIPPED.add("head");
        SKIPPED.add("style");
        SKIPPED.add("script");
    }

    private final ChapterModelBuilder2 builder;
    private final Map<String, String> entities;

    /**
     * entities maps extra entity names to their text.
     */
    public XhtmlParser(ChapterModelBuilder2 builder, Map<String, String> entities) {
        this.builder = builder;
        this.entities = entities;
    }

    /**
     * Drops the images kept for sharing between chapters.
     */
    public static synchronized void clearCache() {
        IMAGES.clear();
    }

    /**
     * Reads the file into the builder; referencePrefix is put before every id and every link
     * target inside this file. False when the file cannot be read or parsed.
     */
    public boolean readFile(ZLFile file, String referencePrefix) {
        try (InputStream in = file.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // Android's parser comes with DOCTYPE processing on, and then takes no entity definitions
            // (defineEntities): the named HTML entities are defined below instead.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
            try {
                parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
            } catch (XmlPullParserException e) {
                // a strict parser still reads well-formed XHTML
            }
            parser.setInput(in, null);
            defineEntities(parser);
            String folder = folderOf(file.getPath());
            int skipDepth = 0;
            boolean inLink = false;
            byte linkKind = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = localName(parser.getName());
                    if (skipDepth > 0 || SKIPPED.contains(tag)) {
                        skipDepth++;
                        continue;
                    }
                    String id = parser.getAttributeValue(null, "id");
                    if (BLOCKS.contains(tag)) {
                        builder.beginElement((byte) 0);
                    }
                    if (id != null) {
                        builder.addReference(referencePrefix + id);
                    }
                    if ("br".equals(tag)) {
                        builder.writeFlagIfOpen(true);
                    } else if ("img".equals(tag) || "image".equals(tag)) {
                        String src = parser.getAttributeValue(null, "src");
                        if (src == null) {
                            src = parser.getAttributeValue(null, "xlink:href");
                        }
                        if (src != null) {
                            addImage(resolve(folder, src));
                        }
                    } else if ("a".equals(tag)) {
                        String href = parser.getAttributeValue(null, "href");
                        if (href != null) {
                            boolean external = href.contains("://") || href.startsWith("mailto:");
                            linkKind = external ? EXTERNAL_LINK : INTERNAL_LINK;
                            // "#id" stays in this chapter; "file#id" names the other chapter's file.
                            int hash = href.indexOf('#');
                            builder.setAttribute(linkKind, external ? href : hash == 0 ? referencePrefix + href.substring(1)
                                    : resolve(folder, href) + (hash > 0 ? href.substring(hash) : ""));
                            inLink = true;
                        }
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = localName(parser.getName());
                    if (skipDepth > 0) {
                        skipDepth--;
                        continue;
                    }
                    if (BLOCKS.contains(tag)) {
                        builder.endElement();
                    } else if ("a".equals(tag) && inLink) {
                        builder.writeByte(linkKind, false);
                        inLink = false;
                    }
                } else if (event == XmlPullParser.TEXT && skipDepth == 0) {
                    char[] text = parser.getText().toCharArray();
                    if (!builder.isInBlock()) {
                        if (isBlank(text)) {
                            continue;
                        }
                        builder.beginElement((byte) 0);
                    }
                    builder.appendText(text, 0, text.length, false);
                }
            }
            builder.endElement();
            return true;
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void defineEntities(XmlPullParser parser) throws XmlPullParserException {
        Map<String, String> all = new HashMap<>();
        all.put("nbsp", "\u00a0");
        all.put("ldquo", "\u201c");
        all.put("rdquo", "\u201d");
        all.put("lsquo", "\u2018");
        all.put("rsquo", "\u2019");
        all.put("hellip", "\u2026");
        all.put("mdash", "\u2014");
        all.put("ndash", "\u2013");
        all.put("middot", "\u00b7");
        all.put("copy", "\u00a9");
        if (entities != null) {
            all.putAll(entities);
        }
        for (Map.Entry<String, String> entry : all.entrySet()) {
            try {
                parser.defineEntityReplacementText(entry.getKey(), entry.getValue());
            } catch (UnsupportedOperationException e) {
                // A pull parser that takes no entity definitions keeps its built-in XML entities;
                // the named HTML ones then stay unresolved, and parsing goes on without them.
                return;
            }
        }
    }

    private void addImage(String path) {
        ZLFileImage image;
        synchronized (XhtmlParser.class) {
            image = IMAGES.get(path);
            if (image == null) {
                ZLFile imageFile = ZLFile.createFileByPath(path);
                if (imageFile == null) {
                    return;
                }
                image = new ZLFileImage("image/auto", imageFile);
                IMAGES.put(path, image);
            }
        }
        builder.addImage(path, image);
        builder.writeEntityRef(path, (short) 0);
    }

    /**
     * The folder of a path, with its trailing separator: "a.epub:OEBPS/ch1.xhtml" gives
     * "a.epub:OEBPS/".
     */
    private static String folderOf(String path) {
        int slash = path.lastIndexOf('/');
        int colon = path.lastIndexOf(':');
        int cut = Math.max(slash, colon);
        return cut >= 0 ? path.substring(0, cut + 1) : "";
    }

    /**
     * A path relative to folder, with "./" and "../" steps taken.
     */
    private static String resolve(String folder, String relative) {
        String path = relative;
        int query = path.indexOf('#');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String base = folder;
        while (true) {
            if (path.startsWith("./")) {
                path = path.substring(2);
            } else if (path.startsWith("../")) {
                path = path.substring(3);
                int end = base.length() - 1;
                int slash = base.lastIndexOf('/', end - 1);
                int colon = base.lastIndexOf(':');
                int cut = Math.max(slash, colon);
                base = cut >= 0 ? base.substring(0, cut + 1) : "";
            } else {
                break;
            }
        }
        return base + path;
    }

    private static boolean isBlank(char[] text) {
        for (char c : text) {
            if (!Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }

    private static String localName(String name) {
        int colon = name.indexOf(':');
        return (colon >= 0 ? name.substring(colon + 1) : name).toLowerCase(Locale.US);
    }
}
