package reader.library.core.formats;

import android.util.Xml;

import format.epub.common.book.BookEPub;
import format.epub.common.bookmodel.SpineBook;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.core.io.file.ZLFile;

/**
 * Reads an EPUB archive: META-INF/container.xml names the package document (OPF), whose
 * metadata gives the title and language and whose spine gives the order of the chapter files.
 */
public final class FormatPlugin {
    private static final String CONTAINER = "META-INF/container.xml";

    FormatPlugin() {
    }

    /**
     * Fills the model's spine (chapter files relative to the package document's folder) and
     * content path (that folder inside the archive); false when the archive or its package
     * document cannot be read or the spine is empty.
     */
    public boolean readModel(SpineBook model) {
        BookEPub book = model.getBook();
        Package opf = readPackage(book.file);
        if (opf == null || opf.spine.isEmpty()) {
            return false;
        }
        applyMetadata(book, opf);
        model.setContentPath(book.file.getPath() + ":" + opf.folder);
        model.setSpine(opf.spine);
        return true;
    }

    /**
     * Sets the book's title and language from the package document's metadata.
     */
    public void readMetadata(BookEPub book) {
        Package opf = readPackage(book.file);
        if (opf != null) {
            applyMetadata(book, opf);
        }
    }

    private static void applyMetadata(BookEPub book, Package opf) {
        if (opf.title != null) {
            book.setTitle(opf.title);
        }
        if (opf.language != null) {
            book.setLanguage(opf.language);
        }
    }

    /**
     * The chapter files in reading order, relative to the package document's folder (as readModel
     * sets them); empty when the archive or its package document cannot be read.
     */
    public ArrayList<String> readSpine(ZLFile archive) {
        Package opf = readPackage(archive);
        return opf == null ? new ArrayList<>() : opf.spine;
    }

    /**
     * One entry of the book's table of contents: its title, its target relative to the package
     * document's folder (e.g. "ch1.xhtml#s2") and its depth (0 for the top entries).
     */
    public static final class TocEntry {
        public String title;
        public String href;
        public final int level;

        TocEntry(int level) {
            this.level = level;
        }
    }

    /**
     * The book's table of contents in reading order: the NCX navMap (EPUB 2), else the toc list of
     * the nav document (EPUB 3); empty when the book has neither or it cannot be read.
     */
    public List<TocEntry> readToc(ZLFile archive) {
        List<TocEntry> toc = new ArrayList<>();
        Package opf = readPackage(archive);
        if (opf == null || (opf.ncxHref == null && opf.navHref == null)) {
            return toc;
        }
        boolean ncx = opf.ncxHref != null;
        String tocPath = opf.folder + (ncx ? opf.ncxHref : opf.navHref);
        ZLFile tocFile = ZLFile.createFileByPath(archive.getPath() + ":" + tocPath);
        if (tocFile == null) {
            return toc;
        }
        int slash = tocPath.lastIndexOf('/');
        String tocFolder = slash >= 0 ? tocPath.substring(0, slash + 1) : "";
        try (InputStream in = tocFile.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
            try {
                parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
            } catch (XmlPullParserException e) {
                // a strict parser still reads a well-formed table of contents
            }
            parser.setInput(in, null);
            if (ncx) {
                readNcx(parser, toc);
            } else {
                readNav(parser, toc);
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
        for (TocEntry entry : toc) {
            entry.href = relativeTo(opf.folder, tocFolder, entry.href);
        }
        return toc;
    }

    /**
     * navPoint elements nest by depth; each takes its navLabel's text and its content's src.
     */
    private static void readNcx(XmlPullParser parser, List<TocEntry> toc) throws IOException, XmlPullParserException {
        ArrayList<TocEntry> open = new ArrayList<>();
        boolean inText = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = localName(parser.getName());
                if ("navPoint".equals(name)) {
                    TocEntry entry = new TocEntry(open.size());
                    toc.add(entry);
                    open.add(entry);
                } else if ("text".equals(name) && !open.isEmpty()) {
                    inText = true;
                } else if ("content".equals(name) && !open.isEmpty()) {
                    open.get(open.size() - 1).href = parser.getAttributeValue(null, "src");
                }
            } else if (event == XmlPullParser.TEXT && inText) {
                TocEntry entry = open.get(open.size() - 1);
                if (entry.title == null) {
                    entry.title = parser.getText().trim();
                }
            } else if (event == XmlPullParser.END_TAG) {
                String name = localName(parser.getName());
                if ("text".equals(name)) {
                    inText = false;
                } else if ("navPoint".equals(name) && !open.isEmpty()) {
                    open.remove(open.size() - 1);
                }
            }
        }
    }

