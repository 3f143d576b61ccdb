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

    private static final class Package {
        String folder = "";
        String title;
        String language;
        final ArrayList<String> spine = new ArrayList<>();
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