    /**
     * Within the nav whose epub:type is toc, each li is an entry at its list depth, named by the
     * text of its link.
     */
    private static void readNav(XmlPullParser parser, List<TocEntry> toc) throws IOException, XmlPullParserException {
        int navDepth = 0;
        int listDepth = 0;
        TocEntry link = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = localName(parser.getName());
                if ("nav".equals(name)) {
                    String type = parser.getAttributeValue(null, "epub:type");
                    if (navDepth > 0 || (type != null && type.contains("toc"))) {
                        navDepth++;
                    }
                } else if (navDepth > 0 && "ol".equals(name)) {
                    listDepth++;
                } else if (navDepth > 0 && "a".equals(name) && listDepth > 0) {
                    link = new TocEntry(listDepth - 1);
                    link.href = parser.getAttributeValue(null, "href");
                    text.setLength(0);
                }
            } else if (event == XmlPullParser.TEXT && link != null) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG && navDepth > 0) {
                String name = localName(parser.getName());
                if ("a".equals(name) && link != null) {
                    link.title = text.toString().trim();
                    toc.add(link);
                    link = null;
                } else if ("ol".equals(name)) {
                    listDepth--;
                } else if ("nav".equals(name)) {
                    navDepth--;
                }
            }
        }
    }

    /**
     * A link of the file in tocFolder, made relative to the package document's folder: "../" and
     * "./" steps are resolved, and a target outside that folder keeps its full archive path.
     */
    private static String relativeTo(String opfFolder, String tocFolder, String href) {
        if (href == null) {
            return null;
        }
        ArrayList<String> parts = new ArrayList<>();
        for (String part : (tocFolder + href).split("/")) {
            if ("..".equals(part)) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else if (!part.isEmpty() && !".".equals(part)) {
                parts.add(part);
            }
        }
        String path = android.text.TextUtils.join("/", parts);
        return path.startsWith(opfFolder) ? path.substring(opfFolder.length()) : path;
    }

    private static final class Package {
        String folder = "";
        String title;
        String language;
        final ArrayList<String> spine = new ArrayList<>();
        // the table of contents: the NCX the spine names (or any NCX item), and the EPUB 3 nav item
        String ncxHref;
        String navHref;
    }

    private static Package readPackage(ZLFile archive) {
        String opfPath = readRootFile(archive);
        if (opfPath == null) {
            return null;
        }
        ZLFile opfFile = ZLFile.createFileByPath(archive.getPath() + ":" + opfPath);
        if (opfFile == null) {
            return null;
        }
        Package opf = new Package();
        int slash = opfPath.lastIndexOf('/');
        opf.folder = slash >= 0 ? opfPath.substring(0, slash + 1) : "";
        Map<String, String> manifest = new HashMap<>();
        List<String> spineIds = new ArrayList<>();
        String tocId = null;
        try (InputStream in = opfFile.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            String textTarget = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = localName(parser.getName());
                    if ("item".equals(name)) {
                        String id = parser.getAttributeValue(null, "id");
                        String href = parser.getAttributeValue(null, "href");
                        if (id != null && href != null) {
                            manifest.put(id, href);
                        }
                        String properties = parser.getAttributeValue(null, "properties");
                        if (href != null && properties != null && properties.contains("nav")) {
                            opf.navHref = href;
                        }
                        if (href != null && opf.ncxHref == null
                                && "application/x-dtbncx+xml".equals(parser.getAttributeValue(null, "media-type"))) {
                            opf.ncxHref = href;
                        }
                    } else if ("spine".equals(name)) {
                        tocId = parser.getAttributeValue(null, "toc");
                    } else if ("itemref".equals(name)) {
                        String idref = parser.getAttributeValue(null, "idref");
                        if (idref != null) {
                            spineIds.add(idref);
                        }
                    } else if ("title".equals(name) && opf.title == null) {
                        textTarget = "title";
                    } else if ("language".equals(name) && opf.language == null) {
                        textTarget = "language";
                    }
                } else if (event == XmlPullParser.TEXT && textTarget != null) {
                    String text = parser.getText().trim();
                    if ("title".equals(textTarget)) {
                        opf.title = text;
                    } else {
                        opf.language = text;
                    }
                    textTarget = null;
                } else if (event == XmlPullParser.END_TAG) {
                    textTarget = null;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        for (String id : spineIds) {
            String href = manifest.get(id);
            if (href != null) {
                opf.spine.add(href);
            }
        }
        if (tocId != null && manifest.get(tocId) != null) {
            opf.ncxHref = manifest.get(tocId);
        }
        return opf;
    }

    /**
     * The package document's path inside the archive, from META-INF/container.xml.
     */
    private static String readRootFile(ZLFile archive) {
        ZLFile container = ZLFile.createFileByPath(archive.getPath() + ":" + CONTAINER);
        if (container == null) {
            return null;
        }
        try (InputStream in = container.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "rootfile".equals(localName(parser.getName()))) {
                    return parser.getAttributeValue(null, "full-path");
                }
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String localName(String name) {
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }
}
